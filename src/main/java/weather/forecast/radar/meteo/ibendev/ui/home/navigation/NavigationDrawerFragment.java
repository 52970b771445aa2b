/*
 * Backs the navigation drawer: it binds five settings toggles, a list of saved addresses and a set
 * of menu rows, sends user actions to the presenter named in getPresenterClass, and receives state
 * back through the NavigationContract.View methods that set toggles, list items and row
 * visibility. initData attaches the adapter that initViews creates, so initViews has to run first.
 * An address choice goes both to the presenter and to the host's AddressCallback, which arrives
 * through setHomeCallback. Whether the auto start row or the warning icon shows is decided in
 * checkAutoStartManager and announced to other screens as SHOW_ICON_WARNING or HIDE_ICON_WARNING
 * events on the default EventBus.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.droidev.weathersdk.events.EventType;
import com.droidev.weathersdk.events.MessageEvent;
import com.droidev.weathersdk.models.Address;
import com.utils.DebugLog;
import com.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.AutoStartDialog;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AppShareHelper;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.PresenterFragment;
import weather.forecast.radar.meteo.ibendev.ui.home.main.AddressCallback;
import weather.forecast.radar.meteo.ibendev.ui.home.main.HomePresenter;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.adapter.NavAddressAdapter;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import weather.forecast.radar.meteo.ibendev.ui.locations.manager.ManagerLocationsActivity;
import weather.forecast.radar.meteo.ibendev.ui.radar.RadarActivity;
import weather.forecast.radar.meteo.ibendev.ui.widget_guide.AppWidgetsGuideActivity;

/**
 * Navigation Drawer Fragment
 */
public class NavigationDrawerFragment extends PresenterFragment<NavigationContract.Presenter> implements CompoundButton.OnCheckedChangeListener, BaseRecyclerAdapter.OnItemClickListener, NavigationContract.View {

  /**
   * The toggles below are injected by ButterKnife from the annotated ids, and initData registers
   * this fragment as the change listener of all five, so each one reports through
   * onCheckedChanged.
   */
  @BindView(R.id.tg_notifi_ongoing)
  ToggleButton tgNotifiOngoing;

  @BindView(R.id.tv_version)
  TextView tvVersion;

  @BindView(R.id.tg_daily_notification)
  ToggleButton tgDailyNotification;

  @BindView(R.id.tg_lock_screen)
  ToggleButton tgLockScreen;

  @BindView(R.id.tg_dark_background)
  ToggleButton tgDarkBackground;

  @BindView(R.id.tg_daily_weather_news)
  ToggleButton tgDailyWeatherNews;

  @BindView(R.id.rv_address)
  RecyclerView rvAddress;

  @BindView(R.id.lnl_get_full_version)
  LinearLayout lnlGetFullVersion;

  @BindView(R.id.iv_more)
  ImageView ivMore;

  /**
   * Label of the more/less row. onClickMoreAddress switches it between txt_less and txt_more and
   * turns ivMore between 180 and 0 degrees.
   */
  @BindView(R.id.tv_more)
  TextView tvMoreAddress;

  @BindView(R.id.lnl_more)
  LinearLayout lnlMore;

  /**
   * Row that invites the user to enable auto start. checkAutoStartManager also reads its
   * visibility to tell whether the invitation is already on screen.
   */
  @BindView(R.id.rl_auto_start_manager)
  RelativeLayout rllAutoStartManager;

  @BindView(R.id.rll_weather_radar)
  RelativeLayout rllWeatherRadar;

  @BindView(R.id.lnl_rate)
  LinearLayout lnlRate;

  @BindView(R.id.iv_auto_start_info)
  View ivAutoStartInfo;

  /**
   * Created empty in initViews and filled by showAddressList. onClickMoreAddress treats an item
   * count of exactly 3 as the collapsed list.
   */
  private NavAddressAdapter addressAdapter;

  /**
   * Given by the host through setHomeCallback. Every use is null-checked, so until it is set,
   * address picks reach only the presenter.
   */
  private AddressCallback homeCallback;

