/*
 * Device queries: whether a package is installed, with its versionCode, and the IMEI.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.sp.sdk.entity.InstallAppInfo;

public class XDeviceManager {
    /**
     * A singleton created eagerly. getImei is an instance method, while getInstallAppInfo is
     * static.
     */
    private static final XDeviceManager INSTANCE = new XDeviceManager();

    public static XDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 某个应用是否安装及其版本号
     */
    public static InstallAppInfo getInstallAppInfo(Context context, String packageName) {
        InstallAppInfo info = new InstallAppInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            info.setInstall(true);
            info.setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package throws NameNotFoundException. In that case versionCode is left
            // unset on the returned info.
            info.setInstall(false);
        }
        return info;
    }

    /**
     * 设备 IMEI; 没有权限或读不到时为 ""
     */
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
