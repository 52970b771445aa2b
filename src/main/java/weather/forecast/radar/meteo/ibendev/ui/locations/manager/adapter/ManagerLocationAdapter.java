/*
 * Shows the user's saved addresses as a list and handles deleting them, either one row at a time
 * or, in edit mode, as a selection. Each ViewHolder reads the adapter's editMode flag and shared
 * selectedAddresses list when it binds and when it is clicked. A click in edit mode toggles the
 * row in the selection; outside edit mode it goes to the item click listener. Deletions go through
 * a confirmation dialog and remove the address from both the SDK's address repository and the
 * adapter. The change listener is told only after a multi-address delete.
 */
package weather.forecast.radar.meteo.ibendev.ui.locations.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.Address;

import java.util.ArrayList;
import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DialogHelper;
import weather.forecast.radar.meteo.ibendev.helpers.ResourceHelper;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public class ManagerLocationAdapter extends BaseRecyclerAdapter {
    private OnAddressesChangedListener changeListener;
    /**
     * Addresses the user has marked in edit mode; contains and remove rely on Address equality,
     * and the list is emptied whenever edit mode changes or a batch delete finishes.
     */
    private List<Address> selectedAddresses = new ArrayList<>();
    private boolean editMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ManagerLocationAdapter(Context context, List<Address> addresses, boolean editMode, OnAddressesChangedListener changeListener, OnItemClickListener listener) {
        super(context, addresses);
        this.editMode = editMode;
        this.changeListener = changeListener;
        this.clickListener = listener;
    }

    /**
     * A full refresh is needed because every row changes its delete icon visibility and background
     * when the mode flips.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.selectedAddresses.clear();
        notifyDataSetChanged();
    }

    public ViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(createItemView(viewGroup, viewType), context, clickListener);
    }

    /**
     * notifyItemChanged makes the row rebind, and bindAddress then paints or clears the highlight
     * from the updated selection.
     */
    private void toggleSelection(int position, Address address) {
        if (selectedAddresses.contains(address)) {
            selectedAddresses.remove(address);
        } else {
            selectedAddresses.add(address);
        }
        notifyItemChanged(position);
    }

    /**
     * Each selected address is removed from storage and from the adapter in turn; the listener is
     * notified once, after the whole batch.
     */
    private void deleteSelectedAddresses() {
        for (Address address : selectedAddresses) {
            WeatherSdk.getInstance().getAddressRepository().deleteAddress(address);
            removeItem(address);
        }
        selectedAddresses.clear();
        changeListener.onAddressesChanged();
    }

    /**
     * In edit mode the address argument is not used and the whole selection is deleted; this path
     * is public because the row delete icon is hidden in edit mode.
     */
    public void removeAddress(Address address) {
        if (editMode) {
            // At least one saved location has to remain
            List<Address> addresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
            // Refuses when the selection would cover every saved address: with 3 saved and 3
            // selected the warning appears, with 3 saved and 2 selected the delete dialog opens. A
            // null repository list skips this check.
            if (addresses != null && addresses.size() <= selectedAddresses.size()) {
                DialogHelper.showLastLocationWarningDialog(context, null);
                return;
            }
        }
        // editMode is read again when the dialog is confirmed, not when it was opened, so the
        // action follows the mode at confirmation time.
        DialogHelper.showDeleteAddressDialog(context, (dialog, which) -> {
            if (editMode) {
                deleteSelectedAddresses();
            } else {
                WeatherSdk.getInstance().getAddressRepository().deleteAddress(address);
                removeItem(address);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_location;
    }

    public boolean isSelectionEmpty() {
        return selectedAddresses.isEmpty();
    }

    public class ViewHolder extends ItemViewHolder {
        @BindView(R.id.ll_my_location)
        LinearLayout llMyLocation;
        @BindView(R.id.tvInfoLocation)
        TextView tvInfoLocation;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        private Address address;

        @Override
        public void bind(Object item) {
            bindAddress((Address) item);
        }

        ViewHolder(View itemView, Context context, OnItemClickListener listener) {
            super(context, itemView, listener, null);
        }

        /**
         * The background is reset first because holders are recycled, and a row that was
         * highlighted earlier would otherwise keep the highlight.
         */
        public void bindAddress(Address address) {
            this.address = address;
            llMyLocation.setBackgroundColor(ResourceHelper.getColor(context, android.R.color.transparent));
            if (editMode) {
                ivDelete.setVisibility(View.GONE);
                if (selectedAddresses.contains(address)) {
                    llMyLocation.setBackgroundColor(ResourceHelper.getColor(context, R.color.dim_blue));
                }
            } else {
                ivDelete.setVisibility(View.VISIBLE);
            }

            tvInfoLocation.setText(address.getAddressName());

            // Outside edit mode, deleting the only remaining saved address is refused with a
            // warning before any dialog is shown.
            ivDelete.setOnClickListener(v -> {
                List<Address> savedAddresses = WeatherSdk.getInstance().getAddressRepository().getAddresses();
                if (savedAddresses != null && savedAddresses.size() == 1) {
                    DialogHelper.showLastLocationWarningDialog(context, null);
                    return;
                }
                removeAddress(address);
            });
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is passed so that only the tapped row is redrawn after the
            // selection changes.
            if (editMode) {
                toggleSelection(getAdapterPosition(), address);
            } else {
                super.onClick(view);
            }
        }
    }

    public interface OnAddressesChangedListener {
        void onAddressesChanged();
    }
}
