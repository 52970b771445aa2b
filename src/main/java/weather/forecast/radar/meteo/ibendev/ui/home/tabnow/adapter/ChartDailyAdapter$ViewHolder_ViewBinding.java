/*
 * Looks up the three views of a daily chart row by id in the given root view and stores them in
 * the holder's fields. It fails if any view is missing or of the wrong type. Binding happens in
 * the constructor, and unbind may run only once.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class ChartDailyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChartDailyAdapter.ViewHolder target;

  public ChartDailyAdapter$ViewHolder_ViewBinding(ChartDailyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChartDailyAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTempMax = null;
    target.tvTempMin = null;
    target.ivChart = null;
  }
}
