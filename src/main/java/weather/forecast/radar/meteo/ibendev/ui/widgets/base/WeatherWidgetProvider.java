/*
 * Base of the app's home-screen widgets. Every broadcast first re-initialises WeatherSdk and reads
 * the temperature unit and time format, and only then goes to AppWidgetProvider. That order
 * matters because the standard update reaches updateWidget inside super.onReceive. Tap actions
 * come back here as explicit broadcasts carrying one widget id. A subclass's updateWidget builds
 * its RemoteViews with these helpers. applyTransparency or createErrorViews must run first,
 * because they set the remoteViews that updateRefreshState writes to. A refresh sets the widget's
 * text in WidgetStore as the spinner flag and queues WidgetService work for the address.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.RemoteViews;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.WeatherEntity;
import com.utils.DebugLog;
import com.utils.NetworkUtils;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.services.WidgetService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetAddressNavigator;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetSettings;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;
import weather.forecast.radar.meteo.ibendev.ui.widgets.items.WidgetDailyService;
import weather.forecast.radar.meteo.ibendev.ui.widgets.items.WidgetHourlyService;

/**
 * Base of the home-screen widgets. APPWIDGET_UPDATE redraws every given instance through
 * updateWidget, and the widget's own taps come back here as explicit broadcasts to
 * getProviderClass() carrying the widget id.
 */
public abstract class WeatherWidgetProvider extends AppWidgetProvider {

    /**
     * Private action names; tapIntent sends them only to getProviderClass, so they come back to
     * this onReceive.
     */
    private static final String ACTION_PREVIOUS_ADDRESS = "weather.forecast.radar.meteo.ibendev.WIDGET_PREVIOUS_ADDRESS";
    private static final String ACTION_NEXT_ADDRESS = "weather.forecast.radar.meteo.ibendev.WIDGET_NEXT_ADDRESS";
    private static final String ACTION_REFRESH = "weather.forecast.radar.meteo.ibendev.WIDGET_REFRESH";
    private static final String ACTION_SETTINGS = "weather.forecast.radar.meteo.ibendev.WIDGET_SETTINGS";
    private static final String ACTION_DATE = "weather.forecast.radar.meteo.ibendev.WIDGET_DATE";
    private static final String ACTION_TIME = "weather.forecast.radar.meteo.ibendev.WIDGET_TIME";
    private static final String ACTION_NEXT_HOURLY_PAGE = "weather.forecast.radar.meteo.ibendev.WIDGET_NEXT_HOURLY_PAGE";
    private static final String ACTION_NEXT_DAILY_PAGE = "weather.forecast.radar.meteo.ibendev.WIDGET_NEXT_DAILY_PAGE";

    /**
     * Created lazily in onReceive from the SDK's address repository, which must be initialised
     * first.
     */
    protected WidgetAddressNavigator widgetAddressNavigator;
    protected WeatherSdk dependencies;
    // "C" when the stored Fahrenheit values are shown converted, "F" otherwise.
    protected String temperatureUnit;
    // "12h" or "24h".
    protected String timeFormat;

