package com.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * The calls every ad-attribution plugin answers. AdSystem loads one by class name and forwards to
 * it; LogUtil hands it the lines of its logcat tag.
 */
public interface IAdSystem {

    void onExitApp();

    void upActive();

    void init(Context context);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void upLogin(String type, String data, boolean isLogin);

    void upRegister(String type, String data, boolean isRegister);

    void upPay(double money, JSONObject data);

    void uplevel(Activity activity, String level);

    void upGameData(JSONObject data);

    void upFirstPay(double money, JSONObject data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void handleLogAction(Context context, String line);
}
