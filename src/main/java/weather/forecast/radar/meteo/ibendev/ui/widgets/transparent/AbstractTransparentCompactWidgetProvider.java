/*
 * Builds and pushes the RemoteViews of a compact transparent weather widget. updateWidget resolves
 * the widget's address from its stored position, inflates the size-specific layout and applies the
 * configured opacity. It then fills name, date, clock, summary and temperatures from the address's
 * cached weather, or shows dashes and may request a fetch when none is cached. The address, views
 * and weather it leaves in protected fields are what subclasses read right after calling
 * super.updateWidget.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetAddressNavigator;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetSettings;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;
import weather.forecast.radar.meteo.ibendev.ui.widgets.base.WeatherWidgetProvider;

public abstract class AbstractTransparentCompactWidgetProvider extends WeatherWidgetProvider {

    /**
     * Set on every updateWidget call and read by subclass overrides straight after it, so they
     * describe only the widget id most recently updated.
     */
    protected Address address;
    protected RemoteViews views;
    protected WeatherEntity weather;


    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        // The navigator is created on the first update, from the address repository held in
        // dependencies.
        if (widgetAddressNavigator == null) {
            widgetAddressNavigator = new WidgetAddressNavigator(dependencies.getAddressRepository());
        }

        int position = WidgetStore.getWidgetAddressPosition(context, widgetId);
        // The widget's stored position picks which saved address it shows; a null result leads to
        // the error layout below.
        address = widgetAddressNavigator.assignAddressToWidget(context, position, widgetId);

        views = new RemoteViews(context.getPackageName(), getLayoutId(context));

        applyTransparency(context, views, widgetId, WidgetSettings.getTransparentWidgetOpacity(context));

        if (address == null) {
            views = createErrorViews(context, widgetId);
            // Clearing weather here keeps subclasses, which test weather before writing their
            // detail fields, from reusing data left by an earlier update.
            weather = null;

        } else {

            weather = address.getWeatherEntity();
            // A current-location address shows a generic label unless the user chose to see its
            // place name.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowCurrentLocationName(context)) {
                views.setTextViewText(R.id.tv_address_name, context.getString(R.string.txt_current_location));
            } else {
                views.setTextViewText(R.id.tv_address_name, address.getAddressName());
            }

            boolean refreshAnim = false;

            views.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));
            if (weather != null) {

                // The offset from getTimeOffset feeds DateFormatter.formatNow for both the clock
                // and the AM/PM marker below.
                int gmtOffset = getTimeOffset(address, weather);
                views.setTextViewText(R.id.tv_widget_date, formatDate(context, weather.getTimezone(), weather.getCurrently()));
                views.setTextViewText(R.id.tv_summary, WeatherFormatter.translateSummary(weather.getCurrently().getSummary(), context));
                views.setImageViewResource(R.id.iv_summary, getSummaryIcon(
                        weather.getCurrently().getSummary(), weather.getCurrently().getIcon()));
                // Temperatures are rounded, converted when the unit is C, then rounded again; in
                // the other branch the second round leaves the whole number unchanged. A reading
                // of 68.6 becomes 69 before any conversion. Index 0 of the daily list supplies
                // today's max and min.
                if (temperatureUnit.equals("C")) {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weather.getCurrently().getTemperature())))));
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMax())))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherFormatter.toCelsius(Math.round(weather.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    views.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(Math.round(weather.getCurrently().getTemperature()))));
                    views.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weather.getDaily().getData().get(0).getTemperatureMax()))));
                    views.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weather.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // In 12h mode the hour uses hh:mm and tv_time_type gets the AM/PM marker from
                // pattern a; in 24h mode that field is emptied.
                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNow(gmtOffset, "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, DateFormatter.formatNow(gmtOffset, "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNow(gmtOffset, "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }

                fillWeatherViews(context, address, weather);
            } else {

                // A fetch is requested only when this widget has stored widget text and the
                // network is up. The same flag drives the spinner below.
                refreshAnim = WidgetStore.hasWidgetText(widgetId) && NetworkUtils.isNetworkAvailable(context);
                if (refreshAnim) {
                    requestWeatherUpdate(context, address);
                }

                // Without weather the date and clock come from the device's current time through
                // NetworkUtils.formatTime, with a fixed weekday, month and day pattern.
                views.setTextViewText(R.id.tv_widget_date, NetworkUtils.formatTime(System.currentTimeMillis(), "EEEE, MMMM dd"));
                views.setTextViewText(R.id.tv_summary, "--");
                views.setTextViewText(R.id.tv_temp, "--");
                views.setTextViewText(R.id.tv_temp_max, "--");
                views.setTextViewText(R.id.tv_temp_min, "--");
                views.setImageViewResource(R.id.iv_summary, R.drawable.ic_cloudy_max);

                if (timeFormat.equals("12h")) {
                    views.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                    views.setTextViewText(R.id.tv_time_type, NetworkUtils.formatTime(System.currentTimeMillis(), "a"));
                } else {
                    views.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
                    views.setTextViewText(R.id.tv_time_type, "");
                }
            }

            // updateRefreshState runs before the spinner swap, so when a fetch was just requested
            // the refresh icon is hidden and the animation shown over whatever it set.
            updateRefreshState(context, widgetId);

            if (refreshAnim) {
                views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }
            // applyAddress gets the finished views and the resolved address before the single push
            // below.
            applyAddress(context, views, widgetId, address);
        }

        appWidgetManager.updateAppWidget(widgetId, views);
    }
}
