/*
 * Calls a presenter makes on its activity: loading indicator on or off, and messages.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.MvpView;

public interface ActivityView extends MvpView {
    void showLoading();

    void showMessage(String message);

    void hideLoading();
}
