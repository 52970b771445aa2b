/*
 * Runs the app end to end under Robolectric against a local server. start brings up the server,
 * points the SDK at it and plants a location fix, then opens activities one after another through
 * launch, which also settles the looper. Once the chain of started screens ends, saveScreen draws
 * the last activity's window into a PNG, and visibleTexts, with collect, lists its on-screen texts
 * and those of any dialog still showing. The server is stopped however the run ends.
 */
package weather.forecast.radar.meteo.ibendev;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.droidev.weathersdk.WeatherSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.WeatherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not one of the tests (its name is outside surefire's test patterns):
 * <pre>mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * It starts the weather server stand-in on the sample data (stubs/data), gives the device a
 * location fix at the first sample place, launches the manifest's launcher activity as a user
 * opens the app for the first time (pressing Done on the first-run settings screen, as the user
 * does) and follows the screens it opens, lets the app detect or load its places, then saves a
 * PNG of the screen it shows (target/start-screen.png, or -Dstart.png=FILE) and prints the
 * screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File data = new File("stubs/data");
        WeatherServer server = WeatherServer.start(data, 0);
        try {
            // Set before any activity starts, so the app's first loads already go to the local
            // server.
            WeatherSdk.setServerUrl(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // The fix is planted before launch, so it is already there when the app first looks
            // for the device's place.
            giveLocationFix(app, new File(data, "places.json"));

            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(intent);
            // Each pass takes the activity the current one started, which also removes it from the
            // shadow's queue; if none was started and a live screen shows Done, Done is pressed
            // once and the queue read again. The loop ends when a screen starts nothing, leaving
            // activity as the last screen opened.
            while (true) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null && !activity.isFinishing() && activity.findViewById(R.id.tv_done) != null) {
                    System.out.println("First run: pressing Done on " + activity.getClass().getSimpleName());
                    activity.findViewById(R.id.tv_done).performClick();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                activity = launch(next);
            }

            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            saveScreen(activity, png);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", saved to " + png.getAbsolutePath());
            System.out.println("Visible texts:");
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            // Dialogs live in their own windows, outside the activity's decor view, so their texts
            // are gathered separately, and only for those still showing.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                        System.out.println("  [dialog] " + text);
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The device: location on (high accuracy), permission granted, a fix at the first sample place. */
    private static void giveLocationFix(Application app, File places) throws Exception {
        // Takes the first entry of the places array; a missing file, an empty array or a missing
        // lat, lng or name key throws and ends the run.
        JSONObject place = new JSONObject(new String(Files.readAllBytes(places.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("places").getJSONObject(0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(place.getDouble("lat"));
        fix.setLongitude(place.getDouble("lng"));
        // Stamped with the current time rather than left at zero, so the fix reads as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        System.out.println("Device location: " + place.getString("name"));
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching " + type.getSimpleName());
        // setup takes the activity through create, start and resume and makes it visible; settle
        // then lets its loads finish before the caller reads what it started.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets 10 s of app time pass, with real time for the server answers in between. */
    private static void settle() throws InterruptedException {
        // 100 steps of 100 ms advance the main looper by 10 s, while the 20 ms sleeps add 2 s of
        // wall time in all for server threads to answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void saveScreen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs the decor view already laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Texts of the shown TextViews that lie on the screen, top to bottom. */
    private static List<String> visibleTexts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // Orders by screen y, then x: views at (200, 40) and (10, 40) come out with the one at x
        // 10 first, and both before any view at y 41.
        views.sort((a, b) -> {
            int[] pa = new int[2];
            int[] pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // The cast holds because collect only adds TextViews; newlines become spaces so each
            // text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        return texts;
    }

    private static void collect(View view, List<View> out) {
        // A hidden view, or one with no part on screen, is dropped with its whole subtree, so no
        // child is checked once a parent fails; otherwise a view is added before its children,
        // depth first.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
