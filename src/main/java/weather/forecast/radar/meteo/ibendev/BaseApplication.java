/*
 * Sets up the app once per process: it stores itself as the shared instance, then initializes the
 * preferences, background jobs, news helper and weather SDK in that order. Activities are expected
 * to call activate and deactivate so that isActivityVisible reports whether one of them is in
 * front. The Volley queue is built on first use and shared by every request.
 */
package weather.forecast.radar.meteo.ibendev;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.droidev.weathersdk.WeatherSdk;

import weather.forecast.radar.meteo.ibendev.jobs.AppJobCreator;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

/**
 * Application entry: sets up the preferences and the request queue, and tracks whether an
 * activity of the app is in front.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static boolean activityVisible;

    private RequestQueue requestQueue;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activate() {
        activityVisible = true;
    }

    public static void deactivate() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that code they run can already reach getInstance.
        instance = this;
        AppPreferences.getInstance().init(this);
        // android-job's ids start above the fixed ids that the JobIntentServices enqueue under (10 to 226).
        JobConfig.setJobIdOffset(1000);
        JobManager.create(this).addJobCreator(new AppJobCreator());
        WeatherNewsHelper.setup(this);
        WeatherSdk.getInstance().init(this, "weather.forecast.radar.meteo.ibendev");
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the shared queue holds no activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets a caller cancel all of its requests together through the queue's
        // cancelAll(tag).
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
