/*
 * Static helpers for the host app: reading manifest meta-data and package info, and reading a
 * version number from the zipped core, either bundled in assets or copied to a destination path.
 * They also load a properties file from assets and track open activities so they can all be
 * finished before the process exits. Another helper builds an AssetManager over extra paths
 * through the hidden addAssetPath method, called by reflection. The activity list is static and
 * shared by addActivity, removeActivity and finishAllActivities.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SDKManagerUtils {
    public static final String CORE_NAME = "spsdk_core";
    public static final String TAG = "SDKManagerUtils";
    /**
     * Filled by addActivity and trimmed by removeActivity; activities stay referenced here until
     * removed.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Returns null when the lookup throws; getChannel, getAppIcon and getAppName check for that.
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
        }
        return applicationInfo;
    }

    public static String getChannel(Context context) {
        ApplicationInfo ai = getApplicationInfo(context);
        // No meta-data at all reads like no application info: the default channel.
        if (ai != null && ai.metaData != null) {
            String channel = ai.metaData.getString("SP_CHANNEL");
            // getString returns null for a non-string value, so an integer entry is read with
            // getInt; SP_CHANNEL declared as the integer 1024 gives "1024". A missing key also
            // lands here and reads as "0".
            if (channel == null) {
                channel = ai.metaData.getInt("SP_CHANNEL") + "";
            }

            return channel;
        }

        // Default when the application info or its meta-data is absent.
        return "qr1024";
    }

    public static int getSDKVersion(Context context) {
        String dest = IOUtils.getDestPath(context);

        //如果目标文件不存在，就说明是首次运行这个版本的Application
        File destFile = new File(dest);
        // A missing destination file returns 100, the same fallback getDestVersion uses on any
        // read failure.
        if (!destFile.exists()) {
            return 100;
        }

        return getDestVersion(dest);
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Scans the zipped core in assets for res/raw/version and parses its text as an int. It
     * returns 0 if the asset, the entry or a parseable number is missing.
     */
    public static int getAssetsVersion(Context context) {
        ZipInputStream zis = null;
        try {
            InputStream is = context.getAssets().open(CORE_NAME);
            zis = new ZipInputStream(is);
            String str;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.getName().equals("res/raw/version")) {
                    byte[] buffer = new byte[1024];
                    // Buffer bytes the read does not fill stay zero. trim removes them, since it
                    // strips every char at or below space, so "105\n" plus zeros parses as 105.
                    zis.read(buffer);

                    str = new String(buffer, "UTF-8");

                    str = str.trim();
                    return Integer.valueOf(str);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return 0;
    }


    /**
     * Reads the same version entry from the zip at path. Any failure, including a missing entry,
     * is caught and falls back to 100.
     */
    private static int getDestVersion(String path) {
        ZipFile file = null;
        try {
            file = new ZipFile(path);
            InputStream is = file.getInputStream(file.getEntry("res/raw/version"));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            IOUtils.in2out(is, output);

            byte[] data = output.toByteArray();
            // Trimmed like getAssetsVersion, so a trailing newline still reads as the number.
            String str = new String(data, "UTF-8").trim();
            return Integer.valueOf(str);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 100;
    }

    // Returns the meta-data value, or the key itself when it cannot be read
    public static String getMetaValues(Context context, String metaKey) {
        try {
            // metaKey is overwritten only if every step succeeds. A null metaData or a missing key
            // throws, so the key comes back unchanged; toString lets any type through, e.g. an
            // integer 5 gives "5".
            metaKey = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get(metaKey).toString();
        } catch (Exception e) {

        }
        return metaKey;
    }


    /**
     * Loads a properties file from assets into a map with trimmed keys and values; any failure
     * returns null, not an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
                .open(file)))) {
            Properties properties = new Properties();
            properties.load(reader);
            Map<String, String> map = new HashMap<String, String>();
            Set<Entry<Object, Object>> set = properties.entrySet();
            for (Entry<Object, Object> entry : set) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // If two keys become equal after trimming, the entry the Properties iteration
                // yields first is kept.
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Drawable getAppIcon(Context context) {
        Drawable drawable = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            drawable = applicationInfo.loadIcon(pm);
        }
        return drawable;
    }

    public static String getAppName(Context context) {
        // Stays empty when the application info cannot be read.
        String appName = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = getApplicationInfo(context);
        if (applicationInfo != null) {
            appName = applicationInfo.loadLabel(pm).toString();
        }
        return appName;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /*
     * 添加Activity到容器中
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /*
     * 遍历所有Activity并finish
     */
    public static void finishAllActivities(Activity activity) {
        // Finishes every tracked activity except the caller, then the caller itself, then ends the
        // process with System.exit(0); the caller does not have to be in the list.
        for (Activity oriActivity : activities) {
            // 跳过当前Activity，它在最后单独finish
            if (oriActivity != activity) {
                oriActivity.finish();
            }
        }
        // 杀死掉进程
        activity.finish();
        System.exit(0);
    }


    public static AssetManager createAssetManager(String path) throws Exception {
        // Creates an AssetManager by reflection and has it load resources from path, such as an
        // APK file; any reflection failure is thrown to the caller.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, path);
        return assetManager;
    }

    public static AssetManager createAssetManager(List<String> paths) throws Exception {
        AssetManager assetManager = AssetManager.class.newInstance();
        for (String path : paths) {
            // Looks the method up again for each path; every path is added to the same manager.
            AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, path);
        }
        return assetManager;
    }


}
