/*
 * Connects the three view fields of a saved-location row holder to views in the row layout, and
 * disconnects them again. The constructor looks up each required view by id and casts it to the
 * field's type. unbind clears the stored holder reference before nulling the fields.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class ManagerLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ManagerLocationAdapter.ViewHolder target;

    public ManagerLocationAdapter$ViewHolder_ViewBinding(ManagerLocationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.llMyLocation = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'llMyLocation'", LinearLayout.class);
        target.tvInfoLocation = Utils.findRequiredViewAsType(source, R.id.tvInfoLocation, "field 'tvInfoLocation'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        ManagerLocationAdapter.ViewHolder target = this.target;
        // The reference is nulled right after this check, so a second unbind call throws here
        // instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMyLocation = null;
        target.tvInfoLocation = null;
        target.ivDelete = null;
    }
}
