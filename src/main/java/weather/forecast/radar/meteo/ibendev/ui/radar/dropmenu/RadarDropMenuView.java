/*
 * Builds the radar layer menu as a two-column grid of radar types and keeps the chosen type in
 * AppPreferences. initView inflates the layout, then loadRadarTypes fills the list and resolves
 * the saved type. Only after that does setupRecyclerView hand both to the adapter, so this order
 * matters. A tap arrives through onRadarTypeSelected, which saves the type, moves the adapter's
 * highlight and passes the type on to the outer RadarTypeListener.
 */
package weather.forecast.radar.meteo.ibendev.ui.radar.dropmenu;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.radar.RadarType;
import weather.forecast.radar.meteo.ibendev.radar.types.RadarTypeSelector;
import weather.forecast.radar.meteo.ibendev.radar.types.WeatherMapLayers;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.view.BaseCustomView;
import weather.forecast.radar.meteo.ibendev.ui.radar.adapter.AdapterDropMenu;
import weather.forecast.radar.meteo.ibendev.ui.radar.RadarTypeListener;

public class RadarDropMenuView extends BaseCustomView implements DropMenuListener {

    private View rootView;

    private RadarTypeListener listener;
    private Context context;

    private AdapterDropMenu adapter;
    private List<RadarType> radarTypes = new ArrayList<>();
    /**
     * Starts at the default layer, but loadRadarTypes overwrites it from preferences during
     * construction.
     */
    private String selectedType = WeatherMapLayers.defaultLayer;

    public RadarDropMenuView(Context context, RadarTypeListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        initView();
    }

    @Override
    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.subview_drop_menu, null);
        addView(rootView);
        loadRadarTypes();
        setupRecyclerView();
    }

    private void loadRadarTypes() {
        radarTypes.clear();
        radarTypes.addAll(RadarTypeSelector.getRadarTypes(context));

        selectedType = AppPreferences.getInstance().getRadarType();
        // If no type has been saved, the first listed type is taken and stored, so later loads
        // reuse it.
        if (selectedType.isEmpty()) {
            selectedType = radarTypes.get(0).type;
            AppPreferences.getInstance().setRadarType(selectedType);
        }
    }

    @Override
    protected void setupRecyclerView() {
        adapter = new AdapterDropMenu(context, radarTypes, this, selectedType);
        RecyclerView view = rootView.findViewById(R.id.rv_drop_menu);

        // Lays the types out in two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        view.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        view.setItemAnimator(animator);
        view.setAdapter(adapter);
    }

    /**
     * ***********************************************************
     * Click to item
     * ***********************************************************
     */
    @Override
    public void onRadarTypeSelected(RadarType type) {
        // Without a network the tap is refused, and the preference, the highlight and the outer
        // listener all keep the previous type.
        if(!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.network_not_found));
            return;
        }

        selectedType = type.type;
        AppPreferences.getInstance().setRadarType(selectedType);
        adapter.setSelectedType(selectedType);
        listener.onRadarTypeSelected(type);
    }
}
