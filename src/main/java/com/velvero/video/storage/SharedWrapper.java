/*
 * Opens one private SharedPreferences file by name. Each call of with builds a new wrapper, and
 * the getters return the given default when a key is absent.
 */
package com.velvero.video.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short access to one named SharedPreferences file.
 */
public class SharedWrapper {

    private final SharedPreferences sp;

    private SharedWrapper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedWrapper with(Context context, String name) {
        return new SharedWrapper(context, name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply saves in the background, but a get that follows at once already sees the new
        // value.
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
