/*
 * Runs the location search for the search screen: typed queries are debounced, checked against a
 * local search cache, and sent to the network only when the cache has nothing. Network results are
 * written into the cache and read back, so the screen always gets its list from the cache.
 * lastQuery, set only by the debounced path, acts as a gate: a response is shown only if its query
 * still matches it, so slower answers to older text are dropped. Choosing a result turns it into
 * an Address, saves it in the SDK's repository and closes the screen.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.utils.DebugLog;
import com.utils.NetworkUtils;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.api.callback.SearchAddressListener;
import com.droidev.weathersdk.api.request.SearchAddressRequest;
import com.droidev.weathersdk.cache.SearchCache;
import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.search.AddressComponent;
import com.droidev.weathersdk.models.search.ResultSearch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;

public class SearchLocationPresenterImpl extends BasePresenter<SearchLocationContract.SearchView>
        implements SearchLocationContract.SearchPresenter {

    /**
     * Created in initialize, so onQueryChanged must not be called before initialize has run.
     */
    private PublishSubject<String> querySubject;
    /**
     * The newest debounced query; searchAddress calls made straight from the activity do not
     * change it.
     */
    private String lastQuery;

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        subscribeQueries();
    }

    // Typed queries are debounced before a search is started
    @SuppressLint("CheckResult")
    private void subscribeQueries() {
        querySubject = PublishSubject.create();
        // For example, typing "Par" and then "Pari" within 600 ms emits only "Pari", and only one
        // search runs.
        querySubject.debounce(600L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(query -> {
                    this.lastQuery = query;
                    performSearch(query);
                });
    }

    @Override
    public void onQueryChanged(String query) {
        querySubject.onNext(query);
    }

    @SuppressLint("CheckResult")
    private void performSearch(String query) {
        // A blank query shows an empty list, hides the loading indicator and sends no request.
        if (query.trim().isEmpty()) {
            showAddresses(new ArrayList<>());
        } else if (getView() != null) {
            getView().showLoading();
            // A cache hit shows the stored results with the recent-results label visible; a miss
            // falls through to a network search that shows no offline toast.
            SearchCache.loadAddresses(query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Object>) result -> {
                        // A response whose query is no longer the latest is ignored, and its
                        // loading indicator is left for the newer search to hide.
                        if (query.equals(lastQuery) && getView() != null) {
                            List<AddressComponent> addressList = (List<AddressComponent>) result;
                            if (!WeatherFormatter.isNullOrEmpty(addressList)) {
                                getView().setRecentAddressVisibility(View.VISIBLE);
                                getView().showResults(addressList);
                                getView().hideLoading();
                            } else {
                                getView().setRecentAddressVisibility(View.GONE);
                                searchAddress(query, false);
                            }
                        }
                    });
        }
    }

    private void showAddresses(ArrayList<AddressComponent> addressList) {
        if (getView() != null) {
            getView().showResults(addressList);
            getView().hideLoading();
        }
    }

    @Override
    public void searchAddress(String query, boolean showError) {
        // Only requests with showError true stop when offline; the quiet path sends the request
        // anyway and relies on the error callback.
        if (!NetworkUtils.isNetworkAvailable(context) && showError) {
            Toast.makeText(context, ResourceHelper.getString(context, R.string.network_not_found), Toast.LENGTH_LONG).show();
            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }

        new SearchAddressRequest(context, new SearchAddressListener() {
            @Override
            public void onSearchSuccess(String queryParam, ResultSearch result) {
                handleSearchResult(queryParam, result);
            }

            // On failure the list is emptied and the label hidden, so results from the previous
            // query do not stay on screen.
            @Override
            public void onSearchError(String queryParam, String error) {
                DebugLog.log(error);
                if (getView() != null) {
                    getView().hideLoading();
                    getView().setRecentAddressVisibility(View.GONE);
                    getView().showResults(new ArrayList<>());
                }
            }
        }).search(query);
    }

    @SuppressLint("CheckResult")
    private void handleSearchResult(String query, ResultSearch result) {
        // A missing query or result list ends the search with only the loading indicator hidden;
        // the current list is left as it is.
        if (query == null || query.isEmpty() || result == null || result.results == null) {
            if (getView() != null) {
                getView().hideLoading();
            }
            return;
        }

        // The result is written into the cache first and then read back by query, so network
        // results reach the view in the same form as cache hits.
        SearchCache.saveSearchResult(query, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) data -> fetchResultDetails(query));
    }

    @SuppressLint("CheckResult")
    private void fetchResultDetails(String query) {
        SearchCache.loadAddresses(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) addressList -> {
                    // Results and the no-result toast apply only to the latest query, but the
                    // loading indicator is hidden either way.
                    if (query.equals(lastQuery)) {
                        if (getView() != null) {
                            getView().setRecentAddressVisibility(View.GONE);
                            getView().showResults(addressList);
                        }
                        if (WeatherFormatter.isNullOrEmpty(addressList) && context != null) {
                            NetworkUtils.showToast(context, ResourceHelper.getString(context, R.string.lbl_no_result_found));
                        }
                    }
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void selectAddress(AddressComponent addressComponent) {
        // A null selection does nothing and leaves the screen open; otherwise the coordinates and
        // formatted address are copied into a new Address marked as not the current location.
        if (addressComponent != null) {
            Address address = new Address();
            address.setLongitude(addressComponent.geometry.location.lng);
            address.setLatitude(addressComponent.geometry.location.lat);
            address.setAddressName(addressComponent.formatted_address);
            address.setIsCurrentAddress(false);
            WeatherSdk.getInstance().getAddressRepository().saveAddress(address);

            if (getView() != null) {
                getView().finishSearch();
            }
        }
    }
}
