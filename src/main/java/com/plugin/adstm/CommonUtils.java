/*
 * Reads key/value settings from a properties file in the app assets and keeps counters and flags
 * in one private SharedPreferences file. The ad classes call getAssetPropConfig for their SDK keys
 * and saveTimes to count successful reports. saveTimes goes through the typed get and save
 * overloads, which pick the SharedPreferences getter or setter from the runtime type of the value
 * or default.
 */
package com.plugin.adstm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CommonUtils {

    /**
     * Every key from every caller shares this one preferences file.
     */
    private final static String FILE_NAME = "share_date";

    /**
     * 获得assets文件目录下指定props文件配置
     *
     * @return Map<String,String>，读取失败时为null
     */
    public static Map<String, String> getAssetPropConfig(Context context, String FileName) {
        Map<String, String> result = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(FileName)))) {
            Properties prop = new Properties();
            prop.load(in);
            result = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : prop.entrySet()) {

                // Keys that trim to the same text keep the first met in Properties iteration
                // order, which is hash order, not file order.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!result.containsKey(key)) {
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 将指定键保存的次数加一
     */
    public static void saveTimes(String key, Context context) {
        // The Integer default makes getPreference use getInt. A value stored under this key with
        // another type makes SharedPreferences throw ClassCastException. At Integer.MAX_VALUE the
        // addition wraps to Integer.MIN_VALUE.
        int times = (int) CommonUtils.getPreference(context, key, 0);
        times = times + 1;
        CommonUtils.savePreference(context, key, times);
    }

    /**
     * 保存多种类型的数据
     */
    public static void savePreference(Context mActivity, String key, Object object) {
        SharedPreferences sp = mActivity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, String.valueOf(object));
        } else {
            // Any other type, Double or null for instance, returns without writing anything.
            return;
        }
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    /**
     * A primitive boolean argument selects this overload over the Object one.
     */
    public static void savePreference(Context mActivity, String key, boolean object) {
        SharedPreferences sp = mActivity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, object);
        editor.commit();
    }


    /**
     * 得到保存的数据
     */
    public static Object getPreference(Context mActivity, String key, Object defaultObject) {
        SharedPreferences sp = mActivity.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, String.valueOf(defaultObject));
        } else {
            // A null default also lands here, since instanceof is false for null.
            throw new IllegalArgumentException("不能得到这种类型");
        }

    }

    /**
     * A boolean literal default picks this overload and gets a primitive back, with no cast
     * needed.
     */
    public static boolean getPreference(Context mActivity, String key, boolean defaultObject) {
        SharedPreferences sp = mActivity.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.getBoolean(key, defaultObject);

    }

}
