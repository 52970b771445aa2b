/*
 * Decides whether to offer the phone maker's auto-start settings and shows that offer as a dialog.
 * The offer needs a known settings screen that resolves on this phone, and it ends once a
 * preference flag is set when the user taps the settings button. A separate flag, set when the
 * user cancels, drives the warning icon. Cancelling does not end the offer, so
 * shouldShowEnableAutoStart stays true until the settings button is tapped.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.R;

/**
 * Some phones keep apps from starting in the background unless the user allows it in the maker's
 * auto-start settings. This offers those settings until the user has opened them once; after the
 * user declines once, a warning icon stands in for the offer.
 */
public class AutoStartDialog {
    /**
     * Keys in the default shared preferences; renaming either one resets what users have already
     * chosen.
     */
    private static final String KEY_AUTO_START_OPENED = "KEY_AUTO_START_OPENED";
    private static final String KEY_AUTO_START_DECLINED = "KEY_AUTO_START_DECLINED";

    /** The auto-start settings screens of the phone makers that have one. */
    private static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")};

    /**
     * Returns the first screen in array order that resolves on this phone, or null when none does.
     * NEW_TASK is added so the intent can also start from a context that is not an activity.
     */
    private static Intent findAutoStartIntent(Context context) {
        for (ComponentName component : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) return intent;
        }
        return null;
    }

    public static boolean shouldShowEnableAutoStart(Context context) {
        // Both conditions must hold, so on a phone with none of these screens it is false whatever
        // the flag says.
        return findAutoStartIntent(context) != null
                && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AUTO_START_OPENED, false);
    }

    public static boolean shouldShowWarningIcon(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_AUTO_START_DECLINED, false);
    }

    /**
     * Asks the user to allow auto start; "settings" opens the maker's screen and then runs
     * onConfirm.
     */
    public static void showDialog(Context context, MaterialDialog.SingleButtonCallback onConfirm) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.home_nav_auto_start)
                .content(R.string.lbl_enable_auto_start_content)
                .positiveText(R.string.settings)
                .onPositive((d, which) -> {
                    // Written before the launch, so the offer stops even if the screen then fails
                    // to open.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_AUTO_START_OPENED, true).apply();
                    Intent intent = findAutoStartIntent(context);
                    try {
                        if (intent != null) context.startActivity(intent);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                    // Runs whether or not a screen was found or opened.
                    onConfirm.onClick(d, which);
                })
                .negativeText(R.string.button_cancel)
                .onNegative((d, which) -> PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(KEY_AUTO_START_DECLINED, true).apply())
                .build();
        dialog.show();
    }
}
