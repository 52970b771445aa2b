/*
 * Shows address search results as list rows and bolds, in white, the first stretch of each address
 * that matches the current query. The adapter inflates the row layout and creates one holder per
 * row, passing along the shared click listener. Each holder reads the adapter's query field when
 * binding, so setQuery changes only rows bound after that call. A null or empty query shows the
 * address as plain text.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.search.AddressComponent;

import java.util.List;
import java.util.Locale;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public class AddressSearchAdapter extends BaseRecyclerAdapter {

    private OnItemClickListener listener;
    /**
     * Shared by every holder through the inner-class reference; it may be null, which turns
     * highlighting off.
     */
    private String query;

    public AddressSearchAdapter(Context context, List<AddressComponent> addresses, OnItemClickListener listener,
                                String query ) {
        super(context, addresses);
        this.listener = listener;
        this.query = query;
    }

    /**
     * Stores the query without refreshing rows; rows that are already on screen keep their old
     * highlighting until they are bound again.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public MyViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);
        return new MyViewHolder(context, itemView, listener);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_search_address;
    }

    /**
     * Non-static so that bindAddress can read the adapter's current query.
     */
    public class MyViewHolder extends ItemViewHolder {
        @BindView(R.id.tv_address) TextView tvAddress;

        MyViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(context, itemView, listener, null);
        }

        @Override
        public void bind(Object item) {
            bindAddress((AddressComponent) item);
        }

        public void bindAddress(AddressComponent item) {
            // A null item returns without setting any text, so the row keeps whatever text it
            // showed before.
            if (item != null) {

                String value = item.formatted_address;

                if (query == null || query.isEmpty()) {
                    tvAddress.setText(value);
                } else {
                    // Both strings are lowercased with the default locale so the match ignores
                    // case, and indexOf finds only the first occurrence. For example, the address
                    // "Paris, France" with the query "par" gives textStart 0 and textEnd 3, so
                    // "Par" is highlighted.
                    int textStart = value.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
                    // This is computed even when there is no match, but it is only used after the
                    // -1 check below.
                    int textEnd = textStart + query.length();

                    if (textStart != -1) {
                        // Highlight the part of the address that matches the query
                        Spannable spannableString = new SpannableString(value);
                        // A single empty state set makes white apply in every view state.
                        ColorStateList whiteColorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                                Color.WHITE
                        });
                        // A null family and a size of -1 keep the view's own font and size, so
                        // only weight and color change.
                        TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, whiteColorStateList, null);
                        spannableString.setSpan(highlightSpan, textStart, textEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvAddress.setText(spannableString);
                    } else {
                        tvAddress.setText(value);
                    }
                }
            }
        }
    }
}
