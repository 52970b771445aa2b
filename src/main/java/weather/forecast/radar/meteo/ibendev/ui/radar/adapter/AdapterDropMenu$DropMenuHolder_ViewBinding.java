/*
 * Attaches the three views of a drop menu row to DropMenuHolder's fields by resource id, and
 * unbind detaches them again.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class AdapterDropMenu$DropMenuHolder_ViewBinding implements Unbinder {
  private AdapterDropMenu.DropMenuHolder target;

  public AdapterDropMenu$DropMenuHolder_ViewBinding(AdapterDropMenu.DropMenuHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the view with that id is missing or
    // has a different type.
    target.tvTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_map_radar, "field 'tvTypeMapRadar'", TextView.class);
    target.ivTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.iv_type_map_radar, "field 'ivTypeMapRadar'", ImageView.class);
    target.viewGroupRadar = Utils.findRequiredViewAsType(source, R.id.view_type_radar_item, "field 'viewGroupRadar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdapterDropMenu.DropMenuHolder target = this.target;
    // Because target is cleared first, a second unbind fails with this exception instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTypeMapRadar = null;
    target.ivTypeMapRadar = null;
    target.viewGroupRadar = null;
  }
}
