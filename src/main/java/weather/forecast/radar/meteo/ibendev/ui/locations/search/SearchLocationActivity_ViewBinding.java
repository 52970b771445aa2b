/*
 * Connects the search screen's fields to views in its layout and wires two click handlers, then
 * undoes all of it on unbind. The constructor finds each required view by id and assigns it, cast
 * to the field's type, to the activity. The recent-results label and the close icon each get a
 * DebouncingOnClickListener that forwards to the activity method. Those two views are kept in
 * fields so unbind can detach their listeners after nulling the activity's view fields.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class SearchLocationActivity_ViewBinding implements Unbinder {
    private SearchLocationActivity target;

    /**
     * Kept only so unbind can remove this view's click listener; the activity has no field for the
     * close icon.
     */
    private View closeView;
    private View recentAddressView;

    public SearchLocationActivity_ViewBinding(SearchLocationActivity target, View source) {
        this.target = target;

        target.rlBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'rlBannerBottom'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_location, "field 'etSearch'", EditText.class);
        // One lookup serves both the field and the click handler, so the error message names both.
        View view = Utils.findRequiredView(source, R.id.tv_recent_address_searched, "field 'tvRecentAddressSearched' and method 'onClickLoadAddressOnServer'");
        target.tvRecentAddressSearched = Utils.castView(view, R.id.tv_recent_address_searched, "field 'tvRecentAddressSearched'", TextView.class);
        recentAddressView = view;
        // Butter Knife's debouncing listener ignores further clicks that arrive right after one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoadAddressOnServer();
            }
        });
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.lnl_search_container, "field 'rootContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickCancelSearch'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancelSearch();
            }
        });
    }

    @Override
    public void unbind() {
        SearchLocationActivity target = this.target;
        // The target is nulled right after this check, so calling unbind twice throws instead of
        // detaching the listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBannerBottom = null;
        target.etSearch = null;
        target.tvRecentAddressSearched = null;
        target.rvAddress = null;
        target.progressBar = null;
        target.rootContainer = null;

        // Detaching the listeners stops them from calling into the activity after its bindings are
        // gone.
        recentAddressView.setOnClickListener(null);
        recentAddressView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
