/*
 * Reports app start, activation, registration and purchase events to the BaiduAction SDK behind
 * the IAdSystem interface. init reads the action set ID and secret key from the asset properties
 * through CommonUtils, sets up the SDK, marks privacy consent and the phone-state permission as
 * granted, and logs ACTIVATE_APP. handleLogAction scans a log line for the SDK's success phrases
 * and raises counters in shared preferences through CommonUtils.saveTimes. GdtAD writes the same
 * counter keys, so when both run, their counts add up.
 */
package com.plugin.adstm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.plugin.interfaces.IAdSystem;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BdAD implements IAdSystem {

    public static final String REGISTER = "REGISTER";//注册事件类型
    public static final String PURCHASE = "PURCHASE";//支付事件类型
    public static final String TAG = BdAD.class.getSimpleName();

    @Override
    public void onExitApp() {

    }

    @Override
    public void upActive() {
        BaiduAction.logAction("START_APP");//百度联盟-启动行为上报
        Log.e("baidu_action","baidu_init  end");
    }

    @Override
    public void init(Context mContext) {
        // initBaidu calls getApplicationContext again itself, so any Context works here.
        initBaidu(mContext.getApplicationContext());
    }

    @Override
    public void onPause(Activity unityActivity) {

    }

    @Override
    public void onResume(Activity unityActivity) {
    }

    @Override
    public void upLogin(String type, String data, boolean isLogin) {

    }

    @Override
    public void upRegister(String type, String data, boolean isRegister) {
        // The object is built even when isRegister is false, and a failed put is only printed, but
        // the event is sent only for a true flag.
        JSONObject json = new JSONObject();
        try {
            json.put("username", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isRegister) {
            BaiduAction.logAction(REGISTER, json);
        }
    }

    @Override
    public void upPay(double upPayMoney, JSONObject data) {
        try {
            String id = data.optString("order_id");
            // Writes into the caller's object, and a null data throws NullPointerException. Cents
            // through BigDecimal of the decimal text, as GdtAD does, so 0.29 gives 29.
            data.put("purchase_money", new BigDecimal(Double.toString(upPayMoney)).multiply(new BigDecimal(100)));

            BaiduAction.logAction(PURCHASE, data);

            Log.e(TAG, "百度支付已上报: " + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uplevel(Activity unityActivity, String level) {

    }

    @Override
    public void upGameData(JSONObject data) {

    }

    @Override
    public void upFirstPay(double firstPayMoney, JSONObject data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //baidu开启权限
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void handleLogAction(Context mContext,String line) {
        // The three checks are independent, so a line holding more than one success phrase raises
        // each matching counter.
        if (line.contains("ACTIVATE_APP 行为上报成功")) {
            //保存广告联盟激活次数值
            CommonUtils.saveTimes("active_times",mContext);
        }
        if (line.contains("REGISTER 行为上报成功")) {
            //保存百度注册次数值
            CommonUtils.saveTimes("register_times",mContext);
        }
        if (line.contains("PURCHASE 行为上报成功")) {
            //保存百度支付次数值
            CommonUtils.saveTimes("purchase_times",mContext);
        }

    }

    private static void initBaidu(Context context) {

        Log.e("baidu_action","baidu_init  start");

        // A failed read gives a null map and map.get throws NullPointerException; a missing ID key
        // makes Integer.parseInt(null) throw NumberFormatException.
        Map<String, String> map = CommonUtils.getAssetPropConfig(context, "game_config.properties");

        String userActionSetID = map.get("BAIDU_USER_ACTION_SET_ID");//获取用户行为数据源标识
        String appSecretKey = map.get("BAIDU_APP_SECRET_KEY");//获取应用安全密钥

        BaiduAction.init(context.getApplicationContext(),Integer.parseInt(userActionSetID),appSecretKey);
        BaiduAction.setActivateInterval(context.getApplicationContext(), 30);//设置激活间隔时长
        BaiduAction.setPrivacyStatus(1); // 隐私协议同意
        BaiduAction.setPrintLog(true);
        // Reports READ_PHONE_STATE as granted under request code 1024 without asking the system
        // for it.
        BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED}); // 上报权限已授予

        BaiduAction.logAction("ACTIVATE_APP");
        Log.e("baidu_action","baidu_init  end");
    }
}
