/*
 * Declares the two sides of the location search screen: the presenter accepts typed queries,
 * explicit searches and the chosen result, and the view shows results, the recent-results label
 * and the end of the search.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.search;

import com.droidev.weathersdk.models.search.AddressComponent;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityPresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.ActivityView;

public interface SearchLocationContract {
    public interface SearchPresenter extends ActivityPresenter {
        /**
         * showError true turns on the offline toast; false makes the call quiet.
         */
        public void searchAddress(String query, boolean showError);

        public void onQueryChanged(String query);

        public void selectAddress(AddressComponent addressComponent);
    }

    public interface SearchView extends ActivityView {
        public void finishSearch();

        public void showResults(List<AddressComponent> list);

        public void setRecentAddressVisibility(int visibility);
    }
}
