/*
 * Wraps the private preferences file u8_local_storage for long values; every getInstance makes a
 * new wrapper over that same file.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the U8 layer keeps across starts, in SharedPreferences.
 */
public class LocalStorage {

    private final SharedPreferences preferences;

    private LocalStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context.getSharedPreferences("u8_local_storage", Context.MODE_PRIVATE));
    }

    public long getLong(String key) {
        // An absent key reads as 0, the same as a stored 0.
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        // commit writes synchronously, so the value is on disk when the call returns.
        preferences.edit().putLong(key, value).commit();
    }
}
