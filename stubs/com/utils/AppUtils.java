// Stand-in for the outside helper package com.utils (not served): network check and toast.
package com.utils;

import android.content.Context;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    public static void showToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }
}
