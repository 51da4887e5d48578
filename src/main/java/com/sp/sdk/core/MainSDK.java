package com.sp.sdk.core;

import android.content.Context;

import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.utils.SDKManagerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the game's configuration, read from assets/game_config.properties by init.
 */
public class MainSDK {

    public static final String CONFIG_FILE = "game_config.properties";

    /**
     * 审核模式
     */
    public static boolean isReview = false;

    private static Map<String, String> gameConfig = new HashMap<>();

    /**
     * Loads the config; must run before the SDK or AdSystem read it.
     */
    public static void init(Context context) {
        Map<String, String> config = SDKManagerUtils.getAssetPropConfig(context, CONFIG_FILE);
        gameConfig = config == null ? new HashMap<String, String>() : config;
    }

    public static Map<String, String> getGameConfig() {
        return gameConfig;
    }

    public static Map<String, String> getSdkBaseConfig() {
        return gameConfig;
    }

    /**
     * 1 while the baidu plugin is the loaded one, else 0.
     */
    public static int getBaiduStatus() {
        return AdSystem.baidu.equals(AdSystem.channel) ? 1 : 0;
    }
}
