/*
 * Gives tests a running stub weather server and an SDK pointed at it. start works in a fixed
 * order: it serves the data folder, drops the old EventBus default, initialises the SDK with the
 * current application, then sets the SDK's static server URL to the server. stop shuts down only
 * the server. waitFor is the one waiting tool, polling every 10 ms after idling the main looper.
 * The coordinate constants feed place() and also appear in the radar URLs the tests check.
 */
package weather.forecast.radar.meteo.ibendev.testsupport;

import android.os.Looper;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.function.BooleanSupplier;

import stubserver.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the stub weather server (stubs/stubserver) on a free loopback port with the
 * test data folder src/test/resources/weather-data (Paris FR and Denver US; forecast, 48 hours,
 * 8 days, and a one-day answer each), makes sure WeatherSdk is initialised for this test's
 * application and points it at the server.
 * <pre>
 *   private TestServer server;
 *   &#64;Before public void setUp() throws Exception { server = TestServer.start(); }
 *   &#64;After public void tearDown() { server.stop(); }
 *   ...
 *   TestServer.waitFor(() -> address.getWeatherEntity() != null); // runs the main looper meanwhile
 * </pre>
 * SDK loads run on a worker thread and call back on the main looper, so a test waits with
 * {@link #waitFor} (Robolectric's paused main looper is idled while waiting).
 */
public final class TestServer {

    /**
     * These coordinates also show up in radar page URLs, where tests look for lat + "," + lng, for
     * example "48.8566,2.3522".
     */
    public static final double PARIS_LAT = 48.8566;
    public static final double PARIS_LNG = 2.3522;
    public static final double DENVER_LAT = 39.7392;
    public static final double DENVER_LNG = -104.9903;

    private final WeatherServer server;

    private TestServer(WeatherServer server) {
        this.server = server;
    }

    public static TestServer start() throws IOException, URISyntaxException {
        // Finds the data folder as the parent of the places.json resource, so that resource must
        // be a plain file on the test classpath.
        File data = new File(TestServer.class.getResource("/weather-data/places.json").toURI()).getParentFile();
        WeatherServer server = WeatherServer.start(data, 0);
        // Done before the SDK init, so any EventBus.getDefault() call during init gets a new bus.
        resetEventBus();
        WeatherSdk.getInstance().init(RuntimeEnvironment.getApplication(), "weather.forecast.radar.meteo.ibendev");
        // The server URL is static, so each test must set it again after starting its own server
        // on a new port.
        WeatherSdk.setServerUrl(server.getBaseUrl());
        return new TestServer(server);
    }

    /**
     * EventBus.getDefault() outlives each test's main looper queue: a main-thread event still queued
     * when an earlier test ended leaves its poster waiting forever, so every test starts a new bus.
     */
    private static void resetEventBus() {
        try {
            java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            // With the static field null, the next getDefault() builds a new bus.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A place to save, at the given position. */
    public static Address place(String name, double lat, double lng) {
        // The address has no id until an AddressRepository saves it.
        Address address = new Address();
        address.setAddressName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    public String getBaseUrl() {
        return server.getBaseUrl();
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, not Robolectric's looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so waitFor(() -> true) just runs pending main-thread work
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that turns true at
            // the last poll still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the weather server answer");
            }
            try {
                // The short sleep lets worker threads, such as SDK loads or runWork, make progress
                // between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
