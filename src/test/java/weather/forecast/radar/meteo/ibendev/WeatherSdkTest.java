/*
 * Drives a weather load for a saved place through WeatherLoader against the test server, then
 * checks the stored forecast, the events posted on the EventBus, and that a second store reads the
 * same data. The listener and the bus subscriber only record into the two lists, and the test
 * polls those lists until the asynchronous load reports.
 */
package weather.forecast.radar.meteo.ibendev;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.models.Address;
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

@RunWith(RobolectricTestRunner.class)
public class WeatherSdkTest {

    /**
     * Every MessageEvent posted on the default bus while this test is registered, in arrival
     * order.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    /**
     * One entry per listener callback, as "ok <id>" or "failed <id>", so a single check covers
     * both the outcome and the place.
     */
    private final List<String> results = new ArrayList<>();
    private TestServer server;
    private AddressRepository repository;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        repository = WeatherSdk.getInstance().getAddressRepository();
        // Registered here and unregistered first in tearDown, so the default bus keeps no
        // reference to a finished test instance.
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
        Address address = TestServer.place("Boulder", 40.01, -105.27);
        repository.saveAddress(address);
        long id = address.getId();

        new WeatherLoader(RuntimeEnvironment.getApplication(), listener()).load(40.01, -105.27, id);
        // The load reports asynchronously; waitFor polls until the listener has added its first
        // result.
        TestServer.waitFor(() -> !results.isEmpty());

        assertEquals("ok " + id, results.get(0));
        WeatherEntity weather = repository.getAddress(id).getWeatherEntity();
        assertEquals("America/Denver", weather.getTimezone());
        assertEquals(48, weather.getHourly().getData().size());
        assertEquals(8, weather.getDaily().getData().size());
        // The server moves the forecast to the current hour, and the first day holds it.
        long now = System.currentTimeMillis() / 1000;
        // Within one hour of now, in seconds: a current time of now minus 1800 passes, now minus
        // 4000 fails.
        assertTrue(Math.abs(weather.getCurrently().getTime() - now) < 3600);
        long today = weather.getDaily().getData().get(0).getTime();
        // The first day spans [today, today + 86400) seconds; with a day starting at 1000, a
        // current time of 50000 lies inside and 90000 does not.
        assertTrue(today <= weather.getCurrently().getTime() && weather.getCurrently().getTime() < today + 86400);
        // A saved place, not the current location, raises only the weather event.
        assertTrue(hasEvent(EventType.WEATHER_DATA_CHANGED, id));
        assertFalse(hasEvent(EventType.CURRENT_LOCATION_DATA_CHANGED, id));

        // A new store, as after a process restart, reads the same place and weather.
        AddressRepository reopened = new AddressRepository(RuntimeEnvironment.getApplication(), "weather.forecast.radar.meteo.ibendev");
        assertEquals("Boulder", reopened.getAddress(id).getAddressName());
        assertEquals(weather.getCurrently().getTime(), reopened.getWeather(id).getCurrently().getTime());

        // A load for a place deleted meanwhile fails and stores nothing.
        repository.deleteAddress(address);
        new WeatherLoader(RuntimeEnvironment.getApplication(), listener()).load(40.01, -105.27, id);
        // Waits for the second callback, which the failed load adds after the first.
        TestServer.waitFor(() -> results.size() == 2);
        assertEquals("failed " + id, results.get(1));
    }

    /**
     * Linear scan for an event matching both the type and the place id.
     */
    private boolean hasEvent(EventType type, long id) {
        for (MessageEvent event : events) {
            if (event.type == type && event.id == id) {
                return true;
            }
        }
        return false;
    }
}
