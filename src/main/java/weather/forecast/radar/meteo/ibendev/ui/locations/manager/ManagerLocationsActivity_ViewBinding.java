/*
 * Binds ManagerLocationsActivity's annotated fields to views found by id under the given root. It
 * also installs debounced click listeners that call the activity's select, delete and add
 * handlers. unbind undoes all of this, clearing the fields and removing the listeners, and may run
 * only once.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class ManagerLocationsActivity_ViewBinding implements Unbinder {
  private ManagerLocationsActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewSelectLocation;

  private View viewDeleteLocation;

  private View viewAddLocation;

  public ManagerLocationsActivity_ViewBinding(final ManagerLocationsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit, "field 'toolbar'", Toolbar.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_edit, "field 'llBannerBottom'", LinearLayout.class);
    target.tgCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tg_current_location, "field 'tgCurrentLocation'", ToggleButton.class);
    // The view is fetched once as a plain View and then cast, so the same instance gets both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_select_location, "field 'ivSelectLocation' and method 'onClickSelectImage'");
    target.ivSelectLocation = Utils.castView(view, R.id.iv_select_location, "field 'ivSelectLocation'", ImageView.class);
    viewSelectLocation = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_location, "field 'ivDeleteLocation' and method 'onClickDeleteImage'");
    target.ivDeleteLocation = Utils.castView(view, R.id.iv_delete_location, "field 'ivDeleteLocation'", ImageView.class);
    viewDeleteLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteImage();
      }
    });
    target.rvMyLocation = Utils.findRequiredViewAsType(source, R.id.rv_my_location, "field 'rvMyLocation'", RecyclerView.class);
    // The add row has no field, only a click handler, so only the listener view is kept.
    view = Utils.findRequiredView(source, R.id.ll_add_location, "method 'onClickAddLocation'");
    viewAddLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddLocation();
      }
    });
  }

  @Override
  public void unbind() {
    ManagerLocationsActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llBannerBottom = null;
    target.tgCurrentLocation = null;
    target.ivSelectLocation = null;
    target.ivDeleteLocation = null;
    target.rvMyLocation = null;

    // Removing the listeners stops the views from holding on to the activity through these inner
    // classes.
    viewSelectLocation.setOnClickListener(null);
    viewSelectLocation = null;
    viewDeleteLocation.setOnClickListener(null);
    viewDeleteLocation = null;
    viewAddLocation.setOnClickListener(null);
    viewAddLocation = null;
  }
}
