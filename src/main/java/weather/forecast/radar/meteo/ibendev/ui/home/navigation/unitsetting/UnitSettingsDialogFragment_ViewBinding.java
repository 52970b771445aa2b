/*
 * Wires UnitSettingsDialogFragment to its layout. The constructor fills seven view fields from the
 * root view and attaches click listeners to five views that call the fragment's handlers. Those
 * five views are kept in fields so unbind can detach their listeners. unbind nulls the fragment's
 * view fields and throws if called a second time.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.unitsetting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class UnitSettingsDialogFragment_ViewBinding implements Unbinder {
  private UnitSettingsDialogFragment target;

  /**
   * Held only so unbind can remove this view's click listener; the four fields after it serve the
   * same purpose.
   */
  private View dateFormatView;

  private View windSpeedView;

  private View pressureView;

  private View precipitationView;

  private View doneView;

  public UnitSettingsDialogFragment_ViewBinding(final UnitSettingsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from
    // dialog_unit_settings or has a different view type.
    target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tg_temperature, "field 'tgTemperature'", ToggleButton.class);
    target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_time_format, "field 'tgTimeFormat'", ToggleButton.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    target.tvPressureFormat = Utils.findRequiredViewAsType(source, R.id.tv_pressure_format, "field 'tvPressureFormat'", TextView.class);
    target.tvPrecipitationFormat = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_format, "field 'tvPrecipitationFormat'", TextView.class);
    // The wind-speed label lives under the tv_distance_format id.
    target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_distance_format, "field 'tvWindSpeedFormat'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tv_precipitation, "field 'tvPrecipitation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_date_format, "method 'onClickDateFormat'");
    dateFormatView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateFormat();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_distance_format, "method 'onClickWindSpeed'");
    windSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWindSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pressure_format, "method 'onClickPressure'");
    pressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPressure();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_precipitation_format, "method 'onClickPrecipitation'");
    precipitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrecipitation();
      }
    });
    // The Done button commits the settings and closes the dialog through onClickDone.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  public void unbind() {
    UnitSettingsDialogFragment target = this.target;
    // The target is cleared first so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgTemperature = null;
    target.tgTimeFormat = null;
    target.tvDateFormat = null;
    target.tvPressureFormat = null;
    target.tvPrecipitationFormat = null;
    target.tvWindSpeedFormat = null;
    target.tvPrecipitation = null;

    // Listeners are removed so a late click cannot reach the fragment after its view fields have
    // been nulled.
    dateFormatView.setOnClickListener(null);
    dateFormatView = null;
    windSpeedView.setOnClickListener(null);
    windSpeedView = null;
    pressureView.setOnClickListener(null);
    pressureView = null;
    precipitationView.setOnClickListener(null);
    precipitationView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
