package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for Baidu's user-action SDK (百度行为上报). Nothing is sent: it keeps what it is given in
 * calls and logs, under tag baidu_action, the success line that BdAD counts.
 */
public class BaiduAction {

    public static final List<String> calls = new ArrayList<>();

    public static void init(Context context, int userActionSetId, String appSecretKey) {
        calls.add("init " + userActionSetId + " " + appSecretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        calls.add("setActivateInterval " + days);
    }

    public static void setPrivacyStatus(int status) {
        calls.add("setPrivacyStatus " + status);
    }

    public static void setPrintLog(boolean print) {
        calls.add("setPrintLog " + print);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult " + requestCode);
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        calls.add("logAction " + action + (params == null ? "" : " " + params));
        Log.i("baidu_action", action + " 行为上报成功");
    }
}
