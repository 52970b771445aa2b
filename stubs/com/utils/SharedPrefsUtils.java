// Stand-in for the outside helper package com.utils (not served): Integer values in SharedPreferences.
package com.utils;

import android.content.Context;

public final class SharedPrefsUtils {
    private SharedPrefsUtils() {
    }

    public static Integer get(Context context, String key, Integer def) {
        return PreferenceHelper.get(context, key, def);
    }

    public static void put(Context context, String key, Integer value) {
        PreferenceHelper.put(context, key, value);
    }
}
