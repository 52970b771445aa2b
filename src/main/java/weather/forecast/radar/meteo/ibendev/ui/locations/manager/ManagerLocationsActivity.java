/*
 * Shows the saved addresses in a list and lets the user turn the device-location entry on or off,
 * pick addresses to delete, open the search screen to add one, or pick an address to return to the
 * caller. The presenter fills the list and reacts to address events. The activity owns the
 * deleteMode flag, switches between the select and delete icons, and passes the mode to the
 * adapter. The caller gets its answer through setResult: "ON_CLICK_ADDRESS" is true, with an
 * "ADDRESS_ID" extra, when a row is picked, and false when the user leaves with back.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.utils.NetworkUtils;
import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;
import weather.forecast.radar.meteo.ibendev.ui.locations.manager.adapter.ManagerLocationAdapter;
import weather.forecast.radar.meteo.ibendev.ui.locations.search.SearchLocationActivity;

public class ManagerLocationsActivity extends MvpActivity<ManagerLocationsContract.Presenter> implements BaseRecyclerAdapter.OnItemClickListener, ManagerLocationsContract.View, ManagerLocationAdapter.OnAddressesChangedListener {

    @BindView(R.id.toolbar_edit)
    Toolbar toolbar;
    @BindView(R.id.ll_banner_edit)
    LinearLayout llBannerBottom;

    @BindView(R.id.tg_current_location)
    ToggleButton tgCurrentLocation;
    @BindView(R.id.iv_select_location)
    ImageView ivSelectLocation;
    @BindView(R.id.iv_delete_location)
    ImageView ivDeleteLocation;
    @BindView(R.id.rv_my_location)
    RecyclerView rvMyLocation;

    private ManagerLocationAdapter adapter;
    /**
     * Starts false and is handed to the adapter at construction. Only the select icon sets it to
     * true, and a delete press with an empty list or a finished deletion sets it back to false.
     */
    private boolean deleteMode = false;

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return ManagerLocationsPresenter.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_location;
    }

    @Override
    public void initViews() {
        initToolbar();
        // The stored preference is applied before the listener is attached, so this first
        // setChecked does not reach the presenter.
        tgCurrentLocation.setChecked(AppPreferences.getInstance().isSettingCurrentLocation());
        // Every later change goes to the presenter. When the presenter refuses to turn the
        // location off, it calls setCurrentLocationChecked(true), which fires this listener again
        // with true.
        tgCurrentLocation.setOnCheckedChangeListener((compoundButton, onToggled) -> {
            if (getPresenter() != null) {
                getPresenter().onCurrentLocationToggled(onToggled);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter starts with an empty list and gets its rows later through showAddresses. It
        // receives the deleteMode value current at this point.
        adapter = new ManagerLocationAdapter(this, new ArrayList<>(), deleteMode, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMyLocation.setLayoutManager(layoutManager);
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(adapter);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // The navigation arrow goes through onBackPressed, so the same exit check applies to both
        // ways out.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is attached again on every resume, but only when ads are enabled.
        loadBanner();
    }

    private void loadBanner() {
        if (FeatureFlags.adsEnabled) {
            AdManager.attachBannerView(llBannerBottom, AdBannerHolder.banner);
        }
    }

    @Override
    public void onBackPressed() {
        // The check reads the live preference and repository, not the adapter's copy of the list.
        boolean onCurrentLocation = AppPreferences.getInstance().isSettingCurrentLocation();
        List<Address> list = WeatherSdk.getInstance().getAddressRepository().getAddresses();
        // Leaving is refused while there is no address and the current location is off
        if (WeatherFormatter.isNullOrEmpty(list) && !onCurrentLocation) {
            // The toast keeps the user on this screen. For example, with no addresses and the
            // current location off, back does nothing but show the message.
            Toast.makeText(ManagerLocationsActivity.this, getString(R.string.txt_detele_back), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            // A false flag tells the caller that no address was picked.
            intent.putExtra("ON_CLICK_ADDRESS", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.iv_delete_location)
    void onClickDeleteImage() {
        if (adapter != null) {
            // If the selection is empty, delete mode is left and the select icon comes back. Otherwise
            // the adapter is asked to remove, with null as the argument.
            if (adapter.isSelectionEmpty()) {
                deleteMode = false;
                ivDeleteLocation.setVisibility(View.GONE);
                ivSelectLocation.setVisibility(View.VISIBLE);
                adapter.setEditMode(false);
            } else {
                adapter.removeAddress(null);
            }
        }
    }

    @OnClick(R.id.iv_select_location)
    void onClickSelectImage() {
        // A second tap while already in delete mode does nothing.
        if (!deleteMode) {
            deleteMode = true;
            ivDeleteLocation.setVisibility(View.VISIBLE);
            ivSelectLocation.setVisibility(View.GONE);
            NetworkUtils.showToast(this, getString(R.string.lbl_select_addresses_to_delete));
            adapter.setEditMode(deleteMode);
            // The full refresh rebinds every row so each one picks up the new edit mode.
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.ll_add_location)
    void onClickAddLocation() {
        Intent intent = new Intent(this, SearchLocationActivity.class);
        // The search screen is started without asking for a result.
        startActivity(intent);
    }

    @Override
    public void updateEditControls() {
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                ivSelectLocation.setVisibility(View.GONE);
                ivDeleteLocation.setVisibility(View.GONE);
            } else if (deleteMode) {
                    ivDeleteLocation.setVisibility(View.VISIBLE);
            } else {
                ivSelectLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAddressesChanged() {
        // The deletion is done, so edit mode ends and the icons follow the new list.
        deleteMode = false;
        ivDeleteLocation.setVisibility(View.GONE);
        adapter.setEditMode(false);
        // deleteMode is now false, so this brings back the select icon unless the list has become
        // empty.
        updateEditControls();
    }

    @Override
    public void setSelectVisibility(int visibility) {
        ivSelectLocation.setVisibility(visibility);
    }

    @Override
    public void setCurrentLocationChecked(boolean checked) {
        tgCurrentLocation.setChecked(checked);
    }

    @Override
    public void showAddresses(List<Address> addressList) {
        // The presenter calls this on attach and again whenever the address list changes.
        adapter.replaceItems(addressList);
    }

    @Override
    public void setDeleteVisibility(int visibility) {
        ivDeleteLocation.setVisibility(visibility);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        List<Address> addressList = adapter.getItems();
        // A position outside the list adds no ADDRESS_ID but still returns ON_CLICK_ADDRESS true.
        // For example, with 2 items and position 2, no id is sent.
        if (!WeatherFormatter.isNullOrEmpty(addressList) && addressList.size() > position) {
            long adressId = addressList.get(position).getId();
            intent.putExtra("ADDRESS_ID", adressId);
        }
        intent.putExtra("ON_CLICK_ADDRESS", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
