/*
 * Looks up resource ids by name and type in the context's own package. getIdentifier returns 0
 * when nothing matches.
 */
package com.sp.sdk.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class XResourceUtil {

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // The package comes from the context, so the same name can resolve to different ids in
        // different apps.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
