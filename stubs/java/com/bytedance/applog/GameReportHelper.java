package com.bytedance.applog;

/**
 * Stand-in for the AppLog SDK's game events (巨量引擎/今日头条 AppLog): hands them to AppLog.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.send("register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.send("purchase " + amount + " " + isSuccess);
    }
}
