/*
 * Sends app start, registration and purchase events to the GDTAction SDK behind the IAdSystem
 * interface, with the action set ID and secret key read in init from the asset properties.
 * Purchases are reported in cents under "value". handleLogAction scans SDK log lines for success
 * messages and raises the same shared preference counters that BdAD uses.
 */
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
        // A null map from a failed read throws NullPointerException at map.get. The IDs are passed
        // on as strings.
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
        try {
            JSONObject jo = new JSONObject();
            // Each resume sends START_APP with a fixed length_of_stay of 1.
            jo.put("length_of_stay", 1);
            GDTAction.logAction("START_APP", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upLogin(String type, String data, boolean isLogin) {

    }

    @Override
    public void upRegister(String type, String data, boolean isRegister) {

        JSONObject json = new JSONObject();
        try {
            json.put("username", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in BdAD, only a true flag sends the event.
        if (isRegister) {
            GDTAction.logAction("REGISTER", json);
        }


    }

    @Override
    public void upPay(double money, JSONObject data) {

        // optString gives an empty string when order_id is absent. A null data throws
        // NullPointerException here.
        String id = data.optString("order_id");

        // The decimal text of the double is scaled, not its binary value: 0.29 becomes "0.29" and
        // "100.0", whose product is 29.000.
        BigDecimal b1 = new BigDecimal(Double.toString(money));
        BigDecimal b2 = new BigDecimal(Double.toString(100));


        try {
            // This writes into the caller's object, and a failed put is only printed, so the event
            // is still sent.
            data.put("value", b1.multiply(b2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GDTAction.logAction("PURCHASE", data);

        Log.e(TAG,""+id+"广点通支付已上报: " + data.toString());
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

        // The inner tests repeat this check, and each event name is matched as a plain substring,
        // so one success line naming several events raises each counter.
        if (line.contains("LogAction success")){
            if (line.contains("LogAction success") && line.contains("ACTIVATE_APP")) {
                //保存广点通激活次数值
                CommonUtils.saveTimes("active_times",mContext);
            }
            if (line.contains("LogAction success") && line.contains("REGISTER")) {
                //保存广点通注册次数值
                CommonUtils.saveTimes("register_times",mContext);
            }
            if (line.contains("LogAction success") && line.contains("PURCHASE")) {
                //保存广点通支付次数值
                CommonUtils.saveTimes("purchase_times",mContext);
            }
        }

    }
}
