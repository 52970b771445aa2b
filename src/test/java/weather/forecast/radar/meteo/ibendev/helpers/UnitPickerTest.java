/*
 * Shows the wind-speed picker on a bare activity, lays out its list by hand, and checks the stored
 * unit's row and what tapping another row does.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;

/**
 * The wind-speed picker lists the units, marks the stored one, and hands the tapped one back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitPickerTest {
    @Test
    public void tappingAUnitReportsItAndClosesThePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // A one-element array, because the lambda may only capture effectively final locals.
        int[] picked = {-1};
        DialogHelper.showWindSpeedDialog(activity, WindSpeed.Kmh.toString(), (dialog, itemView, position, text) -> {
            picked[0] = position;
            return true;
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        // Measured and laid out by hand so the list creates its rows; before that getChildAt has
        // nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // Row 1 holds km/h, matching the enum order the picker lists.
        RadioButton kmh = (RadioButton) list.getChildAt(1).findViewById(R.id.rb_item);
        assertEquals("km/h", kmh.getText().toString());
        assertEquals(true, kmh.isChecked());

        list.getChildAt(2).performClick();
        // The callback gets the tapped row's position; it returns true, and the dialog is closed
        // afterwards.
        assertEquals(2, picked[0]);
        assertFalse(dialog.isShowing());
    }
}
