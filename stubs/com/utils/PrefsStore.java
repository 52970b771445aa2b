// Stand-in for the outside helper package com.utils (not served): String and long values in SharedPreferences.
package com.utils;

import android.content.Context;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static String get(Context context, String key, String def) {
        return PreferenceHelper.get(context, key, def);
    }

    public static long get(Context context, String key, long def) {
        return PreferenceHelper.get(context, key, def);
    }

    public static void put(Context context, String key, String value) {
        PreferenceHelper.put(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        PreferenceHelper.put(context, key, value);
    }
}
