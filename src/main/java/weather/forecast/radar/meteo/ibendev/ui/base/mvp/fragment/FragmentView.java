/*
 * Fragment view contract; MvpFragment passes both calls to its host activity.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.core.MvpView;

public interface FragmentView extends MvpView {

    void showLoading();
    void hideLoading();

}
