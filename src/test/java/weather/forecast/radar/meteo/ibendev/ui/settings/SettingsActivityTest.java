/*
 * Robolectric tests of SettingsActivity's two launch paths. A first-run user changes a setting and
 * taps done, which must mark them a member, keep the choice, start MainActivity and finish. A
 * returning member is sent straight on to MainActivity with the launch extras copied over.
 */
package weather.forecast.radar.meteo.ibendev.ui.settings;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void firstRunDoneSavesTheChoicesAndOpensHome() {
        // Set before the activity is built so that its creation sees a user who has not finished
        // setup.
        AppPreferences.getInstance().setMember(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // One click flips the temperature toggle away from Celsius, the default, which is why
        // Fahrenheit is expected below.
        activity.findViewById(R.id.tgTemperature_setting).performClick();
        activity.findViewById(R.id.tv_done).performClick();
        // Runs the work posted to the main looper so the done handler's saves and activity start
        // finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.getInstance().isMember());
        assertTrue(AppPreferences.getInstance().isFahrenheitTemperature());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesToHomeWithTheLaunchExtras() {
        AppPreferences.getInstance().setMember(true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("ADDRESS_ID", 7L).putExtra("OPEN_WIDGET_SETTINGS", "4x2");
        // Only create() runs, not setup(), so the forward to MainActivity and the finish must
        // already happen while the activity is created.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launch).create().get();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(7L, home.getLongExtra("ADDRESS_ID", 0L));
        assertEquals("4x2", home.getStringExtra("OPEN_WIDGET_SETTINGS"));
        assertTrue(activity.isFinishing());
    }
}
