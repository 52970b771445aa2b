/*
 * Connects DailyFragment.rvDaily to the view with id rv_day in the inflated layout and clears that
 * reference again in unbind.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class DailyFragment_ViewBinding implements Unbinder {
    private DailyFragment target;

    public DailyFragment_ViewBinding(DailyFragment target, View source) {
        this.target = target;

        // Fails if rv_day is missing or is not a RecyclerView, and the quoted field name goes into
        // the error message.
        target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rv_day, "field 'rvDaily'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DailyFragment target = this.target;
        // Because target is set to null on the first unbind, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDaily = null;
    }
}