  /**
   * Mirrors the flag last passed to homeCallback.showAddress: isCurrent from onAddressChanged, or
   * false after a pick from the list or the home row.
   */
  private boolean addressSelected = false;
  /**
   * Once true, checkAutoStartManager returns early. It is cleared only when no background feature is on,
   * or when auto start no longer needs showing.
   */
  private boolean autoStartWarningShown = false;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_navigation_drawer;
  }

  @Override
  protected Class<? extends BasePresenter> getPresenterClass() {
    return NavigationPresenter.class;
  }

  @Override
  public void initViews(View view) {
    // The empty list gives the RecyclerView an adapter before any addresses arrive, and passing
    // this fragment makes onItemClick the row click handler.
    addressAdapter = new NavAddressAdapter(getActivity(), new ArrayList<>(), this);
  }

  @Override
  public void initData() {

    // Hidden at start. Only checkAutoStartManager can make this row visible.
    if (rllAutoStartManager != null) {
      rllAutoStartManager.setVisibility(View.GONE);
    }

    tgDailyNotification.setOnCheckedChangeListener(this);
    tgNotifiOngoing.setOnCheckedChangeListener(this);
    tgDarkBackground.setOnCheckedChangeListener(this);
    tgLockScreen.setOnCheckedChangeListener(this);
    tgDailyWeatherNews.setOnCheckedChangeListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    rvAddress.setLayoutManager(layoutManager);
    rvAddress.setNestedScrollingEnabled(false);
    rvAddress.setAdapter(addressAdapter);

    //remove upgrade option
    if (FeatureFlags.isFullVersion) {
      lnlGetFullVersion.setVisibility(View.GONE);
    }

    // Radar is offered either as a pager tab or as this drawer row, never both. The row is also
    // hidden below API 21.
    if (FeatureFlags.showRadarTab || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      rllWeatherRadar.setVisibility(View.GONE);
    }

    hideRateIfNeeded();
  }

  /**
   * Once some background feature is on, there are three outcomes: auto start not needed, so row
   * and icon are hidden and the flag is cleared; needed with the warning icon, so the row is
   * hidden, the flag is set and SHOW_ICON_WARNING is posted; otherwise the row is shown and
   * HIDE_ICON_WARNING is posted. The row is never left visible while the icon is shown.
   */
  @Override
  public void checkAutoStartManager() {
    // None of ongoing notification, daily notification, lock screen or the background service is
    // on, so nothing depends on auto start.
    if (!AppPreferences.getInstance().isOnGoingNotification() &&
        !AppPreferences.getInstance().isDailyNotification() &&
        !AppPreferences.getInstance().isLockScreenEnabled() &&
        !WeatherFormatter.isBackgroundServiceEnabled(getActivity())) {

      DebugLog.log("RETURN when do not any background running function have enabled");

      if (rllAutoStartManager != null) {
        rllAutoStartManager.setVisibility(View.GONE);
      }

      autoStartWarningShown = false;
      EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));

      return;
    }

    // Because of this return, a true flag never reaches the branches below, so after the icon case
    // only the no-feature branch above can clear it. A visible row stays until that branch or the
    // dialog callback hides it.
    if (autoStartWarningShown || rllAutoStartManager.getVisibility() == View.VISIBLE) {
      return;
    }

    if (AutoStartDialog.shouldShowEnableAutoStart(getActivity())) {
      DebugLog.debug("shouldShowEnableAutoStart");

      if (AutoStartDialog.shouldShowWarningIcon(getActivity())) {
        rllAutoStartManager.setVisibility(View.GONE);
        autoStartWarningShown = true;
        EventBus.getDefault().post(new MessageEvent(EventType.SHOW_ICON_WARNING));
      } else {
        rllAutoStartManager.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
      }

    } else {
      autoStartWarningShown = false;
      rllAutoStartManager.setVisibility(View.GONE);
      EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
    }
  }

  @OnClick(R.id.ll_auto_start_manager)
  void showDialogAutoStartManager() {
    // The dialog's button listener hides the row and the icon but leaves autoStartWarningShown
    // unchanged.
    AutoStartDialog.showDialog(getContext(), (dialog, which) -> {
      rllAutoStartManager.setVisibility(View.GONE);
      EventBus.getDefault().post(new MessageEvent(EventType.HIDE_ICON_WARNING));
    });
  }

  @Override
  public void onDailyNotificationToggled(boolean enabled) {
    // Because this fragment listens to the toggle, setChecked fires onCheckedChanged whenever the
    // state actually changes, and that sends the value back to the presenter's matching setter.
    // The same holds for the other toggle setters below.
    tgDailyNotification.setChecked(enabled);
  }

  @Override
  public void onOngoingNotificationToggled(boolean enabled) {
    tgNotifiOngoing.setChecked(enabled);
  }

  @Override
  public void onLockScreenToggled(boolean enabled) {
    tgLockScreen.setChecked(enabled);
  }

  @Override
  public void onDarkBackgroundToggled(boolean enabled) {
    tgDarkBackground.setChecked(enabled);
  }

  @Override
  public void setNotificationTogglesEnabled(boolean enabled) {
    // Enables or disables both notification toggles.
    tgNotifiOngoing.setEnabled(enabled);
    tgDailyNotification.setEnabled(enabled);
  }

  @Override
  public void showAddressList(List<Address> addresses) {
    if (addressAdapter != null) {
      addressAdapter.replaceItems(addresses);
    }
  }

  @Override
  public void setMoreAddressesVisibility(int visibility) {
    lnlMore.setVisibility(visibility);
  }

  @Override
  public void onAddressSelected(Address address) {
    // Only updates the adapter's marked address. Unlike onAddressChanged, it does not call
    // homeCallback.
    addressAdapter.updateAddress(address);
  }

  @Override
  public void onAddressChanged(Address address, boolean isCurrent) {
    // Without a callback, nothing happens, not even the addressSelected update.
    if (homeCallback != null) {
      addressSelected = isCurrent;
      homeCallback.showAddress(address, addressSelected);
    }
  }

  @Override
  public void onNavigationOpened() {
    if (addressAdapter != null) {
      // Rebinds every row each time the drawer opens.
      addressAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onNavigationClosed() {
    if (homeCallback != null) {
      homeCallback.showDefault();
    }
  }

  @Override
  public void onDailyWeatherNewsToggled(boolean isEnabled) {
    tgDailyWeatherNews.setChecked(isEnabled);
  }

  @Override
  public void showVersion(String version) {
    tvVersion.setText(version);
  }

  @Override
  public void onHomeAddressSelected(Long addressId) {
    // Acts only when the drawer sits inside RadarActivity. In any other host the id is ignored.
    if (getActivity() instanceof RadarActivity) {
      ((RadarActivity) getActivity()).showAddressById(addressId);
    }
  }

  @Override
  public void hideRateIfNeeded() {
    // The row is only ever hidden here and is never made visible again. The check runs from
    // initData and whenever the presenter calls this method.
    if (HomePresenter.rateHidden) {
      lnlRate.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Each toggle id maps to one presenter setter. A change made while there is no presenter is
    // not forwarded.
    if (buttonView == null || getPresenter() == null) return;
    switch (buttonView.getId()) {
      case R.id.tg_daily_notification:
          getPresenter().setDailyNotificationEnabled(isChecked);
        break;
      case R.id.tg_notifi_ongoing:
          getPresenter().setOngoingNotificationEnabled(isChecked);
        break;
      case R.id.tg_lock_screen:
          getPresenter().setLockScreenEnabled(isChecked);
        break;
      case R.id.tg_dark_background:
          getPresenter().setDarkBackgroundEnabled(isChecked);
        break;
      case R.id.tg_daily_weather_news:
          getPresenter().setDailyWeatherNewsEnabled(isChecked);
        break;
      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (getPresenter() == null) return;
    // Android may deliver a null data Intent, and it is passed on as it is.
    switch (requestCode) {
      case LockScreenPermissions.REQUEST_CODE:
        getPresenter().onLockScreenPermissionResult();
        break;

      // The drawer is closed before the radar result goes to the presenter.
      case MainActivity.REQUEST_RADAR: // From radar activity
        if(homeCallback != null) {
          homeCallback.hideLoadingAndCloseDrawer();
        }

        getPresenter().onRadarResult(data);

        break;

      // Both codes go to onLocationsResult along with the code itself, so the presenter can tell
      // them apart. This fragment starts ManagerLocationsActivity with 113.
      case 113:
      case 112:
        getPresenter().onLocationsResult(data, requestCode);
        break;

      default:
        break;
    }
  }

  @OnClick(R.id.lnl_more)
  void onClickMoreAddress() {
    if (getPresenter() == null || addressAdapter == null) return;
    // Exactly 3 items means collapsed. Example: with 3 shown, a tap expands the list and turns the
    // arrow to 180; with any other count, even 2 or 0, a tap collapses it.
    if (addressAdapter.getItemCount() == 3) {
      ivMore.setRotation(180);
      tvMoreAddress.setText(R.string.txt_less);
      getPresenter().expandAddressList();
    } else {
      ivMore.setRotation(0);
      tvMoreAddress.setText(getString(R.string.txt_more));
      getPresenter().collapseAddressList();
    }
  }

  @OnClick({R.id.lnl_get_full_version, R.id.lnl_weather_widgets, R.id.lnl_unit_settings, R.id.lnl_languages_settings, R.id.lnl_rate, R.id.lnl_share, R.id.lnl_more_app, R.id.lnl_report_problem, R.id.lnl_location, R.id.rll_weather_radar})
  void onClickNavigation(View view) {
    // Every menu click closes the drawer first and then dispatches by view id. The full version
    // row and the rate row both open the app listing.
    if (view == null || getActivity() == null || getPresenter() == null) return;
    if(homeCallback != null) {
      homeCallback.hideLoadingAndCloseDrawer();
    }

    switch (view.getId()) {
      case R.id.lnl_get_full_version:
        AppShareHelper.openAppListing(getActivity());
        break;
      case R.id.lnl_rate:
        AppShareHelper.openAppListing(getActivity());
        break;
      case R.id.lnl_share:
        AppShareHelper.shareApp(getActivity());
        break;
      case R.id.lnl_unit_settings:
        showUnitSettingsDialog();
        break;
      case R.id.lnl_languages_settings:
        getPresenter().openLanguageDialog();
        break;
      case R.id.lnl_more_app:
        AppShareHelper.openDeveloperPage(getActivity());
        break;
      case R.id.lnl_report_problem:
        AppShareHelper.sendFeedbackEmail(getActivity());
        break;
      case R.id.lnl_location:
          // The result returns through onActivityResult as request code 113.
          startActivityForResult(new Intent(getActivity(), ManagerLocationsActivity.class), 113);
        break;
      case R.id.lnl_weather_widgets:
          startActivity(new Intent(getActivity(), AppWidgetsGuideActivity.class));
        break;
      case R.id.rll_weather_radar:
        // Radar opens only with a network connection, after a 300 ms delay. getActivity() is checked again
        // inside the delayed task, and if it is null the launch is skipped.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
          NetworkUtils.showToast(getContext(), getString(R.string.network_not_found));
          break;
        }

        new Handler().postDelayed(() -> {
          if (getActivity() == null) return;
          Intent intent = new Intent(getActivity(), RadarActivity.class);
          // The "ADDRESS_ID" extra carries getSelectedAddressId(). handleAddressIntent reads the same
          // key back.
          intent.putExtra("ADDRESS_ID", getPresenter().getSelectedAddressId());
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          // The result comes back as REQUEST_RADAR, which onActivityResult handles by closing the
          // drawer and calling onRadarResult.
          startActivityForResult(intent, MainActivity.REQUEST_RADAR);
        }, 300);

        break;
      default:
        break;
    }
  }

  /**
   * Shows the unit settings dialog
   */
  private void showUnitSettingsDialog() {
    if (getActivity() == null) return;
    // 500 ms later, any fragment already tagged "dialog" goes into the same transaction, and the
    // new dialog is shown under that tag; nothing is shown once the screen has saved its state.
    new Handler().postDelayed(() -> {
      // FragmentManager rejects a commit after the state is saved with an IllegalStateException,
      // and show(ft, tag) commits, hence this guard.
      if (getActivity() == null || getActivity().getSupportFragmentManager().isStateSaved()) return;
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
      Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
      if (prev != null) {
        ft.remove(prev);
      }
      // A back press then reverses the whole transaction, dismissing the dialog and restoring any
      // removed prev.
      ft.addToBackStack(null);
      // Create and show the dialog.
      UnitSettingsDialogFragment.newInstance().show(ft, "dialog");
    }, 500);
  }

  public void setHomeCallback(AddressCallback homeCallback) {
    this.homeCallback = homeCallback;
  }

  @Override
  public void onItemClick(View view, int position) {
    // position indexes straight into the adapter's items. The presenter receives the address
    // first, then homeCallback with false.
    if (addressAdapter == null || WeatherFormatter.isNullOrEmpty(addressAdapter.getItems())) return;
    Address address = addressAdapter.getItems().get(position);
      if (getPresenter() != null) {
        getPresenter().showAddress(address);
      }
      if(homeCallback != null) {
        addressSelected = false;
        homeCallback.showAddress(address, false);
      }
  }

  @OnClick(R.id.lnl_home)
  public void onClickHome() {

    if (addressAdapter == null || WeatherFormatter.isNullOrEmpty(addressAdapter.getItems())) return;

    // Home is the adapter's first item, so the row does nothing until the list holds at least one
    // address.
    Address currentAddress = addressAdapter.getItems().get(0);
    getPresenter().showAddress(currentAddress);
    if(homeCallback != null) {
      addressSelected = false;
      homeCallback.showAddress(currentAddress, false);
    }
  }

  @OnClick(R.id.iv_auto_start_info)
  void onClickAutoStartInfo() {
    if (getActivity() == null) return;
    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
        .content(R.string.lbl_enable_auto_start_content)
        .positiveText(R.string.lbl_ok_got_it)
        .build();
    DialogHelper.styleDialog(dialog).show();
  }

  public void reloadAddresses(boolean selectFirst) {
    if (getPresenter() != null) {
      // selectFirst is passed to the presenter unchanged. Without a presenter the call is skipped.
      getPresenter().reloadAddresses(selectFirst);
    }
  }

  public void handleAddressIntent(Intent data) {
    if (data != null && data.hasExtra("ADDRESS_ID")) {
      // getLongExtra gives 0L if the value is not a long, and that id still goes to
      // selectAddressById.
      long addressId = data.getLongExtra("ADDRESS_ID", 0L);
      getPresenter().selectAddressById(addressId);
    }
  }
}
