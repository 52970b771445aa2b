/*
 * Connects HourlyByTimeFragment's annotated fields to its layout. The constructor looks up each id
 * in the given root view and assigns the result to the matching fragment field. unbind sets those
 * fields back to null so the fragment no longer refers to the destroyed view.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.hourly;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import weather.forecast.radar.meteo.ibendev.R;

public class HourlyByTimeFragment_ViewBinding implements Unbinder {
  private HourlyByTimeFragment fragment;

  public HourlyByTimeFragment_ViewBinding(HourlyByTimeFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup is required, so the layout must contain all five ids with these view types or
    // binding fails.
    fragment.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_hourly, "field 'toolbar'", Toolbar.class);
    fragment.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    fragment.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_time, "field 'tvTime'", TextView.class);
    fragment.materialProgressBar = Utils.findRequiredViewAsType(source, R.id.material_progress_bar, "field 'materialProgressBar'", MaterialProgressBar.class);
    fragment.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    HourlyByTimeFragment fragment = this.fragment;
    // A binding can be cleared only once; a second unbind throws IllegalStateException.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.toolbar = null;
    fragment.tvAddressName = null;
    fragment.tvTime = null;
    fragment.materialProgressBar = null;
    fragment.ivDarkBackground = null;
  }
}
