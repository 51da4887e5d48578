package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's start settings (巨量引擎/今日头条 AppLog): keeps what it is given.
 */
public class InitConfig {

    final String appId;
    final String channel;
    /**
     * Only stored; only logger is used, unlike AppLog, where these settings change its behaviour.
     */
    ILogger logger;
    int uriConfig;
    boolean enablePlay;
    boolean abEnable;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
