/*
 * Wires the view fields of one hourly row holder to the views of its row, and later releases them.
 * The constructor resolves each field from the row by resource id, and unbind clears the same
 * fields. Both lists must stay in step with each other and with the @BindView annotations in
 * HourlyAdapter.HourlyItemViewHolder, so a view field added in one of these places has to be added
 * in all three.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class HourlyAdapter$HourlyItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. The constructor sets it and unbind nulls it, and unbind uses that null
   * to detect a second call.
   */
  private HourlyAdapter.HourlyItemViewHolder target;

  /**
   * Each lookup throws during construction, with a message naming the field, if the source row has
   * no view with that id or the view is not of the requested class. Several ids differ from their
   * field names: for example, tvDateHourly feeds tvDateHour, tvWidSpeed feeds tvWindSpeed and
   * ll_detail_weather_item feeds llDetailButton.
   */
  public HourlyAdapter$HourlyItemViewHolder_ViewBinding(HourlyAdapter.HourlyItemViewHolder target, View source) {
    this.target = target;

    target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
    target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tvTimeHour, "field 'tvTimeHour'", TextView.class);
    target.tvDateHour = Utils.findRequiredViewAsType(source, R.id.tvDateHourly, "field 'tvDateHour'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
    target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
    target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitation'", TextView.class);
    target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tvWidSpeed, "field 'tvWindSpeed'", TextView.class);
    target.tvWindChill = Utils.findRequiredViewAsType(source, R.id.tvWillChill, "field 'tvWindChill'", TextView.class);
    target.tvDewPoit = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPoit'", TextView.class);
    target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCover'", TextView.class);
    target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
    target.tvWindDect = Utils.findRequiredViewAsType(source, R.id.tvWindDrect, "field 'tvWindDect'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary_item, "field 'tvSummary'", TextView.class);
    target.tvMoonPhases = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhases'", TextView.class);
    target.tvUVIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndex'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
    target.llTemperature = Utils.findRequiredViewAsType(source, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
    target.llDetailButton = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_item, "field 'llDetailButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws, because the first call already set this.target to null.
    // The target is detached before its fields are cleared.
    HourlyAdapter.HourlyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer references the row's views once unbind
    // returns.
    target.tvTypeTemperature = null;
    target.tvTimeHour = null;
    target.tvDateHour = null;
    target.tvHumidity = null;
    target.tvChanceOfRain = null;
    target.tvPrecipitation = null;
    target.tvWindSpeed = null;
    target.tvWindChill = null;
    target.tvDewPoit = null;
    target.tvCloudCover = null;
    target.tvOzone = null;
    target.tvPressure = null;
    target.tvTemperature = null;
    target.tvWindDect = null;
    target.tvDay = null;
    target.tvSummary = null;
    target.tvMoonPhases = null;
    target.tvUVIndex = null;
    target.ivWeather = null;
    target.llTemperature = null;
    target.llDetailButton = null;
  }
}
