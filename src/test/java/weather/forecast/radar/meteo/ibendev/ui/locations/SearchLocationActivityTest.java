/*
 * Tests the place search screen, built fresh in setUp with TestServer running. Typing into the
 * search field starts a debounced search whose results fill the address list's
 * BaseRecyclerAdapter, and the tests read that adapter's items. They check that a repeated query
 * is answered after the server stops, that closing the screen mid-search gives RxJava no error to
 * report, and that a picked result is saved to the repository and listed by the manager screen.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.search.AddressComponent;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.locations.manager.ManagerLocationsActivity;
import weather.forecast.radar.meteo.ibendev.ui.locations.search.SearchLocationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    private TestServer server;
    private ActivityController<SearchLocationActivity> controller;
    private SearchLocationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        controller = Robolectric.buildActivity(SearchLocationActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<?> shownPlaces() {
        // Reads the adapter's items instead of row views, so no layout pass is needed.
        return ((BaseRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.rv_address)).getAdapter()).getItems();
    }

    /**
     * Replaces the whole field text in one step rather than key by key.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.et_search_location)).setText(text);
    }

    @Test
    public void typingListsTheServersPlacesAndTheSecondSearchComesFromTheCache() {
        View recent = activity.findViewById(R.id.tv_recent_address_searched);
        type("Par");
        // The first search of Par must come from the server: one place starting with Paris, with
        // the recent-searches label hidden.
        TestServer.waitFor(() -> !shownPlaces().isEmpty());
        assertEquals(1, shownPlaces().size());
        assertTrue(((AddressComponent) shownPlaces().get(0)).formatted_address.startsWith("Paris"));
        assertEquals(View.GONE, recent.getVisibility());

        // With the server stopped, the same query can be answered only without it.
        server.stop();
        // Clearing the field first makes the second Par a change of text, so a new search runs.
        type("");
        type("Par");
        // The recent-searches label turning visible marks that answer, and it still holds the one
        // place.
        TestServer.waitFor(() -> recent.getVisibility() == View.VISIBLE);
        assertEquals(1, shownPlaces().size());
    }

    @Test
    public void leavingWhileTheCacheIsReadShowsNothing() throws Exception {
        type("Par");
        Thread.sleep(700); // the debounced search waits on the main looper
        // The screen closes after the search starts reading the cache and before its answer.
        new Handler(Looper.getMainLooper()).post(() -> controller.pause().stop().destroy());
        List<Throwable> crashes = new ArrayList<>();
        // RxJava passes errors that no subscriber can take to this handler, so the list records
        // any failure after the screen is gone.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            TestServer.waitFor(() -> activity.isDestroyed());
            // Gives the cache read time to finish after destruction, and the idle delivers
            // whatever its answer posts to the main looper.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally, so later tests get RxJava's default error handling even if the
            // wait fails.
            RxJavaPlugins.reset();
        }
        // Comparing to an empty list prints any recorded errors when it fails.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void pickingAResultAddsThePlaceAndTheManagerListsIt() {
        type("Den");
        TestServer.waitFor(() -> !shownPlaces().isEmpty());
        // Picks the first result directly through the screen's item callback, with no row view.
        activity.onItemClick(null, 0);
        // 150 ms of looper time lets the save and finish that the pick posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        assertTrue(activity.isFinishing());
        List<Address> saved = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        assertEquals(1, saved.size());
        // Latitude is compared to within 1e-4, so a coordinate parsed from the server's data still
        // matches.
        assertEquals(TestServer.DENVER_LAT, saved.get(0).getLatitude(), 1e-4);

        ManagerLocationsActivity manager = Robolectric.buildActivity(ManagerLocationsActivity.class).setup().get();
        List<?> listed = ((BaseRecyclerAdapter) ((RecyclerView) manager.findViewById(R.id.rv_my_location)).getAdapter()).getItems();
        // The manager must list exactly the saved addresses, in the same order.
        assertEquals(saved, listed);
    }
}
