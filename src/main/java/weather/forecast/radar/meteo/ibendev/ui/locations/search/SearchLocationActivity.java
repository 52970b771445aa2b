/*
 * Lets the user find a place by typing and then save it as a location. Each text change is handed
 * to the presenter, which debounces it and searches; the presenter pushes results, loading state
 * and the recent-results label back through the SearchView methods. Pressing the keyboard's search
 * action or tapping the recent-results label starts an immediate server search instead. Tapping a
 * result passes it to the presenter, which saves it and calls finishSearch. A layout listener
 * keeps keyboardVisible current so the close button can choose between hiding the keyboard and
 * leaving the screen.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.search;

import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.models.search.AddressComponent;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;
import weather.forecast.radar.meteo.ibendev.ui.locations.search.adapter.AddressSearchAdapter;

public class SearchLocationActivity extends MvpActivity<SearchLocationContract.SearchPresenter>
        implements BaseRecyclerAdapter.OnItemClickListener, SearchLocationContract.SearchView {

    @BindView(R.id.et_search_location) EditText etSearch;
    @BindView(R.id.tv_recent_address_searched) TextView tvRecentAddressSearched;
    @BindView(R.id.rv_address) RecyclerView rvAddress;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.lnl_search_container) LinearLayout rootContainer;
    @BindView(R.id.ll_banner_bottom) LinearLayout rlBannerBottom;

    private AddressSearchAdapter addressAdapter;
    private String query;
    /**
     * Updated only by the global layout listener and read by the close button handler.
     */
    private boolean keyboardVisible = false;
    /**
     * Threshold in pixels of root-versus-container height difference; it comes from an integer
     * resource in initData.
     */
    private int keyboardHeight = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return SearchLocationPresenterImpl.class;
    }

    @Override
    public void initViews() {
        // Showing the keyboard is delayed 250 ms rather than done at once.
        new Handler().postDelayed(() -> NetworkUtils.toggleKeyboard(SearchLocationActivity.this, etSearch), 250);
    }

    @Override
    public void initData() {
        setupRecyclerView();
        setupListeners();
        setupKeyboardListener();
        keyboardHeight = getResources().getInteger(R.integer.height_keyboard);
    }

    private void setupRecyclerView() {
        List<AddressComponent> results = new ArrayList<>();
        // query is still null at this point; the adapter gets the real query later in showResults.
        this.addressAdapter = new AddressSearchAdapter(this, results, this, query);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setItemAnimator(new DefaultItemAnimator());
        rvAddress.setAdapter(addressAdapter);
        tvRecentAddressSearched.setVisibility(View.GONE);
    }

    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A whitespace-only entry such as "  " is not empty here, so it is trimmed to ""
                // and still sent to the presenter, which shows an empty list. Only a truly empty
                // field clears the list directly.
                query = etSearch.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    query = query.trim();
                    getPresenter().onQueryChanged(query);
                } else {
                    tvRecentAddressSearched.setVisibility(View.GONE);
                    addressAdapter.clearItems();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The search action skips the presenter's debounce and asks for a server search with
        // errors shown, using the last trimmed query.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                tvRecentAddressSearched.setVisibility(View.GONE);
                NetworkUtils.toggleKeyboard(this, etSearch);
                getPresenter().searchAddress(query, true);
                return true;
            }
            return false;
        });
    }

    @Override
    public void showResults(List<AddressComponent> results) {
        // The query is handed to the adapter before the items are replaced, so the rows are bound
        // with the query the activity holds now.
        addressAdapter.setQuery(query);
        addressAdapter.replaceItems(results);
    }

    @Override
    public void setRecentAddressVisibility(int visibility) {
        tvRecentAddressSearched.setVisibility(visibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FeatureFlags.adsEnabled) {
            AdManager.attachBannerView(rlBannerBottom, AdBannerHolder.banner);
        }
    }

    @OnClick(R.id.iv_close)
    public void onClickCancelSearch() {
        // Three cases: text present clears the field and toggles the keyboard; empty with the
        // keyboard up toggles it; empty with the keyboard down leaves the screen.
        if (etSearch.getText().toString().isEmpty()) {
            if (keyboardVisible) {
                NetworkUtils.toggleKeyboard(this, etSearch);
            } else {
                onBackPressed();
            }
        } else {
            etSearch.setText("");
            NetworkUtils.toggleKeyboard(this, etSearch);
        }
    }

    @OnClick(R.id.tv_recent_address_searched)
    public void onClickLoadAddressOnServer() {
        tvRecentAddressSearched.setVisibility(View.GONE);
        NetworkUtils.toggleKeyboard(this, etSearch);
        // The query is re-read from the field here, because the stored one may lag behind what was
        // typed.
        query = etSearch.getText().toString().trim();
        getPresenter().searchAddress(query, true);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // hideLoading can be called from the presenter's asynchronous callbacks, after the
        // bindings have cleared progressBar.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishSearch() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is checked twice, once now and again after the 100 ms delay, because the
        // results list can be replaced while the keyboard closes.
        if (addressAdapter != null && position >= 0 && position < addressAdapter.getItemCount()) {
            NetworkUtils.toggleKeyboard(this, etSearch);
            new Handler().postDelayed(() -> {
                if (addressAdapter != null && !WeatherFormatter.isNullOrEmpty(addressAdapter.getItems()) &&
                        position < addressAdapter.getItems().size()) {
                    AddressComponent selectedAddress = (AddressComponent) addressAdapter.getItems().get(position);
                    if (getPresenter() != null) {
                        getPresenter().selectAddress(selectedAddress);
                    }
                }
            }, 100);
        }
    }

    // Treats the soft keyboard as shown when the root view is taller than the container by more than its height
    private void setupKeyboardListener() {
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (rootContainer == null || rootContainer.getRootView() == null) {
                return;
            }
            // For example, a root height of 1920 and a container height of 1100 give a difference
            // of 820, which counts as keyboard shown only if it exceeds keyboardHeight.
            int heightDiff = rootContainer.getRootView().getHeight() - rootContainer.getHeight();
            keyboardVisible = heightDiff > keyboardHeight;
        });
    }
}
