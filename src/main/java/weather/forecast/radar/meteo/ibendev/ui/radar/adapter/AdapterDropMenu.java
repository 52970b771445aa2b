/*
 * Lists radar map types as recycler rows and marks the row whose type equals selectedType,
 * ignoring case. Both holder-creation paths go through createHolder, which inflates the single row
 * layout. Each bound row forwards taps to the DropMenuListener, while setSelectedType rebinds
 * every row so the highlight follows the new choice.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;
import weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu.DropMenuListener;

public class AdapterDropMenu extends BaseRecyclerAdapter {

    private Context context;
    private DropMenuListener listener;
    /**
     * Type string of the highlighted layer, compared against each RadarType.type during bind.
     */
    private String selectedType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AdapterDropMenu(Context context, List<RadarType> mapLayers, DropMenuListener listener, String selectedType) {
        super(context, mapLayers);
        this.context = context;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        // Rebinds all rows, so both the old and the new selection redraw with the right style.
        notifyDataSetChanged();
    }

    public DropMenuHolder createHolder(ViewGroup parent, int viewType) {
        return new DropMenuHolder(context, createItemView(parent, viewType));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type uses this same row layout.
        return R.layout.item_menu_drop;
    }

    class DropMenuHolder extends ItemViewHolder {

        @BindView(R.id.tv_type_map_radar)
        TextView tvTypeMapRadar;

        @BindView(R.id.iv_type_map_radar)
        ImageView ivTypeMapRadar;

        @BindView(R.id.view_type_radar_item)
        ViewGroup viewGroupRadar;

        DropMenuHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(Object item) {
            // Items are expected to be RadarType; any other item fails this cast.
            bind((RadarType) item);
        }

        public void bind(RadarType item) {
            tvTypeMapRadar.setText(item.title);

            // Matching ignores letter case. Active rows get the active icon, the active background
            // and black text; other rows get the plain icon, the plain background and white text.
            if (item.type.equalsIgnoreCase(selectedType)) {
                ivTypeMapRadar.setImageResource(item.iconActive);
                viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
                tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                ivTypeMapRadar.setImageResource(item.icon);
                viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar);
                tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.white));
            }

            // The listener receives this row's RadarType; the highlight itself only moves once
            // setSelectedType is called.
            viewGroupRadar.setOnClickListener(view -> {
                listener.onRadarTypeSelected(item);
            });
        }
    }
}
