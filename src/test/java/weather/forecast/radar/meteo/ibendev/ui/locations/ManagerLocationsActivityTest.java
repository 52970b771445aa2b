/*
 * Exercises the saved-places manager with Paris and then Denver saved and TestServer running:
 * deleting rows through a confirmation dialog, refusing to delete the last place, returning a
 * picked place to the home screen, and a row count that follows the current location toggle. Rows
 * exist only after each test measures and lays out the RecyclerView by hand, and idling the main
 * looper lets click handlers and dialogs run before the checks.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.locations.manager.ManagerLocationsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerLocationsActivityTest {

    private TestServer server;
    private AddressRepository repository;
    /**
     * Set by the tests that tap rows, since tapDeleteOnRow reads it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        repository = WeatherSdk.getInstance().getAddressRepository();
        repository.saveAddress(TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG));
        repository.saveAddress(TestServer.place("Denver", TestServer.DENVER_LAT, TestServer.DENVER_LNG));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list must be laid out first, or getChildAt returns null for the row.
     */
    private void tapDeleteOnRow(int row) {
        list.getChildAt(row).findViewById(R.id.ivDelete).performClick();
        // Runs the work the click posted, such as showing the dialog, before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingAPlaceRemovesItAndTheLastOneIsRefusedWithAWarning() {
        ManagerLocationsActivity activity = Robolectric.buildActivity(ManagerLocationsActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_my_location);
        // Measuring and laying out at a phone-sized frame makes the RecyclerView create its row
        // views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 is Paris; the confirmation dialog's positive button deletes it.
        tapDeleteOnRow(0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only Denver remains, both in the repository and in the adapter.
        assertEquals(1, repository.getAddresses().size());
        assertEquals("Denver", repository.getAddresses().get(0).getAddressName());
        assertEquals(1, list.getAdapter().getItemCount());

        // Laid out again, so row 0 is rebuilt for Denver after the removal.
        list.layout(0, 0, 1080, 1920);
        tapDeleteOnRow(0);
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Deleting the only place shows a warning instead of deleting it, and the count stays 1.
        assertEquals(activity.getString(R.string.title_warning_delete_last_location), warning.getContentView().getText().toString());
        assertEquals(1, repository.getAddresses().size());
    }

    @Test
    public void pickingAPlaceReturnsItsIdAndHomeShowsIt() {
        // Current location off, so home lists just the two saved places and opens at Paris.
        AppPreferences.getInstance().setSettingCurrentLocation(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        TestServer.waitFor(() -> "Paris".equals(String.valueOf(toolbar.getTitle())));
        home.findViewById(R.id.lnl_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent home sent is reused to build the manager, so it gets whatever extras home put
        // on it.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        ManagerLocationsActivity manager = Robolectric.buildActivity(ManagerLocationsActivity.class, opened.intent).setup().get();
        RecyclerView rows = manager.findViewById(R.id.rv_my_location);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        // Row 1 is Denver; picking it must finish the screen with its id.
        rows.getChildAt(1).performClick();

        assertTrue(manager.isFinishing());
        Intent result = shadowOf(manager).getResultIntent();
        // The -1 default makes a missing ADDRESS_ID extra fail the comparison.
        assertEquals((long) repository.getAddresses().get(1).getId(), result.getLongExtra("ADDRESS_ID", -1L));
        // Hands the manager's result back to home, which must then show Denver.
        shadowOf(home).receiveResult(opened.intent, shadowOf(manager).getResultCode(), result);
        TestServer.waitFor(() -> "Denver".equals(String.valueOf(toolbar.getTitle())));
    }

    @Test
    public void theListFollowsTheCurrentLocationSwitch() {
        // With current location on, the list holds the two saved places plus one current-location
        // row: 3.
        AppPreferences.getInstance().setSettingCurrentLocation(true);
        repository.activateCurrentLocation();
        ManagerLocationsActivity activity = Robolectric.buildActivity(ManagerLocationsActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_my_location);
        ToggleButton currentLocation = activity.findViewById(R.id.tg_current_location);
        assertEquals(3, list.getAdapter().getItemCount());

        // Each flip of the toggle must add or remove only that row: 2, then 3 again.
        currentLocation.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        currentLocation.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
