/*
 * Single callback for taps on lock screen controls, given the tapped view and a flag.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

import android.view.View;

public interface LockScreenClickListener {
    void onAction(View view, boolean forSlideMenu);
}
