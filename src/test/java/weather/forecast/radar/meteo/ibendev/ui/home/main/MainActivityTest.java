/*
 * Drives MainActivity under Robolectric against TestServer, with Paris and then Denver saved and
 * current location off, so the first place the tabs show is Paris. Each test opens the activity
 * and waits through TestServer.waitFor until the toolbar title and the Now tab temperature match
 * the expected place. It then acts through drawer views, dialogs and shadows of system services,
 * and checks preferences, scheduled jobs, started services or launched screens. The tests share
 * static state, preference and repository singletons and the server, so setUp resets them before
 * any activity is built, and tearDown destroys the activity before it stops the server.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.JobIntentService;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;
import com.evernote.android.job.JobManager;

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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.NotificationHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.services.OnGoingNotificationService;
import weather.forecast.radar.meteo.ibendev.services.RegisterLockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.NavigationDrawerFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabnow.NowFragment;
import weather.forecast.radar.meteo.ibendev.ui.news.WeatherNewsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as MainActivity joins it: HomePresenter, the drawer and the tabs, with the
 * weather of two places from the test weather server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application of the current test; its shadow grants permissions and records
     * started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;
    /**
     * Set by open and by the settings-start test; it stays null when a test builds its own
     * activity, and tearDown checks for that.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // JobIntentService keeps the JobScheduler of an earlier test's application in a static map.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // DialogHelper shows one news dialog at a time and would still hold an earlier test's one.
        ReflectionHelpers.setStaticField(DialogHelper.class, "currentDialog", null);
        // Started before any activity is built, so the first weather requests find the server
        // running.
        server = TestServer.start();
        // Current location off and Celsius, so the tabs hold just the two saved places, and the
        // unit label reads C until a test changes it.
        AppPreferences.getInstance().setSettingCurrentLocation(false);
        AppPreferences.getInstance().setFahrenheitTemperature(false);
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        // Saving order is list order: Paris at index 0 and Denver at index 1, which the drawer row
        // click and getAddresses().get(1) rely on.
        repository.saveAddress(TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG));
        repository.saveAddress(TestServer.place("Denver", TestServer.DENVER_LAT, TestServer.DENVER_LNG));
    }

    @After
    public void tearDown() {
        // controller is null when no activity was opened through it, or when a test already
        // destroyed it and cleared the field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Stopped last, so work done while the activity is destroyed still finds the server
        // running.
        server.stop();
    }

    private void open() {
        // setup runs create, start and resume and makes the activity visible, so its fragments and
        // views exist when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first attached fragment of the type, in the fragment manager's order.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails with a named assertion instead of a NullPointerException in the caller.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private String title() {
        CharSequence title = ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
        // The title can be null before the screen sets it; an empty string lets the waits compare
        // it with equals.
        return title == null ? "" : title.toString();
    }

    private String nowTemperature() {
        return ((TextView) fragment(NowFragment.class).getView().findViewById(R.id.tvTemperature)).getText().toString();
    }

    /** Waits until the tabs show the place with its current temperature from the server. */
    private void waitForPlace(String name, double temperatureF) {
        // Formatting through WeatherFormatter instead of a literal makes the test and the screen
        // round 45.29 the same way; the unit test expects it to read 45 once F is chosen.
        String expected = WeatherFormatter.formatTemperature(temperatureF);
        // Both parts must hold at once, so a title already switched while the old temperature
        // still shows keeps the wait going.
        TestServer.waitFor(() -> name.equals(title()) && expected.equals(nowTemperature()));
    }

    private View drawer() {
        // Looked up on each call, so a drawer view rebuilt between steps is still found.
        return fragment(NavigationDrawerFragment.class).getView();
    }

    private static void click(View view) {
        view.performClick();
        // The condition holds at once, so this call is used only for what waitFor does before it
        // first tests it.
        TestServer.waitFor(() -> true);
    }

    private static void answerLatestDialog(DialogAction action) {
        // Takes the most recently created dialog, so callers click the view that opens it just
        // before.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action));
    }

    private MaterialDialog shownDialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also returns dialogs already dismissed, so only those still showing
            // are matched by title.
            if (dialog.isShowing() && title.equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                return (MaterialDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void homeShowsTheFirstPlaceWeatherFromTheServer() {
        open();
        waitForPlace("Paris", 45.29);
        // Celsius was set in setUp, so the unit label must read C.
        assertEquals("C", ((TextView) fragment(NowFragment.class).getView().findViewById(R.id.tvTypeTemperature)).getText().toString());
    }

    @Test
    public void pickingAPlaceInTheDrawerShowsIt() {
        open();
        waitForPlace("Paris", 45.29);
        RecyclerView list = fragment(NavigationDrawerFragment.class).getView().findViewById(R.id.rv_address);
        // Waits until both saved places have row views; row 1 is Denver, the second one saved.
        TestServer.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitForPlace("Denver", 36.33);
    }

    @Test
    public void currentLocationSwitchedOnElsewhereRefreshesThePlacesOnceFound() throws Exception {
        open();
        waitForPlace("Paris", 45.29);
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        // Denver's id keys the stale weather saved below and the final check.
        long denver = repository.getAddresses().get(1).getId();
        JSONObject stale = new JSONObject(new String(Files.readAllBytes(Paths.get(
                getClass().getResource("/weather-data/denver.json").toURI())), "UTF-8"));
        // The cached current temperature is forced to -40, well away from the server's value, so a
        // refetch is easy to tell apart.
        stale.getJSONObject("currently").put("temperature", -40);
        repository.saveWeather(denver, stale);

        // Fine location is granted, GPS enabled and a fix at Paris stamped with the present time
        // fed in, so a location lookup finds a recent position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(TestServer.PARIS_LAT);
        fix.setLongitude(TestServer.PARIS_LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The switch is turned on and the repository activated directly rather than through this
        // screen, as another screen would do it.
        AppPreferences.getInstance().setSettingCurrentLocation(true);
        repository.activateCurrentLocation();
        // Passes only once Denver's weather is saved again, replacing -40 with the server's
        // reading, such as 36.33.
        TestServer.waitFor(() -> repository.getWeather(denver).getCurrently().getTemperature() > 0);
    }

    @Test
    public void drawerTogglesChangeTheirSettingAndWhatTheyDrive() {
        // Any check of overlay permission during the toggles sees it allowed.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        TestServer.waitFor(() -> true);
        AppPreferences preferences = AppPreferences.getInstance();

        // Switching daily notification on must schedule at least one job request under the daily
        // tag.
        click(drawer().findViewById(R.id.tg_daily_notification));
        assertTrue(preferences.isDailyNotification());
        assertFalse(JobManager.instance().getAllJobRequestsForTag(NotificationHelper.TAG_OF_DAILY_JOB_1).isEmpty());

        click(drawer().findViewById(R.id.tg_notifi_ongoing));
        assertTrue(preferences.isOnGoingNotification());
        // The pending JobScheduler job under this id must run OnGoingNotificationService.
        assertEquals(OnGoingNotificationService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(226).getService().getClassName());

        // Services started while opening are cleared, so the next started service is the one the
        // lock screen toggle started.
        shadowOf(app).clearStartedServices();
        click(drawer().findViewById(R.id.tg_lock_screen));
        assertTrue(preferences.isLockScreenEnabled());
        assertEquals(RegisterLockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(drawer().findViewById(R.id.tg_dark_background));
        assertTrue(preferences.isDarkBackgroundEnabled());
        // The dark background image must be shown once the setting is on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_dark_background).getVisibility());

        // Daily weather news starts on here: one click opens the confirmation dialog, and
        // answering it leaves the feature off.
        click(drawer().findViewById(R.id.tg_daily_weather_news));
        answerLatestDialog(DialogAction.NEGATIVE); // "Turn off"
        assertFalse(WeatherNewsHelper.isEnabled(app));

        // A second click on the same toggle turns it off and leaves no job request under the daily
        // tag.
        click(drawer().findViewById(R.id.tg_daily_notification));
        assertFalse(preferences.isDailyNotification());
        assertTrue(JobManager.instance().getAllJobRequestsForTag(NotificationHelper.TAG_OF_DAILY_JOB_1).isEmpty());

        // Turning the lock screen off asks first, and confirming stops RegisterLockScreenService.
        click(drawer().findViewById(R.id.tg_lock_screen));
        answerLatestDialog(DialogAction.POSITIVE); // "Turn off"
        assertFalse(preferences.isLockScreenEnabled());
        assertEquals(RegisterLockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void unitDialogDoneSavesTheUnitAndTheNowTabRedrawsInIt() {
        open();
        waitForPlace("Paris", 45.29);

        // Two clicks 100 ms apart, then 500 ms of looper time; only one unit dialog may result,
        // which the count below checks.
        click(drawer().findViewById(R.id.lnl_unit_settings));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(drawer().findViewById(R.id.lnl_unit_settings));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long shown = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UnitSettingsDialogFragment).count();
        assertEquals(1, shown);
        // The dialog fragment is found under the tag dialog, and its Dialog holds the unit views.
        Dialog dialog = ((UnitSettingsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        // Flips the temperature unit to F, then Done saves it and closes the dialog.
        click(dialog.findViewById(R.id.tg_temperature));
        click(dialog.findViewById(R.id.btn_done));

        assertTrue(AppPreferences.getInstance().isFahrenheitTemperature());
        assertFalse(dialog.isShowing());
        // The Now tab redraws in the new unit: 45.29 F shows as 45 with label F.
        assertEquals("45", nowTemperature());
        assertEquals("F", ((TextView) fragment(NowFragment.class).getView().findViewById(R.id.tvTypeTemperature)).getText().toString());
    }

    @Test
    public void leavingWithinASecondOfAnOpenSettingsStartDoesNotReachTheGoneScreen() {
        // The start intent asks MainActivity to open the app settings screen.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("OPEN_APP_SETTINGS", true)).setup();
        // 300 ms is inside the one second named by the test, so the activity is still starting its
        // settings path when it is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().stop().destroy();
        // Cleared so tearDown does not pause an activity that is already destroyed.
        controller = null;
        // Delayed work posted during startup now runs after destruction; the test has no
        // assertions and fails only if that work throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void withoutNetworkTheNetworkDialogShowsUntilTheNetworkReturns() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No active network, so the activity opens offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        TestServer.waitFor(() -> true);

        // Found by its title among the dialogs still showing.
        MaterialDialog dialog = shownDialogTitled(app.getString(R.string.network_not_found));
        click(dialog.getActionButton(DialogAction.POSITIVE));
        // The dialog's positive button must open Wi-Fi settings for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // Coming back from settings cancelled, still offline, must leave the same dialog showing.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestServer.waitFor(dialog::isShowing);

        // A connected Wi-Fi network plus the connectivity broadcast stand for the network coming
        // back, after which Paris loads and the dialog is gone.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForPlace("Paris", 45.29);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreAppsWithoutAnAnswerClosesTheWaitAndOpensTheDeveloperListing() {
        open();
        // Opening More apps with no answer must end in a VIEW intent to the store's developer
        // listing.
        click(drawer().findViewById(R.id.lnl_more_app));
        // A one-slot array, since the lambda below can only capture effectively final locals yet
        // must hand back the found intent.
        Intent[] listing = {null};
        TestServer.waitFor(() -> {
            // Other starts, such as a permission request, may come first.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Keeps the latest VIEW intent among everything drained from the started list.
                listing[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : listing[0];
            }
            return listing[0] != null;
        });

        assertTrue(listing[0].getDataString().startsWith("market://developer?id="));
        // No progress dialog may still be showing once the listing has opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
