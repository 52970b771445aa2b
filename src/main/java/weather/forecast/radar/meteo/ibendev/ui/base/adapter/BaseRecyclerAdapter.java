/*
 * Generic RecyclerView adapter that keeps its own copy of the item list and binds each position by
 * handing the item to the holder's `bind`. Subclasses supply the item layout and holder.
 * `createItemView` inflates the rows and records the first laid-out row height. The add, remove,
 * clear and replace methods change the list and send the matching RecyclerView notification.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public abstract class BaseRecyclerAdapter<Data, Holder extends ItemViewHolder> extends RecyclerView.Adapter {

    /**
     * Filled from a copy of the constructor list, but getItems returns this live list, so outside
     * changes need their own notify call.
     */
    protected List<Data> items;

    /**
     * Stays 0 until a created item has been laid out with a nonzero height.
     */
    private int itemHeight;

    protected Context context;

    protected OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because RecyclerView only passes back holders made by
        // onCreateItemViewHolder, which returns Holder.
        bindItem((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context, List<Data> items) {
        this.context = context;
        this.items = new ArrayList<>();
        // A null list gives an empty adapter, so items is never null.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public abstract Holder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract int getItemLayoutId(int viewType);

    protected View createItemView(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(
                getItemLayoutId(viewType), parent, false);

        // calculate item height
        if (itemHeight == 0) {
            // Every item inflated while itemHeight is still 0 registers its own listener, and each
            // one removes itself after its first layout.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            itemHeight = itemView.getHeight();
                            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }

        return itemView;
    }

    public void bindItem(Holder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        try {
            return items.size();
        } catch (Exception e) {
            DebugLog.logError(e);
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public List<Data> getItems() {
        return items;
    }

    public void addItems(List<Data> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        // Notifies even when the argument is null and nothing was added.
        BaseRecyclerAdapter.this.notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        // Out-of-range positions are ignored, including -1 from removeItem when the item is
        // absent.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItem(Data data) {
        // indexOf uses equals and finds only the first match, so just one of several equal items
        // is removed.
        int position = items.indexOf(data);
        removeItemAt(position);
    }

    public void clearItems() {
        items.clear();
        BaseRecyclerAdapter.this.notifyDataSetChanged();
    }

    /**
     * Clears and refills with a single notifyDataSetChanged, the one sent by addItems.
     */
    public void replaceItems(List<Data> items) {
        this.items.clear();
        this.addItems(items);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position: after removeItemAt(0), the item that was at position 1 reports id
        // 0.
        return position;
    }
}
