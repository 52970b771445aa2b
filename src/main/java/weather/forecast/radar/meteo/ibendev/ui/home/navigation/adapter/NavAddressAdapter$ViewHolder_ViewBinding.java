/*
 * Looks up the six views of one navigation address row inside the row's root view and stores them
 * in the matching fields of NavAddressAdapter.ViewHolder. unbind reverses this by nulling those
 * fields and dropping the holder, and it may run only once per binding.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class NavAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, which is how a second unbind is detected.
   */
  private NavAddressAdapter.ViewHolder target;

  public NavAddressAdapter$ViewHolder_ViewBinding(NavAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // the view there has a different type, so layout and field must stay in step.
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.iv_current_location, "field 'ivCurrentLocation'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.ivIconWeather = Utils.findRequiredViewAsType(source, R.id.iv_icon_weather, "field 'ivIconWeather'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature_nav, "field 'tvTemperature'", TextView.class);
    target.ivDarkBackground = Utils.findRequiredViewAsType(source, R.id.iv_dark_background, "field 'ivDarkBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavAddressAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a repeated unbind fails fast here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCurrentLocation = null;
    target.ivBackground = null;
    target.tvAddressName = null;
    target.ivIconWeather = null;
    target.tvTemperature = null;
    target.ivDarkBackground = null;
  }
}
