/*
 * Shows an hourly forecast screen for one address and day. newInstance packs the address id and
 * DataDay into the arguments. initData then places an HourlyFragment in the container, sets up the
 * toolbar, hands the arguments to the presenter and applies the dark-background preference. The
 * presenter calls back through showHeader, showLoading, hideLoading and showHourly, and showHourly
 * forwards the hourly data to the HourlyFragment sitting in the container. The view fields are
 * filled by the binding class and set to null on unbind, which is why the view callbacks check
 * them for null first.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.hourly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.Hourly;
import com.utils.DebugLog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.FragmentNavigator;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.HourlyFragment;

/**
 * View half of the hourly screen; getPresenterClass names HourlyPresenter as the presenter that
 * drives it.
 */
public class HourlyByTimeFragment extends PresenterFragment<HourlyContract.Presenter>
        implements HourlyContract.HourlyView {
    @BindView(R.id.toolbar_hourly)
    Toolbar toolbar;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_hourly_time)
    TextView tvTime;
    @BindView(R.id.material_progress_bar)
    MaterialProgressBar materialProgressBar;

    @BindView(R.id.iv_dark_background)
    ImageView ivDarkBackground;

    /**
     * The keys "ADDRESS_ID" and "DATA_DAY" must match the ones HourlyPresenter.loadArguments
     * checks for; if either side is renamed, that value is silently skipped.
     */
    public static HourlyByTimeFragment newInstance(long addressId, DataDay dataDay) {

        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        args.putParcelable("DATA_DAY", dataDay);
        HourlyByTimeFragment fragment = new HourlyByTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hourly_by_time_fragment;
    }

    @Override
    public void initViews(View view) {
        // it should be nothing
    }

    @Override
    public void initData() {
        // When getActivity() is null nothing below runs, so no child fragment, toolbar, header or data load
        // is set up.
        if (getActivity() == null) {
            return;
        }
        // The child HourlyFragment is placed before the presenter starts loading, so showHourly
        // can find it in R.id.container when data arrives.
        FragmentNavigator.showFragment(HourlyFragment.newInstance(), true,
                getChildFragmentManager(), R.id.container);
        setupToolbar();
        // Without a presenter, no header or hourly data is ever requested for this screen.
        if (getPresenter() != null) {
            getPresenter().loadArguments(getArguments());
        }
        setupBackground();
    }

    @Override
    public void showLoading() {
        // Loading callbacks tolerate an unbound progress bar, so presenter calls that arrive
        // before binding or after unbind do nothing.
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (materialProgressBar != null) {
            materialProgressBar.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        try {
            // The toolbar becomes the support action bar only when the host is an
            // AppCompatActivity; any other host keeps its own bar and no back handler is set.
            if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
                // set action bar
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                // add click event back
                toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
                // Get a support ActionBar corresponding to this toolbar
                final ActionBar actionBar =
                        ((AppCompatActivity) getActivity()).getSupportActionBar();

                // The title is blanked so that the address and time TextViews act as the header
                // instead of a default title.
                if (actionBar != null) {
                    actionBar.setTitle("");
                }
            }
        } catch (Exception e) {
            // Failures while setting up the toolbar are printed and otherwise ignored, so initData
            // still goes on to load data and set the background.
            e.printStackTrace();
        }
    }

    /**
     * The base fragment uses this class to obtain its presenter.
     */
    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return HourlyPresenter.class;
    }

    @Override
    public void showHourly(Hourly hourly) {
        // A null hourly, or data that WeatherFormatter.isNullOrEmpty reports as empty, leaves the
        // current list as it is.
        if (hourly != null && !WeatherFormatter.isNullOrEmpty(hourly.getData())) {
            // update detail fragment
            try {
                Fragment fragment =
                        getChildFragmentManager().findFragmentById(R.id.container);
                // Only an HourlyFragment in the container receives the data, and anything else
                // there is ignored; the value 1 is passed through to HourlyFragment.showHourly
                // unchanged.
                if (fragment != null && fragment instanceof HourlyFragment) {
                    ((HourlyFragment) fragment).showHourly(hourly.getData(), 1);
                }
            } catch (Exception ex) {
                // Errors from the child fragment lookup or update are logged, not thrown, so the
                // screen keeps what it showed before.
                DebugLog.logError(ex);
            }
        }
    }

    @Override
    public void showHeader(String addressName, String time) {
        // Both text views must be bound; before binding or after unbind, the header update is
        // dropped.
        if (tvAddressName != null && tvTime != null) {
            tvAddressName.setText(addressName);
            tvTime.setText(time);
        }
    }

    /**
     * Shows the dark background overlay when it is enabled in the preferences
     */
    private void setupBackground() {
        // The preference is read every time initData runs, so a change takes effect the next time
        // this screen sets up its data.
        if (AppPreferences.getInstance().isDarkBackgroundEnabled()) {
            ivDarkBackground.setVisibility(View.VISIBLE);
        } else {
            ivDarkBackground.setVisibility(View.GONE);
        }
    }
}
