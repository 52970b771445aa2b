/*
 * Fragment that shows the hourly forecast in a RecyclerView and hands the data work to
 * HourlyPresenter. A caller passes an Address to loadAddress. The presenter reads it and calls
 * back showTimezone, showMoonPhase and showHourly, which forward the values to the shared
 * HourlyAdapter. The adapter is built in initViews and attached in initData. The fragment also
 * listens on EventBus for a settings event that scrolls the list back to the top.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataHour;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.adapter.HourlyAdapter;

public class HourlyFragment extends PresenterFragment<HourlyContract.Presenter> implements HourlyContract.HourlyView {

    @BindView(R.id.rvHour)
    RecyclerView rvHour;

    private HourlyAdapter adapter;

    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static HourlyFragment newInstance() {
        return new HourlyFragment();
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return HourlyPresenter.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers so onMessageEventSettings receives events. The matching unregister is in onDestroy(),
        // before its super call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initViews(View v) {
        // Starts with an empty list; rows only appear once showHourly calls replaceItems.
        adapter = new HourlyAdapter(getActivity(), new ArrayList<DataHour>());
    }

    @Override
    public void initData() {
        // Attaches the adapter built in initViews, so initViews must run first or the list gets a
        // null adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvHour.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not consume scroll gestures, and an enclosing
        // scrolling parent moves instead.
        rvHour.setNestedScrollingEnabled(false);
        rvHour.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_hourly;
    }

    public void loadAddress(Address address) {
        // Returns without doing anything if the presenter is not yet attached, so an address
        // passed too early is dropped rather than queued.
        if (getPresenter() != null) {
            getPresenter().loadAddress(address);
        }
    }

    @Override
    public void showHourly(List<DataHour> dataHours, int page) {
        try {
            // Only the first page gets horizontal margins around the list
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rvHour.getLayoutParams();
            if (page == 0) {
                // The same params object is reused, so other pages must reset both margins to 0.
                // Otherwise a 10dp margin from an earlier page 0 would remain.
                params.rightMargin = params.leftMargin = ResourceHelper.dpToPx(10);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
            // Reassigning the params makes the view take the changed margins.
            rvHour.setLayoutParams(params);
            adapter.setDisplayMode(page);
            adapter.replaceItems(dataHours);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void showMoonPhase(double moonPhase) {
        // Passed straight to the adapter; the presenter sends it before showHourly, so it is
        // already set when the rows are replaced.
        adapter.setMoonPhase(moonPhase);
    }

    @Override
    public void showTimezone(String timezone) {
        adapter.setTimeZone(timezone);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event != null && event.event == EventSettings.SCROLL_TAB_NOW_TO_TOP) {
            // rvHour can be null here because the view binding clears it, while the fragment stays
            // registered until onDestroy.
            if (rvHour != null) rvHour.scrollToPosition(0);
        }
    }

}
