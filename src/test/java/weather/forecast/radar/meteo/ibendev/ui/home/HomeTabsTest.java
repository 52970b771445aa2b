/*
 * Runs MainActivity against the test weather server. setUp deletes all saved places, saves Paris,
 * loads its weather through WeatherLoader and waits for it, then builds the activity and shows
 * Paris. Celsius, km/h and 24-hour time are fixed so the expected strings stay the same. Tests
 * find the tab fragments by class in the support fragment manager and read texts and adapter
 * counts from their views. Dialog tests click, idle the looper, then search the shown dialogs for
 * a known view. The radar tests call the WebViewClient callbacks by hand to reproduce failed and
 * offline loads.
 */
package weather.forecast.radar.meteo.ibendev.ui.home;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.home.hourly.HourlyByTimeFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.tabRadar.TabRadarFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.DailyFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.HourlyFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.NowFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs, hosted by MainActivity and fed with a place whose weather came from the test
 * weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private TestServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Address paris;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // These unit and time-format preferences fix the strings checked below, such as "7" for
        // 45.29 °F and "6.4 " for the wind.
        AppPreferences.getInstance().setFahrenheitTemperature(false);
        AppPreferences.getInstance().setWindSpeedUnit("Kmh");
        AppPreferences.getInstance().setFormatTime12h(false);
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        // Clears places left by earlier tests, so Paris is the only one.
        for (Address old : repository.getAddresses()) {
            repository.deleteAddress(old);
        }
        paris = TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG);
        repository.saveAddress(paris);
        // The callbacks do nothing on purpose; completion is found by polling for the weather
        // entity below.
        new WeatherLoader(RuntimeEnvironment.getApplication(), new WeatherListener() {
            @Override
            public void onSuccess(String key, long addressId) {
            }

            @Override
            public void onFailure(String key, long addressId) {
            }
        }).load(paris.getLatitude(), paris.getLongitude(), paris.getId());
        TestServer.waitFor(() -> paris.getWeatherEntity() != null);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.showAddress(paris, false);
        // Idles once so the work that showAddress posts runs before any tab is read.
        TestServer.waitFor(() -> true);
    }

    @After
    public void tearDown() {
        // The activity is torn down before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Returns the first fragment of that class and throws if no such tab was created.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Throws if the view is missing or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(View root, int id) {
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Formats epoch seconds as HH:mm in the Europe/Paris zone; the hourly test expects the first
     * row's time to match this.
     */
    private static String parisTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        return format.format(new Date(seconds * 1000L));
    }

    private static Dialog shownDialogWith(int id) {
        // getShownDialogs also keeps dialogs already dismissed, so isShowing is checked before the
        // view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows the view");
    }

    private static void click(View view) {
        view.performClick();
        // Idles the main looper so work posted by the click, such as a dialog or a fragment
        // change, has run.
        TestServer.waitFor(() -> true);
    }

    @Test
    public void nowTabShowsCurrentConditionsAndStripsInChosenUnits() {
        View now = tab(NowFragment.class).getView();
        // 45.29 °F now, 49 / 39 °F today, 4 mph wind
        assertEquals("7", text(now, R.id.tvTemperature));
        assertEquals("C", text(now, R.id.tvTypeTemperature));
        // (49 − 32) × 5/9 = 9.44 shows as "9", and (39 − 32) × 5/9 = 3.89 shows as "4", so the
        // values are rounded to the nearest whole degree.
        assertEquals("9", text(now, R.id.tvMaxTemperature));
        assertEquals("4", text(now, R.id.tvMinTemperature));
        // 4 mph × 1.609 ≈ 6.44 km/h; only the start is checked because the unit label follows.
        assertTrue(text(now, R.id.tv_wind_speed), text(now, R.id.tv_wind_speed).startsWith("6.4 "));
        // 48 hourly rows and 8 day rows, matching the hours and days in the test data.
        assertEquals(48, count(now, R.id.rvHour));
        assertEquals(8, count(now, R.id.rvDay));
        assertEquals(8, count(now, R.id.rvChartDaily));
    }

    @Test
    public void currentDetailsDialogShowsRainChanceAndWindSpeed() {
        click(tab(NowFragment.class).getView().findViewById(R.id.view_detail_current));
        View dialog = shownDialogWith(R.id.tv_rain_probability).getWindow().getDecorView();
        // The percentage follows a closing parenthesis in this text, so only the end is compared.
        assertTrue(text(dialog, R.id.tv_rain_probability).endsWith(")0%"));
        assertTrue(text(dialog, R.id.tv_wind_speed).startsWith("6.4 "));
    }

    @Test
    public void hourlyTabListsTheHours() {
        RecyclerView list = tab(HourlyFragment.class).getView().findViewById(R.id.rvHour);
        List<DataHour> hours = paris.getWeatherEntity().getHourly().getData();
        assertEquals(48, list.getAdapter().getItemCount());
        // The first visible row must show the first hour of the data.
        assertEquals(parisTime(hours.get(0).getTime()), text(list.getChildAt(0), R.id.tvTimeHour));
        assertEquals("7", text(list.getChildAt(0), R.id.tvTemperature));
    }

    @Test
    public void dailyTabListsTheDaysAndShowsADaysDetails() {
        RecyclerView list = tab(DailyFragment.class).getView().findViewById(R.id.rv_day);
        assertEquals(8, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("9", text(first, R.id.tvMaxTemperature));

        click(first.findViewById(R.id.ll_detail_weather_item));
        Dialog dialog = shownDialogWith(R.id.tvMaxTemperature);
        assertEquals("9", ((TextView) dialog.findViewById(R.id.tvMaxTemperature)).getText().toString());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvMinTemperature)).getText().toString());
        // The daily detail dialog shows this day's rain chance, 4%, after a closing parenthesis.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_chance_of_rain)).getText().toString().endsWith(")4%"));
    }

    @Test
    public void dailyTabListsTheDaysWithoutAnHourlyBlock() throws Exception {
        // Reads the raw Paris answer and drops its hourly block, to check the daily tab does not
        // need it.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(
                getClass().getResource("/weather-data/paris.json").toURI())), "UTF-8"));
        json.remove("hourly");
        Address place = new Address();
        // An id of -1 marks a place that was never saved to the repository.
        place.setId(-1L);
        place.setWeatherEntity(new WeatherEntity(json, false));
        activity.showAddress(place, false);
        TestServer.waitFor(() -> true);
        assertEquals(8, count(tab(DailyFragment.class).getView(), R.id.rv_day));
    }

    @Test
    public void dayTapOpensTheHoursOfThatDay() {
        // The third day, which matches the row clicked below at index 2.
        DataDay day = paris.getWeatherEntity().getDaily().getData().get(2);
        RecyclerView days = tab(NowFragment.class).getView().findViewById(R.id.rvDay);
        click(days.getChildAt(2).findViewById(R.id.tv_day_of_week));

        HourlyByTimeFragment screen = tab(HourlyByTimeFragment.class);
        assertTrue(text(screen.getView(), R.id.tv_hourly_time).startsWith("Hourly weather"));
        HourlyFragment child = (HourlyFragment) screen.getChildFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = child.getView().findViewById(R.id.rvHour);
        // The child list is filled after the fragment appears, so the test waits for a full day of
        // 24 hours.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 24);
        List<?> hours = ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getItems();
        long first = ((DataHour) hours.get(0)).getTime();
        // Times are in seconds, so the first hour must fall within [day, day + 86400).
        assertTrue(first >= day.getTime() && first < day.getTime() + 24 * 3600);
    }

    @Test
    public void radarTabLoadsThePlaceAndAppliesThePickedLayer() {
        View radar = tab(TabRadarFragment.class).getView();
        WebView webView = radar.findViewById(R.id.web_view_radar);
        // The page URL must contain the place's coordinates joined by a comma.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(TestServer.PARIS_LAT + "," + TestServer.PARIS_LNG));

        click(radar.findViewById(R.id.iv_drop_menu));
        RecyclerView menu = radar.findViewById(R.id.rv_drop_menu);
        // Waits until the menu rows are laid out, so the second row exists.
        TestServer.waitFor(() -> menu.getChildCount() > 1);
        String label = text(menu.getChildAt(1), R.id.tv_type_map_radar);
        click(menu.getChildAt(1).findViewById(R.id.view_type_radar_item));

        assertEquals("RAIN", AppPreferences.getInstance().getRadarType());
        assertEquals(label, text(radar, R.id.tv_type_radar));
        // The picked layer is applied with a javascript: URL on the loaded page, not by loading
        // the page again.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:W.overlays.rain."));
        assertEquals(View.GONE, ((ViewGroup) radar.findViewById(R.id.fr_drop_menu_radar)).getVisibility());
    }

    @Test
    public void reloadStaysAfterAFailedRadarLoadAndLoadsThePageAgain() {
        View radar = tab(TabRadarFragment.class).getView();
        WebView webView = radar.findViewById(R.id.web_view_radar);
        WebViewClient failed = shadowOf(webView).getWebViewClient();
        // A main-page load error through the older callback must hide the WebView.
        failed.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, webView.getVisibility());

        View reload = radar.findViewById(R.id.iv_radar_reload);
        assertTrue(reload.isShown());
        // Loading a blank page first means a later Paris URL can only come from the reload.
        webView.loadUrl("about:blank");
        click(reload);
        // The reload installs a new WebViewClient instead of reusing the failed one.
        assertTrue(shadowOf(webView).getWebViewClient() != failed);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(TestServer.PARIS_LAT + "," + TestServer.PARIS_LNG));
    }

    @Test
    public void nowTabRadarFinishedOfflineLoadsThePageAgainLater() {
        WebView webView = tab(NowFragment.class).getView().findViewById(R.id.web_radar_address);
        TestServer.waitFor(() -> shadowOf(webView).getWebViewClient() != null);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Marks the network as disconnected, so the page-finished callback below runs while
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online again and blanked, so a second showAddress must load the radar page once more.
        webView.loadUrl("about:blank");
        activity.showAddress(paris, false);
        TestServer.waitFor(() -> true);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("radar-mobile?lat=" + TestServer.PARIS_LAT));
    }

    @Test
    public void radarTabMapIsShownAndCenteredDespiteAFailedResource() {
        WebView webView = tab(TabRadarFragment.class).getView().findViewById(R.id.web_view_radar);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String page = shadowOf(webView).getLastLoadedUrl();
        client.onPageStarted(webView, page, null);
        // A failed subresource, not the main frame, must leave the map visible.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://tiles.example/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, null);
        client.onPageFinished(webView, page);
        assertEquals(View.VISIBLE, webView.getVisibility());

        webView.loadUrl("about:blank");
        // 3.5 seconds of looper time lets the delayed centering run; because of the blank load
        // just before, a javascript: URL can only come from that step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
    }
}
