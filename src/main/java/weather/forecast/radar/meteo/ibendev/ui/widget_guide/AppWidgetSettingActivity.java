/*
 * Lets the user toggle five widget options and open the opacity screen, keeping each switch in
 * step with the values held by WidgetSettings. initData reads the stored values into the switches
 * and colors the labels for the current background. After that, each switch change writes its
 * value straight back, and only the show-setting switch also asks for the widgets to be refreshed.
 * Opening the opacity screen changes the toolbar title, and onBackPressed puts the settings title
 * back while entries remain on the back stack.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.Objects;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.FragmentNavigator;
import weather.forecast.radar.meteo.ibendev.helpers.LocaleHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdBannerHolder;
import weather.forecast.radar.meteo.ibendev.helpers.ads.AdManager;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.BaseActivity;
import weather.forecast.radar.meteo.ibendev.ui.widgets.WidgetSettings;

public class AppWidgetSettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_show_setting_on_widget)
    SwitchCompat switchShowSettingOnWidget;
    @BindView(R.id.switch_open_calendar)
    SwitchCompat switchOpenCalendar;
    @BindView(R.id.switch_open_alarm)
    SwitchCompat switchOpenAlarm;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;
    @BindView(R.id.iv_arrow_widget_opacity)
    AppCompatImageView ivArrowWidgetOpacity;
    @BindView(R.id.tv_change_opacity)
    TextView tvChangeOpacity;
    @BindView(R.id.tv_show_setting_option)
    TextView tvShowSettingOption;
    @BindView(R.id.tv_open_calendar)
    TextView tvOpenCalendar;
    @BindView(R.id.tv_open_alarm)
    TextView tvOpenAlarm;
    @BindView(R.id.switch_show_current_location)
    SwitchCompat switchShowCurrentLocation;
    @BindView(R.id.switch_show_date_time)
    SwitchCompat switchShowDateTime;
    @BindView(R.id.tv_show_current_location)
    TextView tvShowCurrentLocation;

    @Override
    public void initData() {
        // The toolbar must become the action bar before getSupportActionBar is used, or
        // requireNonNull throws.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // If the check-change listeners are already bound, any switch whose stored state differs
        // from its current state fires its handler here, which stores the same value again.
        loadSwitchStates();
        updateTextColors();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    /**
     * Picks white text and a white arrow when the dark background preference is on, and black
     * otherwise, then applies the color to all five labels.
     */
    private void updateTextColors() {
        int textColor;
        if (AppPreferences.getInstance().isDarkBackgroundEnabled()) {
            textColor = ResourceHelper.getColor(this, R.color.white);
            ivArrowWidgetOpacity.setImageResource(R.drawable.ic_arrow_right_white_24dp);
        } else {
            textColor = ResourceHelper.getColor(this, R.color.black);
            ivArrowWidgetOpacity.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }

        tvChangeOpacity.setTextColor(textColor);
        tvShowSettingOption.setTextColor(textColor);
        tvOpenCalendar.setTextColor(textColor);
        tvOpenAlarm.setTextColor(textColor);
        tvShowCurrentLocation.setTextColor(textColor);
    }

    /**
     * Each switch reflects one stored widget option, read with this activity as the context.
     */
    public void loadSwitchStates() {
        switchShowSettingOnWidget.setChecked(WidgetSettings.isShowSettingOnWidget(this));
        switchOpenCalendar.setChecked(WidgetSettings.isOpenCalendarWhenClickDate(this));
        switchOpenAlarm.setChecked(WidgetSettings.isOpenAlarmWhenClickTime(this));
        switchShowCurrentLocation.setChecked(WidgetSettings.isShowCurrentLocationName(this));
        switchShowDateTime.setChecked(WidgetSettings.isShowDateTime(this));
    }

    @OnClick(R.id.rl_change_opacity)
    void onChangeOpacity() {
        // onBackPressed later swaps the title set here back to the settings title.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_change_opacity);
        FragmentNavigator.showFragment(ChangeOpacityFragment.newInstance(), true, getSupportFragmentManager(), R.id.fragment_container);
    }

    @OnCheckedChanged(R.id.switch_show_setting_on_widget)
    void onCheckedChangeShowSetting(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setShowSettingOnWidget(this, isChecked);
        // This is the only switch whose change refreshes the placed widgets at once; the other
        // handlers only store their value.
        WeatherFormatter.updateWidgets(this);
    }

    @OnCheckedChanged(R.id.switch_open_calendar)
    void onCheckedChangeOpenCalendar(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setOpenCalendarWhenClickDate(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_open_alarm)
    void onCheckedChangeOpenAlarm(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setOpenAlarmWhenClickTime(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_show_current_location)
    void onCheckedChangeShowCurrentLocationName(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setShowCurrentLocationName(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_show_date_time)
    void onCheckedChangeShowDateTime(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setShowDateTime(this, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is attached on every resume, and only when ads are enabled.
        if (FeatureFlags.adsEnabled) {
            AdManager.attachBannerView(frAdsContainer, AdBannerHolder.banner);
        }
    }

    @Override
    public void onBackPressed() {
        // When the back stack is not empty, the settings title is restored before the default back
        // handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_widget_settings);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is sent through onBackPressed so that the title restore done there also applies to
        // the toolbar arrow.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_widget_settings;
    }

    @Override
    public void initViews() {

    }
}
