/*
 * Starts a web page activity and passes title, url and from to it as Intent extras.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.Intent;

public class XCommUtil {
    /**
     * 登录页以此 requestCode 打开, 结果由 MasterAPI.onActivityResult 处理
     */
    public static final int REQUEST_CODE_LOGIN = 618;

    public static void startWebViewActivity(Activity activity, String title, String url, Class<?> cls) {
        // The short form sends no from extra and uses a plain startActivity.
        startWebViewActivity(activity, title, url, null, false, cls);
    }

    /**
     * 打开网页: cls 为 null 时用 SDK 的 SPWebviewActivity; forResult 时以 618 打开
     */
    public static void startWebViewActivity(Activity activity, String title, String url, String from,
            boolean forResult, Class<?> cls) {
        Intent intent = new Intent();
        if (cls == null) {
            // setClassName looks up the SDK activity by this class name within the calling
            // activity's package.
            intent.setClassName(activity, "com.sp.sdk.activity.SPWebviewActivity");
        } else {
            intent.setClass(activity, cls);
        }
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        if (forResult) {
            // The result comes back to the activity's onActivityResult with requestCode 618, which
            // LaunchActivity forwards to MasterAPI.
            activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            activity.startActivity(intent);
        }
    }
}
