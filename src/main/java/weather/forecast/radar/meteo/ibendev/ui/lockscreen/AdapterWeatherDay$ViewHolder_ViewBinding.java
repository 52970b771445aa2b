/*
 * Generated ButterKnife binding that fills the daily forecast holder's day label, min and max
 * temperature labels and icon from the row view, and nulls them all on unbind. A missing view ID
 * or wrong view type makes the lookup fail, and the error message names the field.
 */
package weather.forecast.radar.meteo.ibendev.ui.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class AdapterWeatherDay$ViewHolder_ViewBinding implements Unbinder {
  private AdapterWeatherDay.ViewHolder target;

  public AdapterWeatherDay$ViewHolder_ViewBinding(AdapterWeatherDay.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in the error raised when a required view is absent.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDayItem, "field 'tvDay'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIconDay, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdapterWeatherDay.ViewHolder target = this.target;
    // Guards against a double unbind. The target is cleared before the fields, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.tvMinTemperature = null;
    target.tvMaxTemperature = null;
    target.ivIcon = null;
  }
}
