/*
 * Base RecyclerView row holder that binds annotated views with ButterKnife and reports clicks and
 * long clicks on the whole row to optional listeners. Subclasses fill the row in bind.
 */
package weather.forecast.radar.meteo.ibendev.ui.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;

public abstract class ItemViewHolder<Data> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    protected Context context;
    private BaseRecyclerAdapter.OnItemClickListener clickListener;
    private BaseRecyclerAdapter.OnItemLongClickListener longClickListener;
    /**
     * When true, reported positions are one less, so with a header at adapter position 0 the row
     * at position 3 reports item 2.
     */
    private boolean hasHeader = false;

    public ItemViewHolder(Context context, View itemView, BaseRecyclerAdapter.OnItemClickListener clickListener, BaseRecyclerAdapter.OnItemLongClickListener longClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onItemClick(v, hasHeader ? getAdapterPosition() - 1 : getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, hasHeader ? getAdapterPosition() - 1 : getAdapterPosition());
            // Returning true marks the long press as consumed, so no click follows; without a
            // listener, false lets the click proceed.
            return true;
        }
        return false;
    }

    public abstract void bind(Data data);
}
