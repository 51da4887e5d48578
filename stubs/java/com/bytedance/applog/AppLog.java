package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppLog SDK (巨量引擎/今日头条 AppLog). Nothing is sent: it keeps what it is given
 * in calls, and once started tells the configured ILogger "sender worked:true" for each send.
 */
public class AppLog {

    public static final List<String> calls = new ArrayList<>();
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        send("init " + initConfig.appId + " " + initConfig.channel);
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void setUserUniqueID(String id) {
        calls.add("setUserUniqueID " + id);
    }

    static void send(String event) {
        calls.add(event);
        if (config != null && config.logger != null) {
            config.logger.log("sender worked:true", null);
        }
    }
}