    // The views being drawn, as handed to applyTransparency or made by createErrorViews.
    private RemoteViews remoteViews;

    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId);

    public abstract Class getProviderClass();

    public abstract int getLayoutId(Context context);

    public abstract int getRowCount();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before super.onReceive so that onUpdate, and through it updateWidget, sees an
        // initialised SDK and current units.
        dependencies = WeatherSdk.getInstance();
        dependencies.init(context, "weather.forecast.radar.meteo.ibendev");
        AppPreferences settings = new AppPreferences(context);
        temperatureUnit = settings.isFahrenheitTemperature() ? "F" : "C";
        timeFormat = settings.isFormatTime12h() ? "12h" : "24h";

        // Standard widget broadcasts are dispatched here. Those with a single id and no matching
        // case below fall through the switch.
        super.onReceive(context, intent);

        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Without an action or a widget id there is nothing to act on.
        if (intent.getAction() == null || widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        if (widgetAddressNavigator == null) {
            widgetAddressNavigator = new WidgetAddressNavigator(dependencies.getAddressRepository());
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        switch (intent.getAction()) {
            case ACTION_PREVIOUS_ADDRESS:
                widgetAddressNavigator.showPreviousAddress(context, widgetId, getProviderClass());
                break;
            case ACTION_NEXT_ADDRESS:
                widgetAddressNavigator.showNextAddress(context, widgetId, getProviderClass());
                break;
            case ACTION_REFRESH:
                // The widget text drives the spinner until WidgetService removes it by address id.
                long addressId = WidgetStore.getWidgetAddressId(context, widgetId);
                // Setting the text first means the redraw below already shows the spinner. For
                // example, address 7 stores "7" for this widget.
                WidgetStore.setWidgetText(widgetId, String.valueOf(addressId));
                // Marked before the work starts, so requestWeatherUpdate during the redraw below
                // does not queue a second refresh.
                WidgetStore.markUpdated(addressId);
                startRefresh(context, addressId);
                updateWidget(context, appWidgetManager, widgetId);
                break;
            case ACTION_NEXT_HOURLY_PAGE:
                // The widget id goes into the pending set as a string, and the list's factory is
                // then asked to reload its data.
                WidgetStore.pendingHourlyPages.add(String.valueOf(widgetId));
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_hourly);
                break;
            case ACTION_NEXT_DAILY_PAGE:
                WidgetStore.pendingDailyPages.add(String.valueOf(widgetId));
                appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.lv_daily);
                break;
            case ACTION_SETTINGS:
                // The extra's value is the same string as its key.
                startActivity(context, openAppIntent(context).putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS"));
                break;
            case ACTION_DATE:
                // Read at tap time: the calendar and alarm switches do not redraw the widgets.
                startActivity(context, WidgetSettings.isOpenCalendarWhenClickDate(context)
                        ? Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
                        : openAppIntent(context));
                break;
            case ACTION_TIME:
                // With no alarm app the launch fails inside startActivity and is only logged.
                startActivity(context, WidgetSettings.isOpenAlarmWhenClickTime(context)
                        ? new Intent(AlarmClock.ACTION_SHOW_ALARMS) : openAppIntent(context));
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id is drawn on its own, so one broken widget does not stop the redraw of the
        // others.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is placed.
        WidgetStore.updateAll(context);
    }

    protected boolean isNote8(Context context) {
        // Decided by the device model prefix alone; the context is not used.
        return Build.MODEL != null && Build.MODEL.startsWith("SM-N950");
    }

    protected boolean isS8(Context context) {
        // Delegates to WidgetStore.isLargeResolution.
        return WidgetStore.isLargeResolution(context);
    }

    protected boolean isHighlight(Context context) {
        // True at xxxhdpi (640 dpi) or denser.
        return context.getResources().getDisplayMetrics().densityDpi >= android.util.DisplayMetrics.DENSITY_XXXHIGH;
    }

    /**
     * alpha is the opacity of the widget's dark background, from 0 (clear) to 1.
     */
    protected void applyTransparency(Context context, RemoteViews views, int widgetId, float alpha) {
        remoteViews = views;
        // Scaled to the 0–255 image alpha, for example 0.5 gives round(127.5) = 128 and 1 gives
        // 255. The views are kept for updateRefreshState.
        views.setInt(R.id.iv_widget_background, "setImageAlpha", Math.round(alpha * 255));
    }

    /**
     * Shown when there is no saved address: a message, and a tap opens the app.
     */
    protected RemoteViews createErrorViews(Context context, int widgetId) {
        // Built on the subclass's own layout, so that layout must contain the views set below.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        applyTransparency(context, views, widgetId, WidgetSettings.getTransparentWidgetOpacity(context));
        views.setTextViewText(R.id.tv_address_name, context.getString(R.string.msg_widget_no_address));
        // The widget id as request code keeps each widget's launch PendingIntent apart.
        views.setOnClickPendingIntent(R.id.fl_widget_root, PendingIntent.getActivity(context, widgetId,
                openAppIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    /**
     * The date of the weather's time in the given zone, or today in that zone without weather.
     */
    protected String formatDate(Context context, String timeZoneId, Currently currently) {
        // The weather time is in seconds and is converted to milliseconds, for example 3600
        // becomes 3,600,000.
        long time = currently == null ? System.currentTimeMillis() : currently.getTime() * 1000L;
        // Gives the full weekday, the full month name and a two-digit day in the place's zone.
        return NetworkUtils.formatInZone(time, timeZoneId, "EEEE, MMMM dd");
    }

    /**
     * The address's UTC offset in milliseconds; the weather gives it in hours.
     */
    protected int getTimeOffset(Address address, WeatherEntity weather) {
        // For example, an offset of 2 hours gives 2 × 3,600,000 = 7,200,000 ms. The address is not
        // used.
        return (int) (weather.getOffset() * 60 * 60 * 1000);
    }

    protected int getSummaryIcon(String summary, String icon) {
        return WeatherFormatter.getWeatherIcon(icon, summary);
    }

    protected String formatWindSpeed(Context context, double windSpeed) {
        return WeatherFormatter.formatWindSpeed(context, windSpeed);
    }

    /**
     * Weather older than half an hour, the age at which WidgetService reloads, is fetched again.
     */
    protected void fillWeatherViews(Context context, Address address, WeatherEntity weather) {
        // 30 × 60 × 1000 = 1,800,000 ms. Weather updated 45 minutes ago (2,700,000 ms) triggers a
        // request, while 20 minutes ago does not.
        if (System.currentTimeMillis() - weather.getUpdated() >= 30 * 60 * 1000L) {
            requestWeatherUpdate(context, address);
        }
    }

    /**
     * Asks WidgetService for this address's weather, at most once per two minutes.
     */
    protected void requestWeatherUpdate(Context context, Address address) {
        // Marking before starting means other widgets on the same address, drawn within the
        // window, skip their own request.
        if (WidgetStore.isUpdateDue(address.getId())) {
            WidgetStore.markUpdated(address.getId());
            startRefresh(context, address.getId());
        }
    }

    /**
     * The spinner shows while a refresh for this widget is running.
     */
    protected void updateRefreshState(Context context, int widgetId) {
        // The text stored by ACTION_REFRESH doubles as the refreshing flag.
        boolean refreshing = WidgetStore.hasWidgetText(widgetId);
        // Writes to whichever views were last handed to applyTransparency or made by
        // createErrorViews, so call it after one of them in the same draw.
        remoteViews.setViewVisibility(R.id.iv_refresh_widget, refreshing ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * The taps: previous and next address, refresh, settings, date, time, and the whole widget
     * opening the app on the address.
     */
    protected void applyAddress(Context context, RemoteViews views, int widgetId, Address address) {
        // All taps share the widget id as request code but differ in action, so each gets its own
        // broadcast PendingIntent.
        views.setOnClickPendingIntent(R.id.iv_previous_address, tapIntent(context, widgetId, ACTION_PREVIOUS_ADDRESS));
        views.setOnClickPendingIntent(R.id.iv_next_address, tapIntent(context, widgetId, ACTION_NEXT_ADDRESS));
        views.setOnClickPendingIntent(R.id.iv_refresh_widget, tapIntent(context, widgetId, ACTION_REFRESH));
        views.setOnClickPendingIntent(R.id.iv_setting_widget, tapIntent(context, widgetId, ACTION_SETTINGS));
        views.setOnClickPendingIntent(R.id.tv_widget_date, tapIntent(context, widgetId, ACTION_DATE));
        views.setOnClickPendingIntent(R.id.tv_widget_hour, tapIntent(context, widgetId, ACTION_TIME));
        views.setViewVisibility(R.id.iv_setting_widget, WidgetSettings.isShowSettingOnWidget(context) ? View.VISIBLE : View.GONE);
        // One switch shows or hides the date, the hour and the AM/PM label together.
        int dateTime = WidgetSettings.isShowDateTime(context) ? View.VISIBLE : View.GONE;
        views.setViewVisibility(R.id.tv_widget_date, dateTime);
        views.setViewVisibility(R.id.tv_widget_hour, dateTime);
        views.setViewVisibility(R.id.tv_time_type, dateTime);
        // The id is sent as a primitive long.
        views.setOnClickPendingIntent(R.id.fl_widget_root, PendingIntent.getActivity(context, widgetId,
                openAppIntent(context).putExtra("ADDRESS_ID", address.getId().longValue()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * The hourly list on three rows and more, the daily list on four. A row tap opens the app on
     * the address that the list factory fills in.
     */
    protected void applyWeatherStyle(Context context, RemoteViews views, int widgetId) {
        // For example, a row count of 3 gets the hourly list only, 4 or more gets both, and 1 or 2
        // gets neither.
        if (getRowCount() >= 3) {
            applyList(context, views, widgetId, R.id.lv_hourly, WidgetHourlyService.class);
            views.setOnClickPendingIntent(R.id.iv_next_hourly, tapIntent(context, widgetId, ACTION_NEXT_HOURLY_PAGE));
        }
        if (getRowCount() >= 4) {
            applyList(context, views, widgetId, R.id.lv_daily, WidgetDailyService.class);
            views.setOnClickPendingIntent(R.id.iv_next_daily, tapIntent(context, widgetId, ACTION_NEXT_DAILY_PAGE));
        }
    }

    private void applyList(Context context, RemoteViews views, int widgetId, int listId, Class service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // A distinct data URI per widget, so each widget gets its own factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(listId, intent);
        // Mutable, so the rows' fill-in extras reach the app.
        views.setPendingIntentTemplate(listId, PendingIntent.getActivity(context, widgetId + listId,
                openAppIntent(context), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
    }

    private PendingIntent tapIntent(Context context, int widgetId, String action) {
        // An explicit component, so the broadcast reaches only this provider class.
        Intent intent = new Intent(context, getProviderClass());
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // FLAG_UPDATE_CURRENT lets a redraw replace the extras of an existing intent with the same
        // action and widget.
        return PendingIntent.getBroadcast(context, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static Intent openAppIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed outside an activity; CLEAR_TOP brings the app's launcher activity to
        // the top, clearing anything stacked above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // Started from a receiver, so it must open in a new task.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // With no matching app, such as a missing calendar, the tap does nothing but log.
            DebugLog.logException(e);
        }
    }

    private static void startRefresh(Context context, long addressId) {
        // No component is set here; the refresh flag and address id travel as extras to
        // WidgetService.
        Intent intent = new Intent();
        intent.putExtra("WIDGET_REFRESH", true);
        intent.putExtra("ADDRESS_ID", addressId);
        // The work is queued rather than done in the receiver.
        WidgetService.enqueueWork(context, intent);
    }
}
