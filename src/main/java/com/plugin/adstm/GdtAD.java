package com.plugin.adstm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.plugin.interfaces.IAdSystem;
import com.qq.gdt.action.GDTAction;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports start, register and purchase actions to GDTAction and counts its success log lines in
 * shared preferences.
 */
public class GdtAD implements IAdSystem {

    public static final String TAG = GdtAD.class.getSimpleName();

    @Override
    public void onExitApp() {

    }

    @Override
    public void upActive() {

    }

    @Override
    public void init(Context mContext) {
        // A missing config file gives a null map and a NullPointerException on the next line.
        Map<String, String> map = CommonUtils.getAssetPropConfig(mContext.getApplicationContext(), "game_config.properties");
        String actionSetID = map.get("GDT_ACTIONSETID");//获取用户行为数据源标识
        String appSecretKey = map.get("GDT_APPSECRETKEY");//获取应用安全密钥
        GDTAction.init(mContext.getApplicationContext(), actionSetID, appSecretKey);
    }

    @Override
    public void onPause(Activity unityActivity) {

    }

    @Override
    public void onResume(Activity unityActivity) {
        // Sent on every resume, each time with length_of_stay fixed at 1.
        try {
            JSONObject jo = new JSONObject();
            jo.put("length_of_stay", 1);
            GDTAction.logAction("START_APP", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upLogin(String str, String str1, boolean bool) {

    }

    @Override
    public void upRegister(String str, String str1, boolean bool) {

        // The JSON is built either way but only sent when bool is true.
        JSONObject json = new JSONObject();
        try {
            json.put("username", str1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (bool) {
            GDTAction.logAction("REGISTER", json);
        }


    }

    @Override
    public void upPay(double str, JSONObject str1) {

        // A null JSON argument throws NullPointerException here.
        String id = str1.optString("order_id");

        // Going through Double.toString keeps the decimal text. 0.29 times 100.0 gives 29.000
        // here, where double multiplication gives 28.999999999999996.
        BigDecimal b1 = new BigDecimal(Double.toString(str));
        BigDecimal b2 = new BigDecimal(Double.toString(100));


        try {
            // Changes the caller's JSON. If put fails, the event is still sent without value.
            str1.put("value", b1.multiply(b2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GDTAction.logAction("PURCHASE", str1);

        Log.e(TAG,""+id+"广点通支付已上报: " + str1.toString());
    }

    @Override
    public void uplevel(Activity unityActivity, String str) {

    }

    @Override
    public void upGameData(JSONObject str) {

    }

    @Override
    public void upFirstPay(double str, JSONObject str1) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void handleLogAction(Context mContext,String str) {

        // Every action name contained in the line is counted, so one line naming several actions
        // raises several counters. The keys are shared with BdAD.
        if (str.contains("LogAction success")){
            if (str.contains("LogAction success") && str.contains("ACTIVATE_APP")) {
                //保存广点通激活次数值
                CommonUtils.saveTimes("active_times",mContext);
            }
            if (str.contains("LogAction success") && str.contains("REGISTER")) {
                //保存广点通注册次数值
                CommonUtils.saveTimes("register_times",mContext);
            }
            if (str.contains("LogAction success") && str.contains("PURCHASE")) {
                //保存广点通支付次数值
                CommonUtils.saveTimes("purchase_times",mContext);
            }
        }

    }
}
