/*
 * Reports to the ByteDance AppLog SDK behind the IAdSystem interface. init only stores the
 * context; upActive reads the app ID and channel from the asset properties and starts AppLog, so
 * init has to come first. Pause and resume are forwarded to AppLog, registration and purchases go
 * through GameReportHelper, and handleLogAction keeps a counter of sender results in shared
 * preferences.
 */
package com.plugin.adstm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.plugin.interfaces.IAdSystem;

import java.util.Map;

import org.json.JSONObject;

public class JrttAD implements IAdSystem {

    /**
     * Logs from this class carry the tag "JrttAD".
     */
    public static final String TAG = JrttAD.class.getSimpleName();
    /**
     * Null until init runs; upActive dereferences it.
     */
    private Context mContext;

    @Override
    public void onExitApp() {

    }

    @Override
    public void upActive() {

        // A failed read gives a null map, which throws NullPointerException at map.get.
        Map<String, String> map = CommonUtils.getAssetPropConfig(mContext.getApplicationContext(), "game_config.properties");
        String appId = map.get("JRTT_APPID");//获取应用ID
        String channel = map.get("JRTT_CHANNEL");//获取渠道

        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable e) {
                Log.d("Tea_log", msg, e);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setEnablePlay(true);

        // The SDK starts here rather than in init, on the stored application context.
        AppLog.init(mContext.getApplicationContext(), config);

    }

    @Override
    public void init(Context mContext) {

        Log.e("spsdk", "spsdk== 头条init");
        this.mContext = mContext;

    }

    @Override
    public void onPause(Activity unityActivity) {
        AppLog.onPause(unityActivity);

    }

    @Override
    public void onResume(Activity unityActivity) {
        AppLog.onResume(unityActivity);
    }

    @Override
    public void upLogin(String type, String data, boolean isLogin) {

    }

    @Override
    public void upRegister(String type, String data, boolean isRegister) {

        // The exact string "setUserUniqueID" sets the user ID from data. Any other type is passed
        // as the register method, with isRegister as the success flag. A null type throws
        // NullPointerException.
        if (type.equals("setUserUniqueID")) {
            AppLog.setUserUniqueID(data);
        } else {
            GameReportHelper.onEventRegister(type, isRegister);
        }

    }

    @Override
    public void upPay(double money, JSONObject data) {
        String id = data.optString("order_id");
        // The amount comes from the "amount" text in data, not from the money argument. A missing
        // field gives an empty string, and parseDouble throws NumberFormatException.
        double amount = Double.parseDouble(data.optString("amount"));
        // Example: 0.5 returns without a report, and 12.9 is cut toward zero and reported as 12.
        if (amount < 1) {
            Log.e(TAG, "金额不足1元,无法上报: " + id);
            return;
        }
        amount = (int) amount;
        GameReportHelper.onEventPurchase("", "", "", 0, "", "", true, (int) amount);

        Log.e(TAG, "今日头条支付已上报: " + id);
    }

    @Override
    public void uplevel(Activity unityActivity, String level) {

    }

    @Override
    public void upGameData(JSONObject data) {

    }

    @Override
    public void upFirstPay(double money, JSONObject data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void handleLogAction(Context mContext,String line) {

        // A true result adds one, a false one resets the counter to 0, and a line with neither
        // phrase changes nothing. The literal 0 boxes to Integer and takes the Object overload.
        if (line.contains("sender worked:true")) {
            //保存头条数据上报次数值
            CommonUtils.saveTimes("jrtt_data_times",mContext);
        } else if (line.contains("sender worked:false")) {
            CommonUtils.savePreference(mContext, "jrtt_data_times", 0);
        }

    }
}
