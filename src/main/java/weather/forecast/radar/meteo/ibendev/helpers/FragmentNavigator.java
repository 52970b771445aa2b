/*
 * Replaces the fragment in a container view and manages the back stack around it. showFragment
 * tags the fragment with its canonical class name, and either pushes the transaction under that
 * name or first empties the back stack so the new fragment becomes the root.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator {
    public static void showFragment(Fragment fragment, boolean saveStack, FragmentManager fragmentManager, int fragmentId) {
        String backStateName = fragment.getClass().getCanonicalName();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragmentId, fragment, backStateName);
        if (saveStack) {
            transaction.addToBackStack(backStateName);
        } else {
            clearBackStack(fragmentManager);
        }

        transaction.commit();
    }

    public static void clearBackStack(FragmentManager fragmentManager) {
        // The bound calls getBackStackEntryCount() on every pass, so it is re-read each time rather than fixed at the
        // start.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            // popBackStack() enqueues the pop instead of running it at once, so the count does not
            // drop during the loop and one pop is queued per entry.
            fragmentManager.popBackStack();
        }

        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
