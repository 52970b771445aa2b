/*
 * Keeps the app's widgets and ongoing notification current, then refreshes weather data when the
 * device is online and a refresh is due. The work thread redraws the widgets, queues the
 * notification service if that setting is on, and posts the refresh to the handler. It then waits
 * until `updating` is cleared by the refresh's success, error or exception path.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.JobIntentService;

import com.utils.ConnectivityChecker;
import com.utils.DebugLog;
import com.droidev.weathersdk.updater.UpdateCallback;
import com.droidev.weathersdk.updater.WeatherUpdater;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class UpdateDataService extends JobIntentService {
    private Context context;

    /**
     * JobIntentService needs the same job id on every enqueue for this class; 10 differs from the
     * 11 used by WidgetService.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateDataService.class, 10, work);
    }
    /**
     * The handler is built while the service is constructed, which Android does on the main
     * thread, so posted refreshes run there rather than on the work thread.
     */
    private Handler handler = new Handler();
    /**
     * Volatile because the flag is cleared from main-thread callbacks and read by the waiting work
     * thread.
     */
    private volatile boolean updating = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        WeatherFormatter.updateWidgets(context);
        if (new AppPreferences(context).isOnGoingNotification()) {
            OnGoingNotificationService.enqueueWork(context, new Intent());
        }
        if (ConnectivityChecker.isConnected(context) && WeatherFormatter.shouldRefresh(context)) {
            // Set before posting so the wait below cannot end before the refresh has started.
            updating = true;
            handler.post(() -> refreshWeather());
        }
        // keep the job alive until the refresh callback clears the flag
        while (updating) {
        }
    }

    private void refreshWeather() {
        try {
            // Every outcome clears `updating`: success, error, or an exception while building or
            // starting the updater; a path that left it set would keep onHandleWork from
            // returning.
            new WeatherUpdater(context.getApplicationContext(), new UpdateCallback() {
                @Override
                public void onSuccess(long l) {
                    DebugLog.log("");
                    WeatherFormatter.updateWidgets(context);
                    if (new AppPreferences(context).isOnGoingNotification()) {
                        int sdkInt = Build.VERSION.SDK_INT;
                    }
                    updating = false;
                }

                @Override
                public void onError(Exception e) {
                    DebugLog.logError(e);
                    updating = false;
                }
            }).start(context.getApplicationContext());
        } catch (Exception e) {
            DebugLog.logError(e);
            updating = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("");
    }
}
