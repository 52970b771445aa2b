// Stand-in for the outside helper package com.utils (not served): String values in SharedPreferences.
package com.utils;

import android.content.Context;

public final class PrefUtils {
    private PrefUtils() {
    }

    public static void putString(Context context, String key, String value) {
        PreferenceHelper.put(context, key, value);
    }
}
