/*
 * Fires system broadcasts and service starts at the app and checks what follows. Each broadcast
 * must leave a pending job with a known id, whose service the test then runs itself. The location
 * and overlay paths are checked through the stored current place and the windows added. Every test
 * starts from one saved place, Paris, with the test server answering.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static weather.forecast.radar.meteo.ibendev.services.NotificationJobsTest.runWork;

/** What screen-on, unlock and a new device fix set off. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRefreshTest {

    private TestServer server;
    private Application app;
    private AddressRepository repository;

    @Before
    public void setUp() throws Exception {
        // Run first in setup, before the server and repository are touched.
        NotificationJobsTest.forgetEarlierJobSchedulers();
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        repository = WeatherSdk.getInstance().getAddressRepository();
        Address paris = TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG);
        repository.saveAddress(paris);
        // Celsius, so the overlay's temperature reads 7°C.
        AppPreferences.getInstance().setFahrenheitTemperature(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String enqueuedService(int jobId) {
        // Waits until a job with this id is pending, then returns the class name of the service it
        // would run.
        TestServer.waitFor(() -> app.getSystemService(JobScheduler.class).getPendingJob(jobId) != null);
        return app.getSystemService(JobScheduler.class).getPendingJob(jobId).getService().getClassName();
    }

    @Test
    public void screenOnRefreshesStaleWeather() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen-on schedules job 10 for UpdateDataService; the service's work is then run by the
        // test rather than by the scheduler.
        assertEquals(UpdateDataService.class.getName(), enqueuedService(10));

        UpdateDataService service = Robolectric.setupService(UpdateDataService.class);
        runWork(() -> service.onHandleWork(new Intent()));

        // Paris, the only saved place, now has weather.
        assertNotNull(repository.getAddresses().get(0).getWeatherEntity());
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fix reads as fresh.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void newFixFarFromTheOldOneReloadsTheCurrentPlacesWeather() {
        // Permission, the current-location setting, its activation and an enabled provider are all
        // set up before the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences.getInstance().setSettingCurrentLocation(true);
        repository.activateCurrentLocation();
        // The stored last location is Denver while the device reports Paris, far apart, so the
        // service has a move to act on.
        repository.saveLastLocation(fix(TestServer.DENVER_LAT, TestServer.DENVER_LNG));
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(TestServer.PARIS_LAT, TestServer.PARIS_LNG));

        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        TestServer.waitFor(() -> repository.getCurrentAddress().getWeatherEntity() != null);
        // The current place takes the name of the new fix's city.
        assertEquals("Paris", repository.getCurrentAddress().getAddressName());
    }

    /** The views the app has added as windows. */
    static List<View> windowViews() {
        // Robolectric's shadow records the views added through the WindowManager.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
    }

    @Test
    public void weatherNewsOverlayShowsTheFirstPlacesWeather() {
        // Overlay drawing is allowed, since the news is an overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(GetDataService.class.getName(), enqueuedService(17));

        GetDataService service = Robolectric.setupService(GetDataService.class);
        // The work runs on its own thread because it keeps running while the overlay is up and
        // ends only after close is tapped, as the wait for the worker shows.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        TestServer.waitFor(() -> !windowViews().isEmpty());
        View news = windowViews().get(0);
        assertEquals("Paris", ((TextView) news.findViewById(R.id.tv_news_address)).getText().toString());
        assertEquals("7°C", ((TextView) news.findViewById(R.id.tv_news_temperature)).getText().toString());

        news.findViewById(R.id.tv_news_close).performClick();
        TestServer.waitFor(() -> !worker.isAlive());
        // Runs pending main-thread work before the windows are counted, so the removed overlay is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windowViews().size());

        // The news is due once a day, so a later unlock today shows nothing.
        runWork(() -> service.onHandleWork(new Intent()));
        assertEquals(0, windowViews().size());
    }
}
