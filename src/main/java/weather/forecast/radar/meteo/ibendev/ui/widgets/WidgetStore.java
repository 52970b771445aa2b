/*
 * Shared static state for the widgets: in-memory maps of widget texts and per-address refresh
 * times, a persisted JSON mapping from widget id to its chosen address, a resolution flag, and the
 * clock and power-save broadcast receivers. The in-memory maps last only as long as the process,
 * while the address mapping survives in preferences. Callers write the mapping with
 * saveWidgetAddress and read it back by widget id. updateAll re-registers the receivers and then
 * asks every provider with placed widgets to redraw.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;

import com.utils.DebugLog;
import com.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import weather.forecast.radar.meteo.ibendev.receivers.ClockReceiver;
import weather.forecast.radar.meteo.ibendev.receivers.PowerSaveModeReceiver;

public class WidgetStore {
    private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    private static Map<Integer, String> widgetTexts = new HashMap<Integer, String>();
    /**
     * Keyed by address id, valued by the wall-clock millis of the last markUpdated call; used to
     * throttle refreshes per address.
     */
    private static Map<Long, Long> lastUpdateTimes = new HashMap<Long, Long>();

    private static ClockReceiver clockReceiver;
    private static PowerSaveModeReceiver powerSaveModeReceiver;

    public static List<String> pendingHourlyPages = new ArrayList<String>();
    public static List<String> pendingDailyPages = new ArrayList<String>();

    public static boolean hasWidgetText(int widgetId) {
        // True only when an entry exists and its text is non-empty, so a stored empty string
        // counts as no text.
        return widgetTexts.containsKey(widgetId) && !widgetTexts.get(widgetId).isEmpty();
    }

    public static boolean isUpdateDue(Long addressId) {
        if (lastUpdateTimes.containsKey(addressId)) {
            long lastUpdateTime = lastUpdateTimes.get(addressId);
            // 2 * 60 * 1000 is 120000 ms, so an address marked 90 seconds ago is not due, one
            // marked 3 minutes ago is, and one never marked is always due.
            if (System.currentTimeMillis() - lastUpdateTime < 2 * 60 * 1000) {
                return false;
            }
        }
        return true;
    }

    public static void markUpdated(Long addressId) {
        lastUpdateTimes.put(addressId, System.currentTimeMillis());
    }

    /**
     * Dropping the entry makes the next isUpdateDue call for that address return true.
     */
    public static void clearUpdateTime(Long addressId) {
        if (lastUpdateTimes.containsKey(addressId)) {
            lastUpdateTimes.remove(addressId);
        }
    }

    public static void removeWidgetText(String text) {
        // Removes only the first widget whose text equals the argument; the loop stops right after
        // the removal, so other widgets with the same text keep their entries.
        for (Object k : widgetTexts.keySet()) {
            if (widgetTexts.get(k).equals(text)) {
                widgetTexts.remove(k);
                break;
            }
        }
    }

    public static void setWidgetText(int widgetId, String text) {
        widgetTexts.put(widgetId, text);
    }

    /**
     * All widgets share one preference string holding a JSON object keyed by widget id, e.g.
     * {"12":{"address_id":5,"address_position":1}}; this reads it, adds or replaces this widget's
     * entry, and writes the whole object back. Any exception is swallowed, so the caller cannot
     * tell whether the save happened.
     */
    public static void saveWidgetAddress(Context context, int widgetId, long addressId, int addressPosition) {
        try {
            String allAppsId = PreferenceHelper.get(context, "weather.forecast.radar.meteo.ibendev.WIDGET_APP_IDS", "");
            // A preference that has never been written reads back as the empty default, so it is
            // replaced with an empty JSON object to let the parse succeed.
            if (allAppsId.isEmpty()) {
                allAppsId = "{}";
            }
            JSONObject widgetJsonObject = new JSONObject(allAppsId);

            JSONObject addressObject = new JSONObject();
            addressObject.put("address_id", addressId);
            addressObject.put("address_position", addressPosition);

            widgetJsonObject.put(String.valueOf(widgetId), addressObject);
            PreferenceHelper.put(context, "weather.forecast.radar.meteo.ibendev.WIDGET_APP_IDS", widgetJsonObject.toString());
        } catch (Exception e) {
        }
    }

    public static long getWidgetAddressId(Context context, int widgetId) {
        try {
            String allAppsId = PreferenceHelper.get(context, "weather.forecast.radar.meteo.ibendev.WIDGET_APP_IDS", "");
            if (allAppsId.isEmpty()) {
                allAppsId = "{}";
            }
            JSONObject widgetJsonObject = new JSONObject(allAppsId);
            // Throws when this widget has no entry; the catch logs it and the method returns -1.
            return widgetJsonObject.getJSONObject(String.valueOf(widgetId)).getLong("address_id");
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        return -1;
    }

    public static int getWidgetAddressPosition(Context context, int widgetId) {
        try {
            String allAppsId = PreferenceHelper.get(context, "weather.forecast.radar.meteo.ibendev.WIDGET_APP_IDS", "");
            if (allAppsId.isEmpty()) {
                allAppsId = "{}";
            }
            JSONObject widgetJsonObject = new JSONObject(allAppsId);
            // A widget with no entry yields -1 without logging; the navigator's next and previous
            // methods treat -1 through their wrap-around branches.
            return widgetJsonObject.getJSONObject(String.valueOf(widgetId)).getInt("address_position");
        } catch (Exception e) {
        }
        return -1;
    }

    public static void setLargeResolution(Context context, boolean largeResMode) {
        PreferenceHelper.put(context, "weather.forecast.radar.meteo.ibendevLARGE_RESOLUTION", largeResMode);
    }

    public static boolean isLargeResolution(Context context) {
        return PreferenceHelper.get(context, "weather.forecast.radar.meteo.ibendevLARGE_RESOLUTION", false);
    }

    public static void registerClockReceiver(Context context) {
        try {
            // Unregistering first keeps at most one clock receiver registered, so repeated calls
            // do not stack receivers that each handle every minute tick.
            unregisterClockReceiver(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.setPriority(989);
            clockReceiver = new ClockReceiver();
            context.registerReceiver(clockReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterClockReceiver(Context context) {
        try {
            // Only the instance that was registered can be unregistered
            if (clockReceiver != null) {
                context.unregisterReceiver(clockReceiver);
                // Clearing the field makes a second unregister call a no-op rather than a call on
                // an already removed receiver.
                clockReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerPowerSaveReceiver(Context context) {
        try {
            IntentFilter ifilter = new IntentFilter();
            ifilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            // This does not drop an earlier instance itself, so callers unregister first, as
            // updateAll does.
            powerSaveModeReceiver = new PowerSaveModeReceiver();
            context.registerReceiver(powerSaveModeReceiver, ifilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the widgets' clock and power-save receivers, then redraws every placed widget.
     */
    public static void updateAll(Context context) {
        // Receivers are registered on the application context, so their registration is tied to
        // the application rather than to the caller's context.
        Context appContext = context.getApplicationContext();
        registerClockReceiver(appContext);
        unregisterPowerSaveReceiver(appContext);
        registerPowerSaveReceiver(appContext);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Only providers with at least one placed widget get the update broadcast, each carrying
        // all of that provider's widget ids.
        for (Class provider : WidgetUtils.PROVIDERS) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
            if (appWidgetIds.length > 0) {
                Intent intent = new Intent(context, provider);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(intent);
            }
        }
    }

    public static void unregisterPowerSaveReceiver(Context context) {
        try {
            if (powerSaveModeReceiver != null) {
                context.unregisterReceiver(powerSaveModeReceiver);
                powerSaveModeReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
