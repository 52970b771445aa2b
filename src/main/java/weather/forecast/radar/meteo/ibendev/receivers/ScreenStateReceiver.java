/*
 * When the screen turns on or the user unlocks, starts the weather news service if the helper
 * allows it and a connection exists. It then queues a data refresh, but only when more than one
 * minute has passed since the previous screen event. The time of the last event is kept in
 * PrefsStore under "last_time_screen_on".
 */
package weather.forecast.radar.meteo.ibendev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.ConnectivityChecker;
import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.utils.PrefsStore;

import weather.forecast.radar.meteo.ibendev.services.GetDataService;
import weather.forecast.radar.meteo.ibendev.services.UpdateDataService;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug("action: " + action);
        if (action == null) {
            return;
        }
        // Screen on and user present can arrive close together; the running-service check and the
        // one-minute gap keep the second event from starting the news service or a refresh again.
        if (action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_USER_PRESENT)) {
            showWeatherNews(context);
            refreshDataOnScreenOn(context);
        }
    }

    public void showWeatherNews(Context context) {
        DebugLog.debug("can Show Weather News: " + WeatherNewsHelper.canShowWeatherNews(context));
        // Nothing starts unless the helper allows news and the device is connected; an exception
        // while checking or starting the service is only printed.
        if (!WeatherNewsHelper.canShowWeatherNews(context) || !ConnectivityChecker.isConnected(context)) {
            return;
        }
        try {
            if (!NetworkUtils.isServiceRunning(context, GetDataService.class)) {
                GetDataService.start(context, new Intent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshDataOnScreenOn(Context context) {
        // The stored time is overwritten before the comparison, so the gap is measured between
        // consecutive screen events, not between refreshes. For example, events at 0 s, 50 s and
        // 100 s give gaps of 50 s each, so neither of the later events refreshes. With nothing
        // stored, the default 0 makes the gap the whole current epoch time, so the first event
        // always refreshes.
        long LAST_TIME_SCREEN_ON = PrefsStore.get(context, "last_time_screen_on", 0L);
        PrefsStore.put(context, "last_time_screen_on", System.currentTimeMillis());
        // not refresh too many time
        long oneMinute = 1 * 60 * 1000;
        long timeRefresh = System.currentTimeMillis() - LAST_TIME_SCREEN_ON;
        if (timeRefresh > oneMinute) {
            DebugLog.debug("LAST_TIME_SCREEN_ON greater than 1 minute");
            UpdateDataService.enqueueWork(context, new Intent());
        }
    }
}
