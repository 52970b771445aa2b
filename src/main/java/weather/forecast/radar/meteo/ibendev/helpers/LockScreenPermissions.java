/*
 * Checks for and requests the overlay permission that the lock screen needs, through one lazily
 * created shared instance. Below Android M the permission counts as granted. Otherwise the system
 * overlay settings page for this package is opened, and a result comes back only when it was
 * started from an activity.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The lock screen draws over other apps, so it needs the overlay permission. The request comes
 * back to the activity's onActivityResult with REQUEST_CODE.
 */
public class LockScreenPermissions {
    public static final int REQUEST_CODE = 1112;

    private static LockScreenPermissions instance;

    public static LockScreenPermissions getInstance() {
        if (instance == null) {
            instance = new LockScreenPermissions();
        }
        return instance;
    }

    public boolean hasPermission(Context context) {
        // Below M, overlay permission is granted at install, so no runtime check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen that grants the overlay permission; from a context that is not an
     * activity it opens in a new task, with no result.
     */
    public void requestPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Starting an activity from a context that is not an activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
