/*
 * Holds the plugin class name and logcat tag for one ad channel; the setters return this so they
 * can be chained, and both fields start as empty strings.
 */
package com.sp.sdk.plugin;

public class ChannelCfgInfo {
    private String className = "";
    private String logcatTag = "";

    public String getClassName() {
        return className;
    }

    public ChannelCfgInfo setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getLogcatTag() {
        return logcatTag;
    }

    public ChannelCfgInfo setLogcatTag(String logcatTag) {
        this.logcatTag = logcatTag;
        return this;
    }
}
