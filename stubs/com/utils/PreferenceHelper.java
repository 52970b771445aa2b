// Stand-in for the outside helper package com.utils (not served): typed values in the default SharedPreferences.
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Reads the value under key as the type of the default. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences p = prefs(context);
        if (!p.contains(key)) {
            return def;
        }
        Object value;
        if (def instanceof String) {
            value = p.getString(key, (String) def);
        } else if (def instanceof Boolean) {
            value = p.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            value = p.getFloat(key, (Float) def);
        } else if (def instanceof Integer) {
            value = p.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = p.getLong(key, (Long) def);
        } else {
            value = p.getAll().get(key);
        }
        return (T) value;
    }

    /** Stores the value under key by its type. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            e.putString(key, value == null ? null : value.toString());
        }
        e.apply();
    }
}
