/*
 * Wraps one app-private preferences file, chosen by name when the object is built. That handle is
 * kept for all later string reads and writes.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以指定文件名保存键值对的 SharedPreferences
 */
public class SPUtil {

    private SharedPreferences mPreferences;

    public SPUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background. A later getString on the same file sees the
        // new value immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
