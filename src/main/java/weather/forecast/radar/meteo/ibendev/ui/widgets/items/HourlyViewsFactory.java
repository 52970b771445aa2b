/*
 * Supplies the five rows of an hourly-forecast widget list, built like the daily factory but from
 * the address's hourly data. loadItems runs from onCreate and from each onDataSetChanged. It
 * resolves the widget's address, derives the forecast's UTC offset in milliseconds, and copies a
 * window of hours chosen by page into items as ForecastItem rows. getViewAt renders each row with
 * an icon, one temperature and a clock time in 12- or 24-hour form, plus the address name and id
 * as a click fill-in. A widget id in WidgetStore.pendingHourlyPages moves the window forward one
 * page on the next refresh.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetAddressNavigator;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetStore;

public class HourlyViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private RemoteViews views;
    /**
     * volatile makes each read see the latest list reference, while loadItems clears and refills
     * the same list in place.
     */
    private volatile List<ForecastItem> items = new ArrayList<>();
    private int appWidgetId;
    private boolean fahrenheit;
    /**
     * Chooses hh:mm a over HH:mm in getViewAt, and is refreshed from settings on each data change.
     */
    private boolean use12HourClock;
    private WeatherSdk sdk;
    private AppPreferences settings;
    private WidgetAddressNavigator addressLoader;
    /**
     * Added to each hour's time when formatting. It stays 0 until a load finds hourly data.
     */
    private int utcOffsetMillis = 0;
    private String addressName = "";
    private String timezone = TimeZone.getDefault().getDisplayName();

    /**
     * Seeded from WidgetStore. loadItems compares it with the resolved address to decide whether
     * paging restarts.
     */
    private long addressId;
    /**
     * Zero-based index of the window shown. It is reset to zero on an address change, an overrun
     * or missing data.
     */
    private int page = 0;

    public HourlyViewsFactory(Context context, Intent intent) {
        this.context = context;

        this.settings = new AppPreferences(this.context);
        // Without the extra, the id falls back to INVALID_APPWIDGET_ID, which every WidgetStore
        // lookup in this factory then uses.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.addressId = WidgetStore.getWidgetAddressId(this.context, this.appWidgetId);
        this.fahrenheit = settings.isFahrenheitTemperature();
        this.use12HourClock = settings.isFormatTime12h();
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
        // Units and clock format are re-read on each refresh so settings changes show without
        // recreating the factory.
        this.fahrenheit = this.settings.isFahrenheitTemperature();
        this.use12HourClock = this.settings.isFormatTime12h();

        // Hourly paging uses pendingHourlyPages, separate from the pendingDailyPages set that drives the
        // daily widget; each entry advances one page.
        if (WidgetStore.pendingHourlyPages.contains(String.valueOf(appWidgetId))) {
            WidgetStore.pendingHourlyPages.remove(String.valueOf(appWidgetId));
            this.page++;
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
        // Always five rows. A row past the size of items gets the bare layout plus the click
        // fill-in.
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
        // A new RemoteViews is built on each call, and the larger-screen layout replaces it on
        // large resolutions.
        views = new RemoteViews(context.getPackageName(), R.layout.widget_hourly_item);
        if (WidgetStore.isLargeResolution(context)) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_hourly_item_s8);
        }
        if (i <= items.size() - 1) {
            ForecastItem forecast = items.get(i);
            if (forecast != null) {
                views.setImageViewResource(R.id.iv_summary_item_widget_hourly,
                        WeatherFormatter.getWeatherIcon(forecast.icon, forecast.summary));
                // Hourly items carry one temperature in both fields, so only maxTemp is shown. It
                // goes through toCelsius unless fahrenheit is set, then is rounded to a whole
                // number.
                if (!this.fahrenheit) {
                    views.setTextViewText(R.id.tv_temp_max_item_widget_hourly,
                            String.valueOf(Math.round(WeatherFormatter.toCelsius(forecast.maxTemp))));
                } else {
                    views.setTextViewText(R.id.tv_temp_max_item_widget_hourly,
                            String.valueOf(Math.round(forecast.maxTemp)));
                }

                // hh:mm a gives a 12-hour time with an AM/PM marker and HH:mm a 24-hour time, both
                // shifted by utcOffsetMillis.
                if (use12HourClock) {
                    views.setTextViewText(R.id.tv_day_item_widget_hourly,
                            DateFormatter.formatWithOffset(forecast.time, utcOffsetMillis, "hh:mm a"));
                } else {
                    views.setTextViewText(R.id.tv_day_item_widget_hourly,
                            DateFormatter.formatWithOffset(forecast.time, utcOffsetMillis, "HH:mm"));
                }


            } else {
                // Placeholder row: dashes for time and temperature, and a null bitmap to blank the
                // icon.
                views.setTextViewText(R.id.tv_day_item_widget_hourly, "--");
                views.setImageViewBitmap(R.id.iv_summary_item_widget_hourly, null);
                views.setTextViewText(R.id.tv_temp_max_item_widget_hourly, "--");
            }
        }

        // The host merges these extras into the list's pending intent template on tap, carrying
        // the address of the latest load.
        Intent clickIntent = new Intent();
        clickIntent.putExtra("ADDRESS_NAME", addressName);
        clickIntent.putExtra("ADDRESS_ID", addressId);
        views.setOnClickFillInIntent(R.id.ll_item_widget_hourly, clickIntent);
        return views;
    }

    private ForecastItem toForecastItem(DataHour d) {
        ForecastItem item = new ForecastItem();
        item.icon = d.getIcon();
        item.summary = d.getSummary();
        // Multiplies the SDK time by 1000 into milliseconds before formatting.
        item.time = d.getTime() * 1000L;
        // One hourly temperature fills both min and max so the shared ForecastItem shape serves
        // hourly rows.
        item.minTemp = d.getTemperature();
        item.maxTemp = d.getTemperature();
        return item;
    }

    private void loadItems() {

        int position = WidgetStore.getWidgetAddressPosition(context, appWidgetId);
        // Resolves the widget's address from its stored position. A null result leads to
        // placeholder rows.
        Address address = addressLoader.assignAddressToWidget(context, position, appWidgetId);
        this.items.clear();
        List<ForecastItem> widgetHourlyItemList = new ArrayList<>();

        if (address != null) {
            // A different address from last time restarts paging at the first window.
            if (addressId != address.getId()) {
                page = 0;
            }
            addressId = address.getId();
            WeatherEntity entity = address.getWeatherEntity();

            if (entity != null && entity.getHourly() != null && !WeatherFormatter.isNullOrEmpty(entity.getHourly().getData())) {
                int start;
                int end;

                try {
                    // The offset is in hours and is scaled by 3,600,000, so 5.5 gives 19,800,000
                    // ms and -3 gives -10,800,000. The int cast drops any fraction.
                    utcOffsetMillis = (int) (entity.getOffset() * 60.0f * 60.0f * 1000.0f);
                } catch (NumberFormatException e) {
                    // keep the previous offset
                }

                addressName = address.getAddressName();
                // With 48 hours, page 9 stays (45 < 48) and page 10 wraps to 0 (50 >= 48).
                if ((page - 1) * 5 >= entity.getHourly().getData().size() || page * 5 >= entity.getHourly().getData().size()) {
                    page = 0;
                }

                start = page * 5;
                end = (page + 1) * 5;

                // shift the window back so the last page still shows a full set of hours
                if (end >= entity.getHourly().getData().size()) {
                    // With 48 hours on page 9, start 45 and end 50 become 45 - (50 - 47) = 42.
                    start = start - (end - (entity.getHourly().getData().size() - 1));
                }

                // Index size-1 is never taken. Page 0 keeps indexes 0 to 5, and page 9 of 48 keeps
                // 42 to 46. Any exception while reading an hour ends the loop, keeping the rows
                // already added.
                for (int i = start; i <= end; i++) {
                    try {
                        if (i < entity.getHourly().getData().size() - 1) {
                            widgetHourlyItemList.add(toForecastItem(entity.getHourly().getData().get(i)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } else {
                // Without hourly data, six null rows render as dashes and page returns to zero.
                fillPlaceholders();
            }
        } else {
            fillPlaceholders();
        }

        // Appends the built rows. When data was found, items holds only real hours.
        this.items.addAll(widgetHourlyItemList);
    }

    /**
     * Adds six nulls (indexes 0 through 5) and resets paging to the first window.
     */
    public void fillPlaceholders() {
        page = 0;
        for (int i = 0; i <= 5; i++) {
            this.items.add(null);
        }
    }

}
