/*
 * Tests the radar screen, which takes a saved place through the ADDRESS_ID long extra, loads a
 * radar page for it in a WebView and lets the user step through the saved places, pick an overlay
 * layer and return the shown place to the home screen. setUp saves Paris and then Denver and keeps
 * both Address objects, so tests can open the screen at either one and compare ids. The WebView
 * shadow records each loaded URL, including the javascript URL that switches the layer.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.models.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    private TestServer server;
    private Address paris;
    private Address denver;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
        paris = TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG);
        denver = TestServer.place("Denver", TestServer.DENVER_LAT, TestServer.DENVER_LNG);
        repository.saveAddress(paris);
        repository.saveAddress(denver);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id is put as a long, the type the home screen reads back with getLongExtra.
     */
    private RadarActivity open(Address address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadarActivity.class)
                .putExtra("ADDRESS_ID", (long) address.getId());
        return Robolectric.buildActivity(RadarActivity.class, intent).setup().get();
    }

    private static String shownName(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_radar_address)).getText().toString();
    }

    @Test
    public void openingLoadsTheRadarPageAtThePlace() {
        RadarActivity activity = open(denver);

        // The URL is the failure message, and its query must carry Denver's latitude and
        // longitude.
        String url = shadowOf((WebView) activity.findViewById(R.id.web_view_radar)).getLastLoadedUrl();
        assertTrue(url, url.contains("lat=" + TestServer.DENVER_LAT + "&lng=" + TestServer.DENVER_LNG));
        assertEquals("Denver", shownName(activity));
    }

    @Test
    public void nextAndPreviousMoveThroughThePlacesAndWrap() {
        RadarActivity activity = open(paris);
        // With two places the next control is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_radar_next).getVisibility());

        // From Paris, the first place, previous wraps to Denver, the last; next then moves Paris,
        // Denver, and wraps again.
        activity.findViewById(R.id.tv_radar_previous).performClick();
        assertEquals("Denver", shownName(activity));
        activity.findViewById(R.id.tv_radar_next).performClick();
        assertEquals("Paris", shownName(activity));
        activity.findViewById(R.id.tv_radar_next).performClick();
        assertEquals("Denver", shownName(activity));
    }

    @Test
    public void aLayerPickSavesTheLayerAndInjectsIt() {
        RadarActivity activity = open(paris);
        WebView webView = activity.findViewById(R.id.web_view_radar);
        // Runs the page-loaded client callbacks, so the screen sees its page as loaded before a
        // layer is injected.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();

        activity.findViewById(R.id.tv_type_radar).performClick();
        RecyclerView grid = activity.findViewById(R.id.rv_drop_menu);
        // Laid out by hand so the menu's item views exist and index 4 can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The fifth layer of the menu is humidity.
        ((ViewGroup) grid.getChildAt(4)).findViewById(R.id.view_type_radar_item).performClick();

        assertEquals("HUMIDITY", AppPreferences.getInstance().getRadarType());
        // The pick must be saved as HUMIDITY, injected into the page as a javascript URL, and the
        // menu container emptied.
        assertEquals("javascript:W.store.set('overlay', 'rh')", shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fr_drop_menu_radar)).getChildCount());
    }

    @Test
    public void theDrawerListsThePlacesAndItsHomeRowShowsTheFirst() {
        RadarActivity activity = open(denver);
        // The drawer lists both saved places.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_address)).getAdapter().getItemCount());

        // The home row shows the first saved place, Paris, even when the screen opened at Denver.
        activity.findViewById(R.id.lnl_home).performClick();
        // Lets ButterKnife enable clicks again for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paris", shownName(activity));
    }

    @Test
    public void leavingReturnsTheShownPlacesIdAndHomeSelectsIt() {
        // Current location off, so home opens at Paris and the radar starts there.
        AppPreferences.getInstance().setSettingCurrentLocation(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        TestServer.waitFor(() -> "Paris".equals(String.valueOf(toolbar.getTitle())));
        // The radar is started for a result, and the captured intent builds the radar screen with
        // home's extras.
        home.findViewById(R.id.fr_group_radar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        RadarActivity activity = Robolectric.buildActivity(RadarActivity.class, opened.intent).setup().get();
        assertEquals("Paris", shownName(activity));

        // Next moves to Denver; back must finish with Denver's id as the result.
        activity.findViewById(R.id.tv_radar_next).performClick();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals((long) denver.getId(), result.getLongExtra("ADDRESS_ID", -1L));
        // Handing the result to home makes it select Denver, seen in the toolbar title.
        shadowOf(home).receiveResult(opened.intent, shadowOf(activity).getResultCode(), result);
        TestServer.waitFor(() -> "Denver".equals(String.valueOf(toolbar.getTitle())));
    }
}
