/*
 * Dialog where the user picks temperature, time format, date format, wind speed, pressure and
 * precipitation units. It inflates dialog_unit_settings, binds its views with ButterKnife, and
 * forwards toggle changes and row clicks to the presenter type named by getPresenterClass. The
 * presenter pushes current values back through the View setters. Nothing is saved while choosing;
 * Done asks the presenter to commit and then closes the dialog.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.BasePresenter;
import weather.forecast.radar.meteo.ibendev.ui.base.mvp.fragment.MvpFragment;

public class UnitSettingsDialogFragment extends MvpFragment<UnitSettingsContract.Presenter> implements
        UnitSettingsContract.View {

    @BindView(R.id.tg_time_format) ToggleButton tgTimeFormat;
    @BindView(R.id.tg_temperature) ToggleButton tgTemperature;
    @BindView(R.id.tv_date_format) TextView tvDateFormat;
    @BindView(R.id.tv_pressure_format) TextView tvPressureFormat;
    @BindView(R.id.tv_precipitation_format) TextView tvPrecipitationFormat;
    /**
     * The wind-speed label is bound to the tv_distance_format id, and its row to
     * rl_distance_format.
     */
    @BindView(R.id.tv_distance_format) TextView tvWindSpeedFormat;
    @BindView(R.id.tv_precipitation) TextView tvPrecipitation;

    public static UnitSettingsDialogFragment newInstance() {
        return new UnitSettingsDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment requires the style to be set before its dialog is created, which is why
        // it is done in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    protected Class<? extends BasePresenter> getPresenterClass() {
        return UnitSettingsPresenter.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is added, so this comes before
        // inflation; the transparent window background lets the layout's own background show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.dialog_unit_settings, container, false);
        // Binding comes before the base call; the base method's return value is ignored and
        // rootView is returned.
        ButterKnife.bind(this, rootView);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Runs from onViewCreated, after binding, so the toggles exist; any setChecked that changes a
     * toggle from then on reaches the presenter through these listeners.
     */
    private void setUpViews() {
        tgTemperature.setOnCheckedChangeListener((buttonView, isChecked) ->
                getPresenter().onTemperatureChanged(isChecked));

        tgTimeFormat.setOnCheckedChangeListener((compoundButton, isChecked) ->
                getPresenter().onTimeFormatChanged(isChecked));

        // Reuses the details precipitation label as the row title; replaceAll removes every colon,
        // so a text ending in a colon loses it.
        tvPrecipitation.setText(getString(R.string.details_weather_precipitation).replaceAll(":", ""));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
    }

    @OnClick(R.id.rl_date_format)
    void onClickDateFormat() {
        // Clicks are ignored when no presenter is attached.
        if (getPresenter() != null) {
            getPresenter().onDateFormatClick();
        }
    }

    @OnClick(R.id.rl_distance_format)
    void onClickWindSpeed() {
        if (getPresenter() != null) {
            getPresenter().onWindSpeedClick();
        }
    }

    @OnClick(R.id.rl_pressure_format)
    void onClickPressure() {
        if (getPresenter() != null) {
            getPresenter().onPressureClick();
        }
    }

    @OnClick(R.id.rl_precipitation_format)
    void onClickPrecipitation() {
        if (getPresenter() != null) {
            getPresenter().onPrecipitationClick();
        }
    }

    @OnClick(R.id.btn_done)
    void onClickDone() {
        // The presenter commits first and the dialog is dismissed afterwards; without a presenter
        // the dialog stays open.
        if (getPresenter() != null) {
            getPresenter().onDoneClick();
            dismiss();
        }
    }

    @Override
    public void setTimeFormat24h(boolean is24hFormat) {
        // When the checked state changes, setChecked fires the listener set in setUpViews.
        // That passes the same value back to the presenter.
        tgTimeFormat.setChecked(is24hFormat);
    }

    @Override
    public void setTemperatureCelsius(boolean isCelsius) {
        tgTemperature.setChecked(isCelsius);
    }

    @Override
    public void setDateFormat(String dateFormat) {
        tvDateFormat.setText(dateFormat);
    }

    @Override
    public void setWindSpeedFormat(String windSpeed) {
        tvWindSpeedFormat.setText(windSpeed);
    }

    @Override
    public void setPressureFormat(String pressure) {
        tvPressureFormat.setText(pressure);
    }

    @Override
    public void setPrecipitationFormat(String precipitation) {
        tvPrecipitationFormat.setText(precipitation);
    }
}
