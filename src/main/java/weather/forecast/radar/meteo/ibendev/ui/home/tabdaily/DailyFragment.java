/*
 * Hosts the daily forecast list. The fragment creates a DailyAdapter in initViews and attaches it
 * to the RecyclerView in initData. An Address given to setAddress goes to a DailyPresenterImpl,
 * which calls back showTimezone, showMoonPhase and showDailyData to fill the adapter. From
 * onCreate to onDestroy the fragment also listens on the default EventBus for a settings message
 * that scrolls the list back to the top.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.eventbus.EventSettings;
import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.adapter.DailyAdapter;

public class DailyFragment extends PresenterFragment<DailyContract.DailyPresenter> implements DailyContract.DailyView {
    @BindView(R.id.rv_day)
    RecyclerView rvDaily;
    private DailyAdapter adapter;

    /**
     * No arguments are put into the Bundle, so every instance starts the same way.
     */
    public static DailyFragment newInstance() {
        Bundle args = new Bundle();
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return DailyPresenterImpl.class;
    }

    /**
     * This registration must stay paired with the unregister in onDestroy(). EventBus throws if the same
     * subscriber is registered twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_day;
    }

    @Override
    public void initViews(View view) {
        // The adapter starts with an empty list, so the list stays blank until the presenter
        // delivers data.
        this.adapter = new DailyAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    public void initData() {
        // Relies on initViews having run first, since otherwise the adapter passed to setAdapter
        // here would be null.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        this.rvDaily.setLayoutManager(llm);
        // With nested scrolling turned off, the RecyclerView does not pass its scroll events on to
        // a scrolling parent.
        this.rvDaily.setNestedScrollingEnabled(false);
        this.rvDaily.setAdapter(this.adapter);
    }

    public void setAddress(Address address) {
        // An address that arrives before the presenter exists is dropped rather than queued, so
        // the caller has to send it again later.
        if (getPresenter() != null) {
            getPresenter().processAddress(address);
        }
    }

    @Override
    public void showDailyData(List<DataDay> data) {
        this.adapter.replaceItems(data);
    }

    @Override
    public void showMoonPhase(double moonPhase) {
        this.adapter.setMoonPhase(moonPhase);
    }

    @Override
    public void showTimezone(String timezone) {
        this.adapter.setTimezone(timezone);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        // Registration spans onCreate to onDestroy, which can include times when no view is bound,
        // so rvDaily is checked for null. All other settings events are ignored.
        if (event != null && event.event == EventSettings.SCROLL_TAB_NOW_TO_TOP) {
            if (this.rvDaily != null) {
                this.rvDaily.scrollToPosition(0);
            }
        }
    }
}
