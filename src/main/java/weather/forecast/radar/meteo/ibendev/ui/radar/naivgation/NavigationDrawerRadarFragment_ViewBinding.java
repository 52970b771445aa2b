/*
 * Extends the base drawer bindings with the radar entry field and a click handler on the home
 * entry that calls onClickHome; unbind undoes both before releasing the base bindings.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.naivgation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.home.navigation.NavigationDrawerFragment_ViewBinding;

public class NavigationDrawerRadarFragment_ViewBinding extends
    NavigationDrawerFragment_ViewBinding {
  private NavigationDrawerRadarFragment target;

  private View viewHome;

  public NavigationDrawerRadarFragment_ViewBinding(final NavigationDrawerRadarFragment target,
      View source) {
    // Base fields and listeners are bound first here, and unbind releases them last.
    super(target, source);

    this.target = target;

    target.lnlWeatherRadar = Utils.findRequiredViewAsType(source, R.id.lnl_weatherRadar, "field 'lnlWeatherRadar'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lnl_home, "method 'onClickHome'");
    // Kept so that unbind can remove the click listener from this view.
    viewHome = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run onClickHome twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerRadarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnlWeatherRadar = null;

    viewHome.setOnClickListener(null);
    viewHome = null;

    super.unbind();
  }
}
