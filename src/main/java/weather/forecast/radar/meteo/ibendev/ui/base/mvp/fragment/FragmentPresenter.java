/*
 * Presenter contract for fragments, adding resume, pause and a callback when the fragment becomes
 * user-visible.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.Presenter;

public interface FragmentPresenter extends Presenter {

    void onResume();

    void onPause();

    void onUserVisible();
}
