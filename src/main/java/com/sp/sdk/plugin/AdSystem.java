/*
 * Singleton that picks one ad-attribution plugin for the install channel, then passes game events
 * and activity lifecycle calls to it. init tries the HumeSDK channel first, then getSpChannel. It
 * looks up the channel's ChannelCfgInfo in mChannelInfo, loads the named class by reflection into
 * adModel, and calls adInit, which starts the plugin and a logcat reader filtered to that
 * channel's tag. The forwarding methods that check adModel do nothing until init has set it. The
 * static channel decides which counters upPay, upRegister and upActive save through
 * LogUtil.saveTimes.
 */
package com.sp.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.meituan.android.walle.WalleChannelReader;
import com.plugin.interfaces.IAdSystem;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSystem {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    private String jrttChannel;
    public static String jrtt = "jrtt";
    public static String gdt = "gdt";
    public static String baidu = "baidu";
    public static String kuaishou = "kuaishou";
    public static String uc = "uc";
    /**
     * Static and empty until init matches a channel, so the equals checks in other methods are
     * false before then.
     */
    public static String channel = "";
    private String logcatTag = "";
    /**
     * Maps each channel key to its plugin class name and logcat tag; it is filled once in the
     * constructor and only read afterwards.
     */
    private Map<String, ChannelCfgInfo> mChannelInfo = new HashMap<>();
    private IAdSystem adModel;

    private AdSystem() {
        mChannelInfo.put(jrtt, new ChannelCfgInfo().setClassName("com.plugin.adstm.JrttAD").setLogcatTag("Tea_log"));
        mChannelInfo.put(gdt, new ChannelCfgInfo().setClassName("com.plugin.adstm.GdtAD").setLogcatTag("gdt_action"));
        mChannelInfo.put(baidu, new ChannelCfgInfo().setClassName("com.plugin.adstm.BdAD").setLogcatTag("baidu_action"));
        mChannelInfo.put(kuaishou, new ChannelCfgInfo().setClassName("com.plugin.adstm.KsAd").setLogcatTag("KS_LOG"));
        mChannelInfo.put(uc, new ChannelCfgInfo().setClassName("com.plugin.adstm.UCAD").setLogcatTag("GISM-LOGGER"));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Gated on MainSDK's baidu status being 1, not on the selected channel.
        if (MainSDK.getBaiduStatus() == 1) {
            Log.d("baidu_action", "onRequestPermissionsResult");
            adModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setUserUniqueID(String tag) {
        // Only the jrtt plugin gets the user id, sent as an upRegister call with action name
        // setUserUniqueID and isNewRole false.
        if (channel.equals(jrtt) && adModel != null) {
            adModel.upRegister("setUserUniqueID", tag, false);
        }
    }

    public void upGameData(JSONObject payload) {
        if (adModel != null) {
            adModel.upGameData(payload);
        }
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialisation guarantees that
     * happens once.
     */
    private static class SingletonHolder {
        private static final AdSystem INSTANCE = new AdSystem();
    }

    public static AdSystem getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Call once with a Context before the forwarding methods; the context is kept for adInit and
     * the counters.
     */
    public void init(Context context) {
        mContext = context;
        try {
            // Determine the channel:jrtt,gdt,baidu,kuaishou
            jrttChannel = HumeSDK.getChannel(context);
            Log.d(TAG, "init: jrttChannel=" + jrttChannel);
            // Any non-empty HumeSDK channel selects the jrtt plugin, whatever its value. The raw
            // value stays in jrttChannel, which also makes getSpChannel return it.
            if (!TextUtils.isEmpty(jrttChannel)) {
                channel = jrttChannel;
                channel = jrtt;
                logcatTag = mChannelInfo.get(channel).getLogcatTag();
                Class<?> clazz = Class.forName(mChannelInfo.get(channel).getClassName());
                // Needs a no-arg constructor; a missing class or failed cast goes to the catch
                // below and leaves adModel unset.
                adModel = (IAdSystem) clazz.newInstance();
                adInit();
                return;
            }
            // Other channel
            String otherChannel = getSpChannel(context);
            Log.d(TAG, "init: Channel=" + otherChannel);
            // Substring match, so a channel such as "kuaishou_01" selects kuaishou. The loop does
            // not stop on a match, so if several keys occur, the last one in HashMap iteration
            // order sets channel and adModel.
            for (String key : mChannelInfo.keySet()) {
                if (otherChannel.contains(key)) {
                    channel = key;
                    logcatTag = mChannelInfo.get(channel).getLogcatTag();
                    String className = mChannelInfo.get(key).getClassName();
                    // The uc and kuaishou plugins take the full channel string in their
                    // constructor; the others are built without arguments.
                    if (key.equals(uc) || key.equals(kuaishou)) {
                        adModel = (IAdSystem) Class.forName(className).getConstructor(String.class).newInstance(otherChannel);
                        continue;
                    }
                    adModel = (IAdSystem) Class.forName(className).newInstance();
                    continue;
                }
            }
            // Runs even when no key matched; adInit then does nothing because adModel is null.
            adInit();
        } catch (Exception e) {
            Log.d(TAG, "广告系统异常：请检查是否依赖ad system adstm模块 ");
            e.printStackTrace();
        }
    }


    /**
     * Starts the plugin first, then the logcat reader that feeds lines with logcatTag back into
     * that same plugin.
     */
    private void adInit() {
        if (adModel != null) {
            adModel.init(mContext);
            LogUtil.logControl(adModel, logcatTag, mContext);
        }
    }

    /**
     * Priority order: the HumeSDK channel if set, else the Walle channel in the APK, else
     * SP_CHANNEL from the game config. For example, empty Hume, empty Walle and config "gdt_x"
     * give "gdt_x".
     */
    public String getSpChannel(Context context) {
        String sdkChannel = MainSDK.getGameConfig().get("SP_CHANNEL");
        String walleChannel = WalleChannelReader.getChannel(context.getApplicationContext(), "");
        if (TextUtils.isEmpty(walleChannel)) {
            walleChannel = sdkChannel;
        }
        if (!TextUtils.isEmpty(jrttChannel)) {
            walleChannel = jrttChannel;
        }
        return walleChannel;
    }

    public void upPay(double coinnum, JSONObject payload) {
        if (adModel != null) {
            adModel.upPay(coinnum, payload);
            // Purchase counts are stored only for the jrtt and kuaishou channels.
            if (channel.equals(jrtt) || channel.equals(kuaishou)) {
                LogUtil.saveTimes("purchase_times", mContext);
            }
        }
    }

    public void upFirstPay(double coinnum, JSONObject payload) {
        if (adModel != null) {
            adModel.upFirstPay(coinnum, payload);
        }
    }

    public void upRegister(String actName, String roleId, boolean isNewRole) {
        if (adModel != null) {
            adModel.upRegister(actName, roleId, isNewRole);
            if (channel.equals(jrtt) || channel.equals(kuaishou)) {
                LogUtil.saveTimes("register_times", mContext);
            }
        }
    }

    public void upActive(Context context) {
        if (adModel != null) {
            adModel.upActive();
            // Counts with the passed context instead of mContext.
            if (channel.equals(jrtt) || channel.equals(kuaishou)) {
                LogUtil.saveTimes("active_times", context);
            }
        }
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
        if (adModel != null) {
            adModel.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (adModel != null) {
            adModel.onResume(activity);
        }
    }

    public void onDestroy(Activity activity) {
        // Activity destruction is forwarded as onExitApp, the same plugin call that onExitApp
        // below makes.
        if (adModel != null) {
            adModel.onExitApp();
        }
    }

    public void onExitApp() {
        if (adModel != null) {
            adModel.onExitApp();
        }
    }

    public void uplevel(Activity activity, String payload) {
        if (adModel != null) {
            adModel.uplevel(activity, payload);
        }
    }
}
