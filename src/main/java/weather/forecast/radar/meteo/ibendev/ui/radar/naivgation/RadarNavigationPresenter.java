package weather.forecast.radar.meteo.ibendev.ui.radar.naivgation;

import android.view.View;

import com.droidev.weathersdk.WeatherSdk;

import weather.forecast.radar.meteo.ibendev.ui.home.navigation.NavigationPresenter;

/**
 * Radar drawer variant: more than three addresses use collapseAddressList and show the "more" row.
 * Otherwise the full list is shown and the "more" row hidden.
 */
public class RadarNavigationPresenter extends NavigationPresenter {
    @Override
    public void reloadAddresses(boolean selectFirst) {
        if (getView() == null) {
            return;
        }

        addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        int visibility = View.GONE;
        // For example, 4 addresses give VISIBLE and 3 give GONE. A null list goes to
        // showAddressList as is.
        if (addresses != null && addresses.size() > 3) {
            collapseAddressList();
            visibility = View.VISIBLE;
        } else {
            getView().showAddressList(addresses);
        }
        getView().setMoreAddressesVisibility(visibility);
    }
}
