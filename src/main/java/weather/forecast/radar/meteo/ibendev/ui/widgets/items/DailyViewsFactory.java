/*
 * Supplies the five rows of a daily-forecast home-screen widget list. The host calls onCreate once
 * and onDataSetChanged on each refresh, and both rebuild items through loadItems. loadItems
 * resolves the widget's address, picks a window of the daily data by the current page, and turns
 * each day into a ForecastItem. getViewAt then renders one row per index from items, showing
 * weekday, icon and temperatures, and attaches the address name and id as a click fill-in. A
 * widget id placed in WidgetStore.pendingDailyPages moves the window one page forward on the next
 * refresh.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetAddressNavigator;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class DailyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private RemoteViews views;
    /**
     * Rebuilt in place by every loadItems call. A null entry renders as a dash placeholder row,
     * and getViewAt reads only indexes below its size.
     */
    private List<ForecastItem> items = new ArrayList<>();
    private int appWidgetId;
    private boolean fahrenheit;
    private WeatherSdk sdk;
    private WidgetAddressNavigator addressLoader;
    private AppPreferences settings;
    /**
     * Empty until a load finds daily data. It and timezone keep their last loaded values when a
     * later load finds none.
     */
    private String addressName = "";
    /**
     * Display name of the device's default zone, passed to formatInZone until a load supplies the
     * forecast's own timezone.
     */
    private String timezone = TimeZone.getDefault().getDisplayName();

    /**
     * Starts from the id WidgetStore holds for this widget. loadItems compares it with the
     * resolved address to tell when paging must restart.
     */
    private long addressId;
    /**
     * Zero-based index of the window shown. It is raised in onDataSetChanged and set back to zero
     * on an address change, an overrun or missing data.
     */
    private int page = 0;


    public DailyViewsFactory(Context context, Intent intent) {
        this.context = context;

        this.settings = new AppPreferences(this.context);
        // Without the extra, the id falls back to INVALID_APPWIDGET_ID, and every WidgetStore
        // lookup in this factory uses that value.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.addressId = WidgetStore.getWidgetAddressId(this.context, this.appWidgetId);
        // getViewAt converts temperatures only when fahrenheit is false.
        this.fahrenheit = settings.isFahrenheitTemperature();
        this.sdk = new WeatherSdk();
        this.sdk.init(this.context, "weather.forecast.radar.meteo.ibendev");
        this.addressLoader = new WidgetAddressNavigator(sdk.getAddressRepository());
    }

    @Override
    public void onCreate() {

        loadItems();
    }


    @Override
    public void onDataSetChanged() {
        // Re-read on each refresh so a unit change in settings shows without recreating the
        // factory.
        fahrenheit = settings.isFahrenheitTemperature();

        // Removing the id consumes the request, so one entry moves the list by exactly one page.
        if (WidgetStore.pendingDailyPages.contains(String.valueOf(appWidgetId))) {
            WidgetStore.pendingDailyPages.remove(String.valueOf(appWidgetId));
            page++;
        }

        loadItems();
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getCount() {
        // The row count is fixed at five whatever items holds. A row past the size of items gets
        // the bare layout with only the click fill-in.
        return 5;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public RemoteViews getViewAt(int i) {
        // A fresh RemoteViews is built on each call, and the larger-screen layout replaces it when
        // WidgetStore reports a large resolution.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_daily_item);
        if (WidgetStore.isLargeResolution(context)) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_daily_item_s8);
        }
        if (i <= items.size() - 1) {
            ForecastItem forecast = items.get(i);
            if (forecast != null) {
                // EEE gives the abbreviated weekday name, formatted in the forecast's timezone
                // rather than the device's.
                views.setTextViewText(R.id.tv_day_item_widget_hourly,
                        NetworkUtils.formatInZone(forecast.time, timezone, "EEE"));

                views.setImageViewResource(R.id.iv_summary_item_widget_hourly,
                        WeatherFormatter.getWeatherIcon(forecast.icon, forecast.summary));
                // Math.round gives the nearest whole degree with halves rounding up, so 21.5 shows
                // as 22 and -0.5 as 0.
                if (!fahrenheit) {
                    views.setTextViewText(R.id.tv_temp_max_item_widget_hourly,
                            String.valueOf(Math.round(WeatherFormatter.toCelsius(forecast.maxTemp))));
                    views.setTextViewText(R.id.tv_temp_min_item_widget_hourly,
                            String.valueOf(Math.round(WeatherFormatter.toCelsius(forecast.minTemp))));
                } else {
                    views.setTextViewText(R.id.tv_temp_max_item_widget_hourly,
                            String.valueOf(Math.round(forecast.maxTemp)));
                    views.setTextViewText(R.id.tv_temp_min_item_widget_hourly,
                            String.valueOf(Math.round(forecast.minTemp)));
                }
            } else {
                views.setTextViewText(R.id.tv_day_item_widget_hourly, "--");
                // A null bitmap blanks the icon so the placeholder row shows no weather image.
                views.setImageViewBitmap(R.id.iv_summary_item_widget_hourly, null);
                views.setTextViewText(R.id.tv_temp_max_item_widget_hourly, "--");
                views.setTextViewText(R.id.tv_temp_min_item_widget_hourly, "--");
            }
        }

        // The host merges these extras into the list's pending intent template when a row is
        // tapped, carrying the address of the latest load.
        Intent clickIntent = new Intent();
        clickIntent.putExtra("ADDRESS_NAME", addressName);
        clickIntent.putExtra("ADDRESS_ID", addressId);
        views.setOnClickFillInIntent(R.id.ll_item_widget_hourly, clickIntent);
        return views;
    }

    private ForecastItem toForecastItem(DataDay d) {
        ForecastItem item = new ForecastItem();
        item.icon = d.getIcon();
        item.summary = d.getSummary();
        // Scales the SDK time by 1000 into milliseconds, so 1700000000 becomes 1700000000000, the
        // unit passed to formatInZone.
        item.time = d.getTime() * 1000L;
        item.minTemp = d.getTemperatureMin();
        item.maxTemp = d.getTemperatureMax();
        return item;
    }

    private void loadItems() {

        int position = WidgetStore.getWidgetAddressPosition(context, appWidgetId);
        // Resolves the address for the widget's stored position. A null result leads to
        // placeholder rows.
        Address address = addressLoader.assignAddressToWidget(context, position, appWidgetId);
        // Cleared before the new rows are built, so nothing from the previous load survives.
        items.clear();
        List<ForecastItem> widgetDailyItemList = new ArrayList<>();

        if (address != null) {
            // An address different from the last one restarts paging at the first window.
            if (addressId != address.getId()) {
                page = 0;
            }
            addressId = address.getId();
            WeatherEntity entity = address.getWeatherEntity();

            if (entity != null && entity.getDaily() != null && entity.getDaily().getData() != null) {
                timezone = entity.getTimezone();
                addressName = address.getAddressName();
                int start;
                int end;

                // Resets to the first page once page*5 reaches the number of days. With 8 days,
                // page 1 stays (5 < 8) but page 2 wraps to 0 (10 >= 8).
                if ((page - 1) * 5 >= entity.getDaily().getData().size() || page * 5 >= entity.getDaily().getData().size()) {
                    page = 0;
                }

                start = page * 5;
                end = (page + 1) * 5;

                // shift the window back so the last page still shows a full set of days
                if (end >= entity.getDaily().getData().size()) {
                    // With 8 days on page 1, start 5 and end 10 become start 5 - (10 - 7) = 2.
                    start = start - (end - (entity.getDaily().getData().size() - 1));
                }

                // The bound is inclusive, but index size-1 is never taken. With 8 days, page 0
                // adds indexes 0 to 5 and page 1 adds 2 to 6, and getCount shows only the first
                // five.
                for (int i = start; i <= end; i++) {
                    if (i < entity.getDaily().getData().size() - 1) {
                        widgetDailyItemList.add(toForecastItem(entity.getDaily().getData().get(i)));
                    }
                }
            } else {
                // Without daily data, six null rows render as dashes and page returns to zero.
                fillPlaceholders();
            }
        } else {
            fillPlaceholders();
        }

        // Appends the built rows. When data was found, items holds only real days, because the
        // placeholders are added only on the no-data paths.
        items.addAll(widgetDailyItemList);
    }


    /**
     * Adds six nulls (indexes 0 through 5) and resets paging to the first window.
     */
    public void fillPlaceholders() {
        page = 0;
        for (int i = 0; i <= 5; i++) {
            items.add(null);
        }
    }


}
