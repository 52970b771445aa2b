/*
 * Radar-screen variant of the navigation drawer. It uses RadarNavigationPresenter, hides the
 * weather radar entry after the base data setup, and routes the home entry to that presenter.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.naivgation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.NavigationDrawerFragment;

public class NavigationDrawerRadarFragment extends NavigationDrawerFragment {

    @BindView(R.id.lnl_weatherRadar)
    LinearLayout lnlWeatherRadar;

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        // RadarNavigationPresenter collapses the address list once there are more than three
        // addresses.
        return RadarNavigationPresenter.class;
    }

    @Override
    public void initData() {
        super.initData();
        // don't show Weather Radar
        lnlWeatherRadar.setVisibility(View.GONE);
    }

    @Override
    @OnClick(R.id.lnl_home)
    public void onClickHome() {
        // Here the home entry selects the first saved place. Nothing happens if no presenter is
        // attached.
        if (getPresenter() != null)
            getPresenter().selectHomeAddress();
    }
}
