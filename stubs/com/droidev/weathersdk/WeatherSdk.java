/*
 * Stand-in for the weather SDK that the app was built against (not available here): a small
 * working replacement written from the app's calls. It talks to the loopback weather server of
 * stubs/stubserver, whose base URL is a setting (setServerUrl, or -Dweather.server.url).
 */
package com.droidev.weathersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.droidev.weathersdk.data.AddressRepository;
import com.droidev.weathersdk.data.listener.WeatherListener;
import com.droidev.weathersdk.data.loader.WeatherLoader;
import com.droidev.weathersdk.models.Address;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherSdk {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "weather-sdk");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static WeatherSdk instance;
    private static Context appContext;
    private static AddressRepository repository;
    private static String serverUrl = System.getProperty("weather.server.url", "http://127.0.0.1:8765");

    public static synchronized WeatherSdk getInstance() {
        if (instance == null) {
            instance = new WeatherSdk();
        }
        return instance;
    }

    /** Opens the process-wide store once per application; later calls (any instance, any entry point) reuse it. */
    public void init(Context context, String packageName) {
        synchronized (WeatherSdk.class) {
            if (appContext != context.getApplicationContext()) {
                appContext = context.getApplicationContext();
                repository = new AddressRepository(appContext, packageName);
            }
        }
    }

    /** The store is shared by the whole process, so a holder that leaves keeps it open for the others. */
    public void release(Context context) {
    }

    public AddressRepository getAddressRepository() {
        return repository;
    }

    /** Reloads the weather of every stored address that has a position. */
    public void updateData(Context context) {
        for (Address address : repository.getAddresses()) {
            new WeatherLoader(context, new WeatherListener() {
                @Override
                public void onSuccess(String key, long addressId) {
                }

                @Override
                public void onFailure(String key, long addressId) {
                }
            }).load(address.getLatitude(), address.getLongitude(), address.getId());
        }
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runOnMain(Runnable task) {
        MAIN.post(task);
    }

    /** GET serverUrl + pathAndQuery and parse the JSON answer. */
    public static JSONObject request(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + pathAndQuery).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + pathAndQuery);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
