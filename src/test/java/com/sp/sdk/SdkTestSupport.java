package com.sp.sdk;

import android.content.Context;
import android.os.Looper;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.logic.Constant;
import com.sp.stub.SpServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class SdkTestSupport {
    private static String url;

    /** Starts the server stand-in once, points the SDK at it and loads the game config. */
    public static synchronized String init(Context context) throws Exception {
        if (url == null) {
            url = SpServer.start(0);
            System.setProperty(Constant.SERVER_URL_PROPERTY, url);
            Constant.updataUrl();
        }
        MainSDK.init(context);
        return url;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
