/*
 * Decides whether the overlay-based lock screen can run: by version alone before Android 6, and
 * otherwise by whether any activity handles the overlay permission screen.
 */
package weather.forecast.radar.meteo.ibendev.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the weather lock screen can work on this device.
 */
public class DeviceUtils {
    /**
     * The lock screen is an overlay window: before Android 6 any app may draw one; from Android 6 on,
     * the device must have the settings screen where the user grants that permission.
     */
    public static boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // The package URI points the settings screen at this app's own entry; a null resolve means
        // no activity on the device handles it.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
