/*
 * ButterKnife binding for HourlyFragment: the constructor looks up the rvHour RecyclerView in the
 * inflated layout and fails if it is missing. unbind nulls the field and refuses a second call.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class HourlyFragment_ViewBinding implements Unbinder {
  private HourlyFragment target;

  public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.rvHour is absent or is not a RecyclerView.
    target.rvHour = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHour'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HourlyFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHour = null;
  }
}
