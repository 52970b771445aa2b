/*
 * Connects the settings activity to its layout. It finds each view by id and casts it into the
 * activity's field, and for the five switches and the opacity row it installs listeners that
 * forward to the matching activity methods. The views that carry listeners are kept in private
 * fields so unbind can detach them later. unbind works only once: it nulls the activity's view
 * fields, removes every listener it installed and forgets the activity, and a second call throws.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class AppWidgetSettingActivity_ViewBinding implements Unbinder {
    private AppWidgetSettingActivity target;

    /**
     * These views hold listeners set by this object, and unbind needs them to remove those
     * listeners.
     */
    private View showSettingOnWidgetView;
    private View openCalendarView;
    private View openAlarmView;
    private View showCurrentLocationView;
    private View showDateTimeView;
    private View changeOpacityView;

    public AppWidgetSettingActivity_ViewBinding(AppWidgetSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // Each switch is found once and then cast, so one lookup serves both the field and the
        // listener. The message names both the field and the method, so a failed lookup says which
        // one needed the view.
        view = Utils.findRequiredView(source, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget' and method 'onCheckedChangeShowSetting'");
        target.switchShowSettingOnWidget = Utils.castView(view, R.id.switch_show_setting_on_widget, "field 'switchShowSettingOnWidget'", SwitchCompat.class);
        showSettingOnWidgetView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The listener captures the constructor's target parameter, not this.target, so it
                // keeps calling the activity until unbind removes it.
                target.onCheckedChangeShowSetting(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_open_calendar, "field 'switchOpenCalendar' and method 'onCheckedChangeOpenCalendar'");
        target.switchOpenCalendar = Utils.castView(view, R.id.switch_open_calendar, "field 'switchOpenCalendar'", SwitchCompat.class);
        openCalendarView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChangeOpenCalendar(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_open_alarm, "field 'switchOpenAlarm' and method 'onCheckedChangeOpenAlarm'");
        target.switchOpenAlarm = Utils.castView(view, R.id.switch_open_alarm, "field 'switchOpenAlarm'", SwitchCompat.class);
        openAlarmView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChangeOpenAlarm(p0, p1);
            }
        });
        // Fields without handlers are looked up and cast in one call, which throws if the id is
        // missing or the view has another type.
        target.frAdsContainer = Utils.findRequiredViewAsType(source, R.id.fr_ads_container, "field 'frAdsContainer'", FrameLayout.class);
        target.ivArrowWidgetOpacity = Utils.findRequiredViewAsType(source, R.id.iv_arrow_widget_opacity, "field 'ivArrowWidgetOpacity'", AppCompatImageView.class);
        target.tvChangeOpacity = Utils.findRequiredViewAsType(source, R.id.tv_change_opacity, "field 'tvChangeOpacity'", TextView.class);
        target.tvShowSettingOption = Utils.findRequiredViewAsType(source, R.id.tv_show_setting_option, "field 'tvShowSettingOption'", TextView.class);
        target.tvOpenCalendar = Utils.findRequiredViewAsType(source, R.id.tv_open_calendar, "field 'tvOpenCalendar'", TextView.class);
        target.tvOpenAlarm = Utils.findRequiredViewAsType(source, R.id.tv_open_alarm, "field 'tvOpenAlarm'", TextView.class);
        view = Utils.findRequiredView(source, R.id.switch_show_current_location, "field 'switchShowCurrentLocation' and method 'onCheckedChangeShowCurrentLocationName'");
        target.switchShowCurrentLocation = Utils.castView(view, R.id.switch_show_current_location, "field 'switchShowCurrentLocation'", SwitchCompat.class);
        showCurrentLocationView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChangeShowCurrentLocationName(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_show_date_time, "field 'switchShowDateTime' and method 'onCheckedChangeShowDateTime'");
        target.switchShowDateTime = Utils.castView(view, R.id.switch_show_date_time, "field 'switchShowDateTime'", SwitchCompat.class);
        showDateTimeView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChangeShowDateTime(p0, p1);
            }
        });
        target.tvShowCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_show_current_location, "field 'tvShowCurrentLocation'", TextView.class);
        // The opacity row is only a click target, so it gets no activity field, only a stored view
        // reference.
        view = Utils.findRequiredView(source, R.id.rl_change_opacity, "method 'onChangeOpacity'");
        changeOpacityView = view;
        // The debouncing listener drops further taps until the main thread has moved past the
        // first one, so a quick double tap calls onChangeOpacity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeOpacity();
            }
        });
    }

    @Override
    public void unbind() {
        AppWidgetSettingActivity target = this.target;
        // Clearing this.target first makes a second unbind fail with this exception.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so its code must not touch them once it
        // is unbound.
        target.toolbar = null;
        target.switchShowSettingOnWidget = null;
        target.switchOpenCalendar = null;
        target.switchOpenAlarm = null;
        target.frAdsContainer = null;
        target.ivArrowWidgetOpacity = null;
        target.tvChangeOpacity = null;
        target.tvShowSettingOption = null;
        target.tvOpenCalendar = null;
        target.tvOpenAlarm = null;
        target.switchShowCurrentLocation = null;
        target.switchShowDateTime = null;
        target.tvShowCurrentLocation = null;

        ((CompoundButton) showSettingOnWidgetView).setOnCheckedChangeListener(null);
        showSettingOnWidgetView = null;
        ((CompoundButton) openCalendarView).setOnCheckedChangeListener(null);
        openCalendarView = null;
        ((CompoundButton) openAlarmView).setOnCheckedChangeListener(null);
        openAlarmView = null;
        ((CompoundButton) showCurrentLocationView).setOnCheckedChangeListener(null);
        showCurrentLocationView = null;
        ((CompoundButton) showDateTimeView).setOnCheckedChangeListener(null);
        showDateTimeView = null;
        // The opacity row only needs its click listener cleared.
        changeOpacityView.setOnClickListener(null);
        changeOpacityView = null;
    }
}
