/*
 * Opens store pages, a feedback email and a share chooser from any context. Store links try the
 * store app's market URI first and fall back to the matching web address when no activity handles
 * it. The developer page path is cached in the static devPath: the first call fetches it through
 * MoreAppsHelper behind a progress dialog, and later calls reuse it. Sharing builds one send
 * intent per matching installed app and offers them together in a single chooser.
 */
package weather.forecast.radar.meteo.ibendev.helpers.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import com.utils.DebugLog;
import com.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.network.MoreAppsHelper;

public class AppShareHelper {
    public static void openAppListing(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse("market://details?id=com.example.weatherapp"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.weatherapp"));
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static void saveMoreAppsLink(Context context, String link) {
        PrefUtils.putString(context, "MORE_APPS_INFO", link);
    }

    /**
     * Shared across all calls, so once it holds a non-empty result, later calls skip the network
     * fetch.
     */
    public static String devPath = "";

    public static void openDeveloperPage(Context context) {
        if (!TextUtils.isEmpty(devPath)) {
            openStoreTarget(context);
        } else {
            WeatherFormatter.showProgress(context, context.getString(R.string.lbl_please_wait));

            // The callback stores the result, opens the page and then hides the progress shown
            // above, and an empty result still opens the page through the fallback target.
            MoreAppsHelper moreAppsHelper = new MoreAppsHelper(context, result -> {
                devPath = result;

                openStoreTarget(context);

                WeatherFormatter.hideProgress();
            });
            moreAppsHelper.requestMoreApps();
        }
    }

    private static void openStoreTarget(Context context) {
        String target = devPath;
        // Falls back to a fixed developer listing when no path was fetched.
        if (TextUtils.isEmpty(target)) {
            target = "developer?id=ExampleDev";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // The same target is appended to both the market scheme and the web store prefix, so
            // it must work as a path for both.
            intent.setData(Uri.parse("market://" + target));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/" + target));
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Behaves the same as openAppListing.
     */
    public static void openAppListingDirect(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            intent.setData(Uri.parse("market://details?id=com.example.weatherapp"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.weatherapp"));
                context.startActivity(intent);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static void sendFeedbackEmail(Context context) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.lbl_report_problem) + " " + context.getString(R.string.app_name));
        // Unlike the store methods, no NEW_TASK flag is set here.
        context.startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
    }

    public static void shareApp(Context context) {
        List<Intent> intents = new ArrayList<>();

        // These are substrings, not full package names, and createShareIntent matches each one
        // against installed handlers.
        String[] packageNames = {"facebook", "twitter", "plus", "line", "zalo", "gmail"};
        for (String packageName : packageNames) {
            Intent shareIntent = createShareIntent(context, packageName);

            if (shareIntent != null) {
                intents.add(shareIntent);
            }
        }

        if (!intents.isEmpty()) {
            // The first resolved intent becomes the chooser's main target and the rest are added
            // as initial intents, so if only twitter and gmail match, twitter is the main target
            // and gmail the extra one. With none matched, nothing is shown.
            Intent chooser = Intent.createChooser(intents.remove(0), "Share app");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));

            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(chooser);
        }
    }

    private static Intent createShareIntent(Context context, String packageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Adds the persistable URI grant flag on KitKat and later, where that flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }

        if (packageName.equals("gmail")) {
            // Gmail is queried with a wildcard type, and every other name with plain text.
            sendIntent.setType("*/*");
        } else {
            sendIntent.setType("text/plain");
        }

        PackageManager packageManager = context.getPackageManager();
        // Lists the activities that handle this send intent, so the search covers installed apps
        // only.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(sendIntent, 0);


        boolean resolved = false;
        if (!resolvedInfoList.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedInfoList) {
                // The first handler whose lowercased package or activity name contains the name
                // wins, so "line" matches any name containing "line" and the pick depends on list
                // order.
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(packageName) ||
                        resolveInfo.activityInfo.name.toLowerCase().contains(packageName)) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.weatherapp");
                    sendIntent.setPackage(resolveInfo.activityInfo.packageName);

                    resolved = true;
                    break;
                }
            }
        }

        // Null tells shareApp that no installed app matched.
        return resolved ? sendIntent : null;
    }
}
