/*
 * Resolves resource ids from a name and a resource type in the app's own package. Each failed
 * lookup is logged as an error through LogUtil.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;

/**
 * 按名称查找资源 id，找不到时为 0
 */
public class ResourceUtil {

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    private static int getResIDByName(Context context, String name, String type) {
        // getIdentifier only searches the context's own package, so resources of other packages
        // are never found. A result of 0 means no match.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            LogUtil.e("resource not found: " + type + "/" + name);
        }
        return id;
    }
}
