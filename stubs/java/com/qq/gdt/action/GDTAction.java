package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for Tencent's GDT user-action SDK (广点通行为上报). Nothing is sent: it keeps what it is
 * given in calls and logs, under tag gdt_action, the "LogAction success" line that GdtAD counts.
 */
public class GDTAction {

    public static final List<String> calls = new ArrayList<>();

    public static void init(Context context, String actionSetId, String appSecretKey) {
        calls.add("init " + actionSetId + " " + appSecretKey);
    }

    public static void logAction(String action, JSONObject params) {
        calls.add("logAction " + action + " " + params);
        Log.i("gdt_action", "LogAction success: " + action);
    }
}
