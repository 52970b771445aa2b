/*
 * Defines the calls between the radar screen and its presenter. RadarActivity calls setAddressId
 * and then syncSelectedAddress for every incoming intent, and forwards the arrows and drawer
 * picks. The presenter answers only through showAddress and setNavigationVisible.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar;

import com.droidev.weathersdk.models.Address;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityView;

/**
 * The calls between the radar screen and its presenter.
 */
public interface RadarContract {
    interface Presenter extends ActivityPresenter {
        void syncSelectedAddress();

        void setAddressId(long addressId);

        void selectAddress(Address address);

        void selectAddressById(long id);

        void showNextAddress();

        void showPreviousAddress();
    }

    interface View extends ActivityView {
        void showAddress(Address address);

        void setNavigationVisible(boolean visible);
    }
}
