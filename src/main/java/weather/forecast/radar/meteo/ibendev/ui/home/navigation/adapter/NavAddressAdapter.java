/*
 * Shows saved addresses in the navigation drawer as a RecyclerView list, one row per Address. Both
 * creation hooks route to createAddressViewHolder, which builds a ViewHolder around the adapter's
 * context and click listener; getItemLayoutId supplies item_address_nav for every view type. The
 * holder's bind casts each item to Address and fills the name, current-location marker, weather
 * icon, background and temperature. updateAddress swaps in a fresh copy of an address already in
 * the shared items list and redraws the list. Each row also reads the dark-background preference
 * whenever it binds, so a preference change shows on the next rebind.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.navigation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.models.Address;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WidgetBackground;

public class NavAddressAdapter extends BaseRecyclerAdapter<Address, ItemViewHolder> {

    /**
     * This hook and onCreateItemViewHolder return the same holder type, so a row looks the same
     * whichever path the base adapter takes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public NavAddressAdapter(Context context, List<Address> items, OnItemClickListener listener) {
        super(context, items);
        setOnItemClickListener(listener);
    }

    /**
     * Passes the adapter's context and current clickListener into each holder, so a listener must
     * already be set when rows are created to receive clicks.
     */
    public ViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, createItemView(parent, viewType), clickListener);
    }

    /**
     * Matches by id rather than by object. For ids [5, 9, 12] and an update with id 9, index 1 is
     * replaced and the list redrawn. A null update or an unknown id changes nothing. With
     * duplicate ids only the first match is replaced, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void updateAddress(Address updatedAddress) {
        if (updatedAddress == null) {
            return;
        }
        int clength = items.size();
        for (int i = 0; i < clength; i++) {
            Address address = items.get(i);
            // Null entries in the list are skipped rather than dereferenced.
            if (address != null && Long.compare(address.getId(), updatedAddress.getId()) == 0) {
                items.set(i, updatedAddress);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_address_nav;
    }

    /**
     * Row holder whose fields are filled by the matching view binding; bind receives list items as
     * Object and expects each to be an Address.
     */
    static class ViewHolder extends ItemViewHolder {
        @BindView(R.id.iv_current_location) ImageView ivCurrentLocation;
        @BindView(R.id.iv_background) ImageView ivBackground;
        @BindView(R.id.tv_address_name) TextView tvAddressName;
        @BindView(R.id.iv_icon_weather) ImageView ivIconWeather;
        @BindView(R.id.tv_temperature_nav) TextView tvTemperature;
        @BindView(R.id.iv_dark_background) ImageView ivDarkBackground;

        @Override
        public void bind(Object object) {
            bindAddress((Address) object);
        }

        public ViewHolder(Context context, View itemView, OnItemClickListener clickListener) {
            super(context, itemView, clickListener, null);
        }

        /**
         * The dark overlay is set before the null check so even a row bound to a null address gets
         * the current preference. A null address leaves the other views as they were from their
         * previous binding.
         */
        public void bindAddress(Address address) {
            if (AppPreferences.getInstance().isDarkBackgroundEnabled()) {
                ivDarkBackground.setVisibility(View.VISIBLE);
            } else {
                ivDarkBackground.setVisibility(View.GONE);
            }

            if (address == null) {
                return;
            }
            String addressName = address.getAddressName();
            // Only the current-location row shows the marker, and only it falls back to the
            // txt_current_location label when its name is empty; other rows show an empty name as
            // is.
            if (address.getIsCurrentAddress()) {
                ivCurrentLocation.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(addressName)) {
                    addressName = context.getString(R.string.txt_current_location);
                }
            } else {
                ivCurrentLocation.setVisibility(View.GONE);
            }
            tvAddressName.setText(addressName);

            WeatherEntity entity = address.getWeatherEntity();
            // Weather is shown only when both the entity and its current conditions exist;
            // otherwise the row gets fallback visuals.
            if (entity != null && entity.getCurrently() != null) {
                ivIconWeather.setImageResource(WeatherFormatter.getWeatherIcon(entity.getCurrently().getIcon(),
                        entity.getCurrently().getSummary()));
                // The background resource comes from the current icon key, with default_bg_widget
                // passed as the fallback image.
                WeatherFormatter.loadBackground(context, WidgetBackground.getWidgetBackgroundRes(entity.getCurrently().getIcon()),
                        R.drawable.default_bg_widget, ivBackground);
                // The label joins the formatted temperature, the unit_temperature string and the
                // unit returned by WeatherFormatter, so it follows the user's temperature
                // preference at bind time.
                String temperatureUnit = WeatherFormatter.formatTemperature(entity.getCurrently().getTemperature())
                        + context.getString(R.string.unit_temperature) + WeatherFormatter.getTemperatureUnit();
                tvTemperature.setText(temperatureUnit);
            } else {
                // Empty icon and summary strings are passed to get the same helpers' fallback icon
                // and background, and the temperature shows the default_hint text.
                ivIconWeather.setImageResource(WeatherFormatter.getWeatherIcon("", ""));
                WeatherFormatter.loadBackground(context, WidgetBackground.getWidgetBackgroundRes(""), R.drawable.default_bg_widget,
                        ivBackground);
                tvTemperature.setText(R.string.default_hint);
            }
        }
    }
}
