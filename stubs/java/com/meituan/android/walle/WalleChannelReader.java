package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader, which reads the channel written into an installed APK. There
 * is no APK here, so the default comes back unless a test sets a channel.
 */
public class WalleChannelReader {

    private static String channel;

    public static String getChannel(Context context, String defaultChannel) {
        return channel == null ? defaultChannel : channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
