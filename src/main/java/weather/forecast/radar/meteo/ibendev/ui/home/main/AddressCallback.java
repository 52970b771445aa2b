/*
 * Declares three callbacks for a view: show an address with a force flag, hide loading and close
 * the drawer, and show the default state.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.main;

import com.droidev.weathersdk.models.Address;

public interface AddressCallback {
    void showAddress(Address address, boolean force);

    void hideLoadingAndCloseDrawer();

    void showDefault();
}
