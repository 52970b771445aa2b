/*
 * Defines the two sides of the radar tab's MVP pair: the fragment reports addresses and map
 * positioning to the presenter, and the presenter drives the view to load, center, show, hide or
 * reload the radar map.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabRadar;

import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.FragmentView;

public interface RadarContract {
    interface RadarPresenter extends FragmentPresenter {

        void onAddressLoaded(Address address);

        void setMapPositioned(boolean b);
    }

    interface RadarView extends FragmentView {

        void loadMap();

        void showAddress(Address address);

        void setContentVisibility(int visibility);

        void centerMapOnPosition();

        void reloadRadar();
    }
}
