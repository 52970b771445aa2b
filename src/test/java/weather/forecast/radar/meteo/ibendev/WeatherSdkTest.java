package weather.forecast.radar.meteo.ibendev;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.api.callback.SearchAddressListener;
import com.droidev.weathersdk.api.request.SearchAddressRequest;
import com.droidev.weathersdk.cache.SearchCache;
import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.location.LocationCallback;
import com.droidev.weathersdk.location.LocationFetcher;
import com.droidev.weathersdk.location.LocationUtils;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.search.AddressComponent;
import com.droidev.weathersdk.models.search.ResultSearch;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherSdkTest {

    private final List<MessageEvent> events = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private TestServer server;
    private AddressRepository repository;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        repository = WeatherSdk.getInstance().getAddressRepository();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    private WeatherListener listener() {
        return new WeatherListener() {
            @Override
            public void onSuccess(String key, long addressId) {
                results.add("ok " + addressId);
            }

            @Override
            public void onFailure(String key, long addressId) {
                results.add("failed " + addressId);
            }
        };
    }

    @Test
    public void savedPlaceGetsNearestForecastThatSurvivesRestart() {
        Address address = new Address();
        address.setAddressName("Boulder");
        address.setLatitude(40.01);
        address.setLongitude(-105.27);
        repository.saveAddress(address);
        long id = address.getId();

        new WeatherLoader(RuntimeEnvironment.getApplication(), listener()).load(40.01, -105.27, id);
        TestServer.waitFor(() -> !results.isEmpty());

        assertEquals("ok " + id, results.get(0));
        WeatherEntity weather = repository.getAddress(id).getWeatherEntity();
        assertEquals("America/Denver", weather.getTimezone());
        assertEquals(48, weather.getHourly().getData().size());
        assertEquals(8, weather.getDaily().getData().size());
        // The server moves the forecast to the current hour, and the first day holds it.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(weather.getCurrently().getTime() - now) < 3600);
        long today = weather.getDaily().getData().get(0).getTime();
        assertTrue(today <= weather.getCurrently().getTime() && weather.getCurrently().getTime() < today + 86400);
        assertTrue(hasEvent(EventType.WEATHER_DATA_CHANGED, id));
        assertFalse(hasEvent(EventType.CURRENT_LOCATION_DATA_CHANGED, id));

        // A new store, as after a process restart, reads the same place and weather.
        AddressRepository reopened = new AddressRepository(RuntimeEnvironment.getApplication(), "weather.forecast.radar.meteo.ibendev");
        assertEquals("Boulder", reopened.getAddress(id).getAddressName());
        assertEquals(weather.getCurrently().getTime(), reopened.getWeather(id).getCurrently().getTime());

        // A load for a place deleted meanwhile fails and stores nothing.
        repository.deleteAddress(address);
        new WeatherLoader(RuntimeEnvironment.getApplication(), listener()).load(40.01, -105.27, id);
        TestServer.waitFor(() -> results.size() == 2);
        assertEquals("failed " + id, results.get(1));
    }

    @Test
    public void oneDayRequestIsStoredForThatDay() {
        Address address = new Address();
        address.setLatitude(TestServer.PARIS_LAT);
        address.setLongitude(TestServer.PARIS_LNG);
        repository.saveAddress(address);
        long day = 1798000000L / 86400 * 86400 - 3600; // a local midnight in Paris (UTC+1)

        new WeatherLoader(RuntimeEnvironment.getApplication(), listener()).load(TestServer.PARIS_LAT, TestServer.PARIS_LNG, address.getId(), day);
        TestServer.waitFor(() -> !results.isEmpty());

        WeatherEntity weather = repository.getWeatherByTime(address.getId(), day);
        assertTrue(weather.getIsHourlyByTime());
        assertEquals(day, weather.getDaily().getData().get(0).getTime());
        assertEquals(day, weather.getHourly().getData().get(0).getTime());
        assertEquals(24, weather.getHourly().getData().size());
    }

    @Test
    public void deviceFixBecomesNamedCurrentAddressFirstInList() {
        Application app = RuntimeEnvironment.getApplication();
        Address saved = new Address();
        saved.setAddressName("Paris, FR");
        repository.saveAddress(saved);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.70);
        fix.setLongitude(-105.05);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);

        new LocationFetcher(app, new LocationCallback() {
            @Override
            public void onLocationChanged(long addressId) {
                results.add("ok " + addressId);
            }

            @Override
            public void onLocationError(Exception e) {
                results.add("error " + e);
            }
        }).requestLocation(app);
        TestServer.waitFor(() -> !results.isEmpty());

        Address current = repository.getAddresses().get(0);
        assertEquals("ok " + current.getId(), results.get(0));
        assertTrue(current.getIsCurrentAddress());
        assertEquals("Denver", current.getAddressName());
        assertEquals("US", current.getCountry_code());
        assertEquals(-105.05, LocationUtils.getLastLocation(app).getLongitude(), 1e-9);
        assertTrue(hasEvent(EventType.CURRENT_LOCATION_DATA_CHANGED, current.getId()));
    }

    @Test
    public void searchFindsPlacesByNameAndCachesThemPerQuery() {
        List<ResultSearch> found = new ArrayList<>();
        new SearchAddressRequest(RuntimeEnvironment.getApplication(), new SearchAddressListener() {
            @Override
            public void onSearchSuccess(String query, ResultSearch result) {
                results.add(query);
                found.add(result);
            }

            @Override
            public void onSearchError(String query, String error) {
                results.add("error " + error);
            }
        }).search("PAR");
        TestServer.waitFor(() -> !results.isEmpty());

        assertEquals("PAR", results.get(0));
        AddressComponent paris = found.get(0).results.get(0);
        assertEquals(1, found.get(0).results.size());
        assertEquals("Paris, FR", paris.formatted_address);
        assertEquals(TestServer.PARIS_LNG, paris.geometry.location.lng, 1e-9);

        assertTrue(SearchCache.loadAddresses("PAR").blockingFirst().isEmpty());
        SearchCache.saveSearchResult("PAR", found.get(0)).blockingFirst();
        List<AddressComponent> cached = SearchCache.loadAddresses("PAR").blockingFirst();
        assertEquals("Paris, FR", cached.get(0).formatted_address);
        assertEquals(TestServer.PARIS_LAT, cached.get(0).geometry.location.lat, 1e-9);
    }

    private boolean hasEvent(EventType type, long id) {
        for (MessageEvent event : events) {
            if (event.type == type && event.id == id) {
                return true;
            }
        }
        return false;
    }
}
