/*
 * Hosts DailyFragment in a bare FragmentActivity and runs it through add, detach and attach with
 * commitNow, so each step completes at once. The day list captured before the detach must be the
 * same instance the view holds after reattach, and it must still have an adapter. This guards the
 * binding the fragment's base class does when its view comes back.
 */
package weather.forecast.radar.meteo.ibendev.ui.base;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.DailyFragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void viewCreatedAgainAfterDetachIsBoundAgain() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DailyFragment fragment = DailyFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Captured before the detach so the instance can be compared after reattach.
        RecyclerView list = fragment.getView().findViewById(R.id.rv_day);

        // A pager that drops a page destroys its view; showing it again creates the view anew.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        assertSame(list, fragment.getView().findViewById(R.id.rv_day));
        assertNotNull(((RecyclerView) fragment.getView().findViewById(R.id.rv_day)).getAdapter());
    }
}
