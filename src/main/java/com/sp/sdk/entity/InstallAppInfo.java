/*
 * Mutable pair of an installed flag and a version code, defaulting to false and 0.
 */
package com.sp.sdk.entity;

public class InstallAppInfo {
    private boolean install;
    private int versionCode;

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
