/*
 * Reads display facts: the default display's width in pixels and whether the device is
 * interactive.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.utils.DebugLog;

public class ScreenHelper {
    /**
     * Unlike isScreenOn, this has no guard, so a null context or window service throws.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // isInteractive is used from Lollipop on, and the older isScreenOn below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return powerManager.isInteractive();
            } else {
                return powerManager.isScreenOn();
            }

        } catch (Exception e) {
            DebugLog.logException(e);
        }

        // Any failure, such as a missing power service, is logged and reported as screen off.
        return false;
    }
}
