// Stand-in for the outside helper package com.utils (not served): connectivity, location state, service check,
// toasts, soft keyboard, dp to px and date formatting.
package com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Every member takes its own context, so there is nothing to set up. */
    public static void init(Context context) {
    }

    public static boolean isConnected(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return ConnectivityChecker.isConnected(context);
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasLocationPermission(context);
    }

    /** GPS or network provider on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }

    public static void showMessage(Context context, String message) {
        CommonUtils.showToast(context, message);
    }

    /** Shows the soft keyboard for the view when it is hidden, hides it when it is shown. */
    @SuppressWarnings("deprecation")
    public static void toggleKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.toggleSoftInput(0, 0);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return DateTimeUtils.formatDate(timeMillis, pattern);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return DateTimeUtils.formatDate(timeMillis, pattern);
    }

    public static String formatInZone(long timeMillis, String timeZoneId, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return format.format(new Date(timeMillis));
    }
}
