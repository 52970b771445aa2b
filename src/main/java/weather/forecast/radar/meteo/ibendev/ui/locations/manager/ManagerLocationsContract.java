/*
 * Declares the two sides of the location manager screen. The presenter only receives the
 * current-location toggle. The view exposes the address list, the select and delete icon
 * visibility, and the toggle state the presenter drives.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager;

import com.droidev.weathersdk.models.Address;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityView;

public interface ManagerLocationsContract {
    interface Presenter extends ActivityPresenter {
        void onCurrentLocationToggled(boolean onToggled);
    }

    interface View extends ActivityView {
        void updateEditControls();
        void setDeleteVisibility(int visibility);
        void showAddresses(List<Address> addressList);
        void setSelectVisibility(int visibility);
        void setCurrentLocationChecked(boolean checked);
    }
}
