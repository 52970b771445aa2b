/*
 * Runs the first-run settings screen. It binds five toggles and a wind speed label, passes every
 * toggle change and click to its presenter, and lets the presenter push detected defaults back
 * through the view methods. When the screen is created, a member is sent straight to MainActivity,
 * while anyone else gets device defaults loaded by the presenter; country detection starts in both
 * cases. Done asks the presenter to save, then opens MainActivity and closes this screen. The lock
 * screen toggle is tied to a permission round trip that ends in onActivityResult.
 */
package weather.forecast.radar.meteo.ibendev.ui.settings;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.LockScreenPermissions;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.activity.MvpActivity;
import weather.forecast.radar.meteo.ibendev.ui.home.main.MainActivity;

/**
 * Members, whom saveSettings marks on Done, never stay on this screen because forwardMemberOrLoadDefaults
 * forwards them to MainActivity. Everyone else edits the toggles here.
 */
public class SettingsActivity extends MvpActivity<SettingsContract.SettingsPresenter>
        implements CompoundButton.OnCheckedChangeListener, SettingsContract.SettingsView {
    /**
     * SettingsActivity_ViewBinding fills each bound field from the layout ID in its annotation, so
     * the fields must stay non-private and every ID must exist in activity_settings.
     */
    @BindView(R.id.tgTemperature_setting)
    ToggleButton tgTemperature;
    @BindView(R.id.tg_format_time_setting)
    ToggleButton tgTimeFormat;
    @BindView(R.id.tgLock_settings)
    ToggleButton tgLockScreen;
    @BindView(R.id.tgNotifi_settings)
    ToggleButton tgNotification;
    @BindView(R.id.tg_notifi_on_going_settings)
    ToggleButton tgOnGoingNotification;
    @BindView(R.id.tv_wind_speed_format)
    TextView tvWindSpeedFormat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        // forwardMemberOrLoadDefaults may already have started MainActivity and called finish. detectCountry
        // still runs in both cases, because nothing returns early.
        forwardMemberOrLoadDefaults();
        if (getPresenter() != null)
            getPresenter().detectCountry();
    }

    @Override
    public void initData() {
        // All five toggles share onCheckedChanged, which tells them apart by view ID. A new toggle
        // needs a line here and a case in the presenter's onSettingChanged.
        tgTemperature.setOnCheckedChangeListener(this);
        tgLockScreen.setOnCheckedChangeListener(this);
        tgNotification.setOnCheckedChangeListener(this);
        tgOnGoingNotification.setOnCheckedChangeListener(this);
        tgTimeFormat.setOnCheckedChangeListener(this);

    }

    @OnClick(R.id.rl_wind_speed_format)
    void onClickWindFormat() {
        if (getPresenter() != null)
            getPresenter().showWindSpeedPicker();
    }

    @OnClick(R.id.tv_done)
    void onClickDone() {
        if (getPresenter() != null)
            getPresenter().saveSettings();

        // MainActivity is started even without a presenter, in which case nothing is saved and the
        // member flag stays unset.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (getPresenter() != null)
            getPresenter().onSettingChanged(buttonView, isChecked);
        // Turning the lock screen on without permission starts the permission request. The result
        // arrives in onActivityResult under LockScreenPermissions.REQUEST_CODE.
        if (buttonView.getId() == R.id.tgLock_settings && isChecked && !LockScreenPermissions.getInstance().hasPermission(this))
            LockScreenPermissions.getInstance().requestPermission(this);
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return SettingsPresenterImpl.class;
    }

    @Override
    public void showWindSpeedFormat(String windSpeed) {
        tvWindSpeedFormat.setText(windSpeed);
    }

    @Override
    public void setNotificationsEnabled(boolean enabled) {
        tgNotification.setEnabled(enabled);
        tgOnGoingNotification.setEnabled(enabled);
    }

    @Override
    public void setTemperatureChecked(boolean checked) {
        // setChecked fires onCheckedChanged when the state changes while the listener is set. That
        // listener records the same value the presenter already stored, so the pending flag ends
        // up the same either way.
        tgTemperature.setChecked(checked);
    }

    @Override
    public void setTimeFormatChecked(boolean checked) {
        tgTimeFormat.setChecked(checked);
    }

    /**
     * Unchecking the lock toggle here also passes through onCheckedChanged, so the presenter's
     * lock screen flag is cleared as well. resultCode is not read; only the permission itself
     * decides.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turn the lock screen toggle off again if the permission was not granted
        if (requestCode == LockScreenPermissions.REQUEST_CODE && !LockScreenPermissions.getInstance().hasPermission(this))
            tgLockScreen.setChecked(false);


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void forwardMemberOrLoadDefaults() {
        if (AppPreferences.getInstance().isMember()) {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Only these two extras are copied, and each one only when its key is present, so
            // MainActivity sees a missing key rather than a default value.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ADDRESS_ID")) {
                    i.putExtra("ADDRESS_ID", getIntent().getLongExtra("ADDRESS_ID", 0L));
                }
                if (getIntent().getExtras().containsKey("OPEN_WIDGET_SETTINGS")) {
                    i.putExtra("OPEN_WIDGET_SETTINGS", getIntent().getExtras().getString("OPEN_WIDGET_SETTINGS"));
                }
            }

            // The no-animation flag together with overridePendingTransition(0, 0) keeps the pass
            // through this screen from showing a transition.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            this.overridePendingTransition(0, 0);
            finish();

        } else {

            if (getPresenter() != null) {
                // For non-members the presenter receives this activity as its context and keeps it
                // for later calls such as start and saveSettings.
                getPresenter().loadDeviceDefaults(this);
            }
        }
    }
}
