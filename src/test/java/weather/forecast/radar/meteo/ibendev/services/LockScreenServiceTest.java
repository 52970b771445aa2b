/*
 * Drives the weather lock screen from start to finish under Robolectric. setUp saves Paris as the
 * only place, turns the lock screen on, grants the overlay permission, sets up the register
 * service and sends a screen-off broadcast. It then builds LockScreenService from the intent that
 * broadcast started, and takes the newest window view as the lock screen. Each test reads texts
 * from that view or sends gestures to it, because setUp has already waited until the temperature
 * text arrived from the test server. The unlock bar, a full swipe and the settings dialog must
 * each end with the service stopping itself.
 */
package weather.forecast.radar.meteo.ibendev.services;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.droidev.weathersdk.WeatherSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.testsupport.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weather.forecast.radar.meteo.ibendev.services.BackgroundRefreshTest.windowViews;

/** The weather lock screen, from the screen-off that shows it to what closes it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

    private TestServer server;
    private Application app;
    private LockScreenService service;
    /**
     * The newest view in the window list when setUp ran; every lookup in the tests goes through
     * it, so its layout in setUp decides the widths that drag uses.
     */
    private View lockScreen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        WeatherSdk.getInstance().getAddressRepository().saveAddress(TestServer.place("Paris", TestServer.PARIS_LAT, TestServer.PARIS_LNG));
        AppPreferences.getInstance().setFahrenheitTemperature(false);
        AppPreferences.getInstance().setLockScreenEnabled(true);
        // Grants the draw-over-other-apps permission in Robolectric's settings shadow before any
        // service starts.
        ShadowSettings.setCanDrawOverlays(true);

        // Set up before the broadcast so the screen-off intent sent next has a receiver; the test
        // then expects a LockScreenService start to be recorded.
        Robolectric.setupService(RegisterLockScreenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast delivery runs on the main looper, so waitFor idles it until the service start
        // has been recorded.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Built from the same intent the receiver sent, so the service sees the same extras;
        // startCommand passes flags 0 and start id 1.
        service = Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1).get();
        lockScreen = windowViews().get(windowViews().size() - 1);
        // Robolectric does not lay out this window by itself, so each poll measures and lays out
        // the view at 1080x1920 before it checks for a non-empty temperature; this also gives the
        // unlock bar the width that drag needs.
        TestServer.waitFor(() -> {
            lockScreen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            lockScreen.layout(0, 0, 1080, 1920);
            return text(R.id.tv_temperature_lock).length() > 0;
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        TextView view = lockScreen.findViewById(id);
        // A view that is missing yet reads as "", so waitFor keeps polling instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Builds one gesture at the view's vertical middle: DOWN at fromX, ten evenly spaced MOVEs 10
     * ms apart, then UP at toX 110 ms after DOWN.
     */
    private static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Linear step, for example from 50 to 1000: step 1 gives 145, step 5 gives 525, step
            // 10 gives 1000.
            float x = fromX + (toX - fromX) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void screenOffShowsTheFirstPlacesTimeAndWeather() {
        assertEquals("Paris", text(R.id.tv_address_lock));
        // The test data's 45.29 °F shows as 7 °C, which the lock screen pads to two digits.
        assertEquals("07", text(R.id.tv_temperature_lock));
        assertTrue(text(R.id.tv_time_hour_lock).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void detailsPageListsTheDays() {
        RecyclerView days = lockScreen.findViewById(R.id.rv_day_lock_details);
        assertEquals(7, days.getAdapter().getItemCount());
    }

    private AudioManager.OnAudioFocusChangeListener lastFocusListener() {
        return shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
    }

    @Test
    public void unlockBarClosesItWithBothWindowsAndGivesUpTheAudioFocus() {
        // The service's listener is taken before the drag so the test can compare its identity
        // with the one abandoned afterwards.
        AudioManager audio = service.getSystemService(AudioManager.class);
        AudioManager.OnAudioFocusChangeListener serviceListener = shadowOf(audio).getLastAudioFocusRequest().listener;
        View unlockBar = lockScreen.findViewById(R.id.iv_unlock);
        // Starts 5 px inside the unlock bar and ends at its right edge, using the width from the
        // layout in setUp.
        drag(unlockBar, 5, unlockBar.getWidth());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // An empty window list means every window the service added has been removed.
        assertTrue(windowViews().isEmpty());
        assertSame(serviceListener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void screenEventsRequestTheFocusWithOneListener() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // A condition that is always true just idles the main looper once, so the broadcast gets
        // delivered.
        TestServer.waitFor(() -> true);
        AudioManager.OnAudioFocusChangeListener first = lastFocusListener();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestServer.waitFor(() -> true);
        // The second screen event must reuse the same listener instance; a new object here would
        // fail assertSame.
        assertSame(first, lastFocusListener());
    }

    @Test
    public void swipingClosesIt() {
        // A horizontal swipe across the whole lock screen view, not the unlock bar, must also stop
        // the service.
        drag(lockScreen, 50, 1000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void turningTheLockScreenOffInItsSettingsStopsIt() {
        // The settings icon opens a dialog; the toggle is turned off, then Done applies the
        // change.
        lockScreen.findViewById(R.id.iv_setting_lock).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((ToggleButton) settings.findViewById(R.id.tg_lock_screen_menu)).setChecked(false);
        settings.findViewById(R.id.tvDoneLock).performClick();

        assertFalse(AppPreferences.getInstance().isLockScreenEnabled());
        // Turning the lock screen off stops RegisterLockScreenService as well as the lock screen
        // itself.
        assertEquals(RegisterLockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
