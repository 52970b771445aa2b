/*
 * Robolectric tests that place app widgets through the shadow AppWidgetManager and check what the
 * providers render. The weather comes from a local TestServer through the SDK's address
 * repository. They also cover the widget settings screen and the widgets guide. setUp starts the
 * server and empties the repository. The helpers add places, optionally waiting for their weather,
 * bind a widget id and send it the update broadcast, click views in the rendered widget, and build
 * the list factories of the 4x4 widget. Expected texts convert the server's Fahrenheit to Celsius
 * and format times in the weather's own zone. The main looper is idled after every broadcast or
 * click so the provider's update has landed before the asserts.
 */
package weather.forecast.radar.meteo.ibendev.ui.widgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.services.WidgetService;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.widget_guide.AppWidgetSettingActivity;
import weather.forecast.radar.meteo.ibendev.ui.widget_guide.AppWidgetsGuideActivity;
import weather.forecast.radar.meteo.ibendev.ui.widgets.items.WidgetDailyService;
import weather.forecast.radar.meteo.ibendev.ui.widgets.items.WidgetHourlyService;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x1;
import weather.forecast.radar.meteo.ibendev.ui.widgets.transparent.WidgetTransparentProvider_4x4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * placeWidget takes the next value on each call, so widgets placed in one test never share an
     * id.
     */
    private static int nextWidgetId = 100;

    private TestServer server;
    private Application app;
    private AddressRepository repository;
    /**
     * The manager of the application context; openWidgetSettings binds the same widget again in
     * the activity's own manager.
     */
    private AppWidgetManager manager;

    @Before
    public void setUp() throws Exception {
        // Started before anything loads weather and stopped in tearDown, so each test gets its own
        // server.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        repository = WeatherSdk.getInstance().getAddressRepository();
        // Deleting every stored place means the first place added in a test is the first one the
        // widgets show.
        for (Address address : repository.getAddresses()) {
            repository.deleteAddress(address);
        }
        manager = AppWidgetManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void widget4x1ShowsFirstPlaceTemperatureAndTodaysRange() {
        // Paris is added first, so the 4x1 widget must show it even though Denver's weather is
        // loaded too.
        Address paris = addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, true);
        addPlace("Denver", TestServer.DENVER_LAT, TestServer.DENVER_LNG, true);

        int id = placeWidget(WidgetTransparentProvider_4x1.class);

        // paris was read back from the repository after its load finished, so its entity holds the
        // server's weather.
        WeatherEntity weather = paris.getWeatherEntity();
        DataDay today = weather.getDaily().getData().get(0);
        assertEquals("Paris", text(id, R.id.tv_address_name));
        // The reading is rounded in Fahrenheit before conversion; for example 71.6 becomes 72,
        // then (72 - 32) * 5 / 9 = 22.2 becomes "22". The 4x4 rows below convert the raw value
        // with no first rounding.
        assertEquals(celsius(Math.round(weather.getCurrently().getTemperature())), text(id, R.id.tv_temp));
        assertEquals(celsius(Math.round(today.getTemperatureMax())), text(id, R.id.tv_temp_max));
        assertEquals(celsius(Math.round(today.getTemperatureMin())), text(id, R.id.tv_temp_min));
        // The date is the weather's day at the place.
        assertEquals(format("EEEE, MMMM dd", weather.getTimezone(), weather.getCurrently().getTime()),
                text(id, R.id.tv_widget_date));
    }

    @Test
    public void widget4x4ListsShowHoursAndDays() {
        Address paris = addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, true);
        int id = placeWidget(WidgetTransparentProvider_4x4.class);
        WeatherEntity weather = paris.getWeatherEntity();
        String zone = weather.getTimezone();

        // Before any paging, row 1 of the hourly list shows hour index 1, and row 2 of the daily
        // list shows day index 2. The daily rows reuse the hourly row's view ids.
        View hour = row(WidgetHourlyService.class, id, 1);
        DataHour dataHour = weather.getHourly().getData().get(1);
        assertEquals(format("HH:mm", zone, dataHour.getTime()), text(hour, R.id.tv_day_item_widget_hourly));
        assertEquals(celsius(dataHour.getTemperature()), text(hour, R.id.tv_temp_max_item_widget_hourly));

        View day = row(WidgetDailyService.class, id, 2);
        DataDay dataDay = weather.getDaily().getData().get(2);
        assertEquals(format("EEE", zone, dataDay.getTime()), text(day, R.id.tv_day_item_widget_hourly));
        assertEquals(celsius(dataDay.getTemperatureMax()), text(day, R.id.tv_temp_max_item_widget_hourly));
        assertEquals(celsius(dataDay.getTemperatureMin()), text(day, R.id.tv_temp_min_item_widget_hourly));
    }

    @Test
    public void nextPageTapMovesTheHourlyListOnFiveHours() {
        Address paris = addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, true);
        int id = placeWidget(WidgetTransparentProvider_4x4.class);
        // This one factory is kept across the click, unlike row(), which builds a fresh factory
        // each time.
        RemoteViewsService.RemoteViewsFactory hourly = factory(WidgetHourlyService.class, id);

        click(id, R.id.iv_next_hourly);
        // Row 0 is read only after onDataSetChanged, so the factory must pick up the new page
        // there and not only in onCreate. After one next tap, row 0 shows hour index 5.
        hourly.onDataSetChanged();

        DataHour fifth = paris.getWeatherEntity().getHourly().getData().get(5);
        View row = hourly.getViewAt(0).apply(app, null);
        assertEquals(format("HH:mm", paris.getWeatherEntity().getTimezone(), fifth.getTime()), text(row, R.id.tv_day_item_widget_hourly));
    }

    @Test
    public void nextAndPreviousMoveToTheOtherPlace() {
        // Weather is not loaded because only the place names are checked.
        addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, false);
        addPlace("Denver", TestServer.DENVER_LAT, TestServer.DENVER_LNG, false);
        int id = placeWidget(WidgetTransparentProvider_4x1.class);
        assertEquals("Paris", text(id, R.id.tv_address_name));

        // Paging wraps both ways with two places: next from Denver returns to Paris, and previous
        // from Paris goes to Denver.
        click(id, R.id.iv_next_address);
        assertEquals("Denver", text(id, R.id.tv_address_name));
        click(id, R.id.iv_next_address);
        assertEquals("Paris", text(id, R.id.tv_address_name));
        click(id, R.id.iv_previous_address);
        assertEquals("Denver", text(id, R.id.tv_address_name));
    }

    @Test
    public void refreshTapReloadsThePlacesWeather() throws Exception {
        // Saved without weather, so the widget shows the "--" placeholder until the refresh.
        Address paris = addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, false);
        int id = placeWidget(WidgetTransparentProvider_4x1.class);
        assertEquals("--", text(id, R.id.tv_temp));

        click(id, R.id.iv_refresh_widget);
        View spinner = shadowOf(manager).getViewFor(id).findViewById(R.id.iv_refresh_widget_animation);
        // The tap alone makes the spinner visible, before any weather has loaded.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // The job that the tap enqueued, run as JobIntentService runs it: off the main thread.
        RefreshJob service = Robolectric.setupService(RefreshJob.class);
        // ADDRESS_ID is put as a primitive long, matching the getLongExtra reads in
        // SettingsActivityTest.
        Intent work = new Intent().putExtra("WIDGET_REFRESH", true).putExtra("ADDRESS_ID", paris.getId().longValue());
        Thread job = new Thread(() -> service.run(work));
        job.start();
        // Each poll advances the main looper by one fake second, which runs what the job posts to
        // the main thread (WeatherSdk.runOnMain, for example). Polling ends once the worker thread
        // has ended.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return !job.isAlive();
        });

        assertEquals(celsius(Math.round(paris.getWeatherEntity().getCurrently().getTemperature())), text(id, R.id.tv_temp));
        // The spinner is looked up again so the check reads the widget as the manager holds it
        // after the job's update.
        spinner = shadowOf(manager).getViewFor(id).findViewById(R.id.iv_refresh_widget_animation);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void opacitySettingChangesWidgetBackground() {
        addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, false);
        int id = placeWidget(WidgetTransparentProvider_4x1.class);
        // The returned activity's manager also has the widget bound, which is where the apply
        // below lands.
        AppWidgetSettingActivity activity = openWidgetSettings(id);
        ShadowAppWidgetManager activityManager = shadowOf(AppWidgetManager.getInstance(activity));

        activity.findViewById(R.id.rl_change_opacity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) activity.findViewById(R.id.seek_bar_opacity)).setProgress(60);
        activity.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the activity's manager, since the apply broadcast reaches the provider with
        // the activity's context.
        ImageView background = activityManager.getViewFor(id).findViewById(R.id.iv_widget_background);
        assertEquals(Math.round(0.6f * 255), background.getImageAlpha());
    }

    @Test
    public void dateAndTimeSwitchShowsOrHidesThemOnTheWidget() {
        addPlace("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG, false);
        int id = placeWidget(WidgetTransparentProvider_4x1.class);
        AppWidgetSettingActivity activity = openWidgetSettings(id);
        assertEquals(activity.getString(R.string.lbl_widget_settings), activity.getSupportActionBar().getTitle().toString());
        CompoundButton showDateTime = activity.findViewById(R.id.switch_show_date_time);

        // Setting true and then false proves the switch drives the date and hour views both ways,
        // and that they stay in step.
        for (boolean shown : new boolean[]{true, false}) {
            showDateTime.setChecked(shown);
            shadowOf(Looper.getMainLooper()).idle();
            View widget = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(id);
            assertEquals(shown ? View.VISIBLE : View.GONE, widget.findViewById(R.id.tv_widget_date).getVisibility());
            assertEquals(shown ? View.VISIBLE : View.GONE, widget.findViewById(R.id.tv_widget_hour).getVisibility());
        }
    }

    @Test
    public void guideOpensItsPages() {
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        assertEquals(activity.getString(R.string.lbl_app_widgets), activity.getSupportActionBar().getTitle().toString());
        RecyclerView previews = activity.findViewById(R.id.rv_app_widgets);
        // There are 16 widget previews in the list.
        assertEquals(16, previews.getAdapter().getItemCount());
        // A RecyclerView creates its child views only during layout, so without this getChildAt(0)
        // would be null.
        previews.measure(0, 0);
        previews.layout(0, 0, 1000, 2000);

        previews.getChildAt(0).findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager_widget_guide);
        TextView next = activity.findViewById(R.id.tv_next_guide);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.lbl_next), next.getText().toString());
        // Three next taps step the pager through pages 1 to 3. On the fourth and last page the
        // label turns into "ok got it".
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.ll_next_page).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(activity.getString(R.string.lbl_ok_got_it), next.getText().toString());

        // On the last page the button leaves the guide for the list.
        activity.findViewById(R.id.ll_next_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null pager means the guide's views left the hierarchy, and the title shows the list is
        // back.
        assertNull(activity.findViewById(R.id.pager_widget_guide));
        assertEquals(activity.getString(R.string.lbl_app_widgets), activity.getSupportActionBar().getTitle().toString());
    }

    /** Runs WidgetService's work the way JobIntentService does. */
    public static class RefreshJob extends WidgetService {
        /**
         * onHandleWork is protected, so this package-level wrapper lets the test call it on a
         * thread of its own.
         */
        void run(Intent work) {
            onHandleWork(work);
        }
    }

    /**
     * Saves a place built by TestServer. With load set, it blocks until the SDK's loader reports
     * success, and a failure throws with the loader's key. It returns the stored copy.
     */
    private Address addPlace(String name, double lat, double lng, boolean load) {
        Address address = TestServer.place(name, lat, lng);
        repository.saveAddress(address);
        if (load) {
            // A one-slot array because the anonymous listener can only capture effectively final
            // locals.
            boolean[] done = {false};
            new WeatherLoader(app, new WeatherListener() {
                @Override
                public void onSuccess(String key, long addressId) {
                    done[0] = true;
                }

                @Override
                public void onFailure(String key, long addressId) {
                    throw new AssertionError(key);
                }
            }).load(lat, lng, address.getId());
            TestServer.waitFor(() -> done[0]);
        }
        // Read back from the repository so a caller that loaded weather gets the stored entity.
        // Without a load it has no weather yet.
        return repository.getAddress(address.getId());
    }

    private AppWidgetSettingActivity openWidgetSettings(int widgetId) {
        AppWidgetSettingActivity activity = Robolectric.buildActivity(AppWidgetSettingActivity.class).setup().get();
        // Robolectric keeps app-widget state per context, and a broadcast sent from the activity
        // reaches the provider with the activity's context: that manager holds the widget too.
        ShadowAppWidgetManager activityManager = shadowOf(AppWidgetManager.getInstance(activity));
        activityManager.addInstalledProvider(manager.getAppWidgetInfo(widgetId));
        activityManager.bindAppWidgetId(widgetId, manager.getAppWidgetInfo(widgetId).provider);
        return activity;
    }

    /** Binds a new widget and sends it the system's APPWIDGET_UPDATE broadcast. */
    private int placeWidget(Class<? extends AppWidgetProvider> provider) {
        // Robolectric also hands an explicit broadcast to every receiver whose filter matches it;
        // the system hands it to the named one only. So only this provider stays registered.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider && wrapper.broadcastReceiver.getClass() != provider) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        // A fresh id from the shared counter, e.g. 100 for the first widget placed.
        int id = nextWidgetId++;
        // Only the provider's component is set; that is all the shadow manager needs in order to
        // bind the id.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).bindAppWidgetId(id, info.provider);
        // An explicit broadcast that carries just this one id, as the system sends when a widget
        // is added.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Delivers the broadcast so onUpdate has rendered the widget before the id is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private void click(int widgetId, int viewId) {
        // The click fires the PendingIntent that the provider set on that view; the idle then lets
        // the provider handle it.
        shadowOf(manager).getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service, int widgetId) {
        Intent intent = new Intent(app, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Built as the host would build it: the service is created, asked for a factory for this
        // widget id, and onCreate is called before any row is read.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(intent);
        factory.onCreate();
        return factory;
    }

    private View row(Class<? extends RemoteViewsService> service, int widgetId, int position) {
        // A new factory on each call reflects the current state as read at creation. apply()
        // inflates the RemoteViews into a real view so its texts can be read.
        return factory(service, widgetId).getViewAt(position).apply(app, null);
    }

    private String text(int widgetId, int viewId) {
        return text(shadowOf(manager).getViewFor(widgetId), viewId);
    }

    private static String text(View root, int viewId) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent.
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    /** The server's values are Fahrenheit; Celsius is the app's default unit. */
    private static String celsius(double fahrenheit) {
        // Math.round gives a long, so the text has no decimal part. For example, 71.6 gives (39.6
        // * 5) / 9 = 22.0, shown as "22".
        return String.valueOf(Math.round((fahrenheit - 32) * 5 / 9.0));
    }

    private static String format(String pattern, String zone, long seconds) {
        // The default locale, like the app, so day and month names match the rendered text.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(zone));
        // The weather times are Unix seconds, so they are scaled to the milliseconds that Date
        // expects.
        return format.format(new Date(seconds * 1000));
    }
}
