/*
 * Static logging helpers plus two ad-related utilities. The i/d/e/v methods write to
 * android.util.Log only while isDebug is true, using TAG_L or a tag from the caller. logControl
 * starts a background thread that streams logcat output for one tag and hands each line to a
 * plugin's handleLogAction. saveTimes keeps per-key counters in preferences through
 * XPreferenceUtil.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.plugin.interfaces.IAdSystem;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogUtil {

    public static boolean isDebug = true;// 是否需要打印bug，可以在application的onCreate函数里面初始化
    private static final String TAG = "TAG_L";

    /**
     * Throwing here also stops reflective instantiation, so the class is reached only through its
     * static members.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }


    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }


    /**
     * Each call starts a new thread. readLine blocks while logcat keeps producing output, so the
     * thread lives as long as that process's stream stays open.
     */
    public static void logControl(final IAdSystem adModel, final String logcatTag, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resets the jrtt_data_times preference to -1 each time a reader starts.
                XPreferenceUtil.savePreference(context, "jrtt_data_times", -1);
                try {
                    // The "*:S" part silences every other tag, so only lines tagged logcatTag
                    // should come through.
                    String[] command = new String[]{"logcat", logcatTag + " *:S"};
                    Process process = Runtime.getRuntime().exec(command, null, null);
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        if (adModel != null) {
                            adModel.handleLogAction(context, line);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Read, increment, write: a stored 4 becomes 5, and a missing key reads as the default 0, so
     * the first call stores 1.
     */
    public static void saveTimes(String key, Context context) {
        int times = (int) XPreferenceUtil.getPreference(context, key, 0);
        ++times;
        XPreferenceUtil.savePreference(context, key, times);
    }


}
