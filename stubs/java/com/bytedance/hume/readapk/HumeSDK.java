package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the Hume SDK, which reads the channel written into an installed APK. There is no APK
 * here, so the channel is "" unless a test sets one.
 */
public class HumeSDK {

    private static String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
