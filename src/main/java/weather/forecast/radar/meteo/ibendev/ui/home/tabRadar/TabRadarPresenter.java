/*
 * Decides, for each address the fragment hands over, whether to show the radar content and whether
 * to load the map or only recenter it, using mapPositioned as reported by the fragment after its
 * first centering. It listens on the default EventBus between initialize and destroy and asks the
 * view to reapply the radar layer when a unit or format setting changes.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabRadar;

import android.content.Context;
import android.view.View;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.Address;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.forecast.radar.meteo.ibendev.models.eventbus.MessageEventSettings;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;

public class TabRadarPresenter extends BasePresenter<RadarContract.RadarView> implements RadarContract.RadarPresenter {
    /**
     * False until the fragment reports its first positioning, so the first usable address triggers
     * a full map load.
     */
    private boolean mapPositioned;

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    @Override
    public void onAddressLoaded(Address address) {
        if (getView() == null)
            return;

        // A null address or no network hides the content; e.g. with a network and mapPositioned
        // true, only centerMapOnPosition runs.
        if (address != null && NetworkUtils.isNetworkAvailable(context)) {
            getView().setContentVisibility(View.VISIBLE);
            getView().showAddress(address);
            if (!mapPositioned)
                getView().loadMap();
            else
                getView().centerMapOnPosition();
        } else {
            getView().setContentVisibility(View.GONE);
        }
    }

    @Override
    public void setMapPositioned(boolean mapPositioned) {
        this.mapPositioned = mapPositioned;
    }




    /**
     * Delivered on the main thread because reloadRadar touches the WebView; any other settings
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings messageEvent) {
        if (messageEvent != null) {
            switch (messageEvent.event) {
                case WIND_SPEED_UNIT_CHANGED:
                case TEMPERATURE_UNIT_CHANGED:
                case PRESSURE_FORMAT_CHANGED:
                case PRECIPITATION_FORMAT_CHANGED:
                    getView().reloadRadar();
                    break;
            }
        }
    }


}
