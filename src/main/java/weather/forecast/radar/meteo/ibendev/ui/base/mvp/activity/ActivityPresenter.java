/*
 * Presenter contract that also receives the host activity's resume and pause.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.Presenter;

public interface ActivityPresenter extends Presenter {
    void onResume();

    void onPause();

}
