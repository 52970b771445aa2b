/*
 * Turns a list of StepInfo entries into preview cards, each showing a label, a widget image and a
 * background image. Both view-holder factory callbacks route to createWidgetViewHolder, which
 * inflates the single card layout and wraps it in a ViewHolder bound to its views. populate fills
 * a card and installs a click handler that reports to the listener given at construction. The
 * callback carries no position or item, so every card triggers the same call.
 */
package weather.forecast.radar.meteo.ibendev.ui.widget_guide;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.utils.DebugLog;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public class AppWidgetPreviewAdapter extends BaseRecyclerAdapter {
    private OnPreviewClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both factory paths return the same holder type, whichever one the base class calls.
        return createWidgetViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createWidgetViewHolder(parent, viewType);
    }

    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

    AppWidgetPreviewAdapter(Context context, List<StepInfo> widgets, OnPreviewClickListener listener) {
        super(context, widgets);
        this.listener = listener;
    }

    public ViewHolder createWidgetViewHolder(ViewGroup parent, int viewType) {
        View v = createItemView(parent, viewType);
        return new ViewHolder(context, v);
    }

    /**
     * The same resource serves as source, placeholder and error image, so the view shows that
     * picture while the load is pending and if it fails. Any exception is logged and swallowed
     * rather than passed to the caller.
     */
    private void loadImage(Context context, int resourceId, ImageView imageView) {
        try {
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(resourceId).error(resourceId)
                    .priority(Priority.IMMEDIATE);
            Glide.with(context).load(resourceId).apply(requestOptions).into(imageView);

        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    public class ViewHolder extends ItemViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.iv_background_preview)
        AppCompatImageView ivBackgroundPreview;
        @BindView(R.id.iv_widget_preview)
        AppCompatImageView ivWidgetPreview;
        @BindView(R.id.tv_widget_name)
        TextView tvWidgetName;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            populate((StepInfo) data);
        }

        /**
         * The label goes to the name, previewRes to the widget image and backgroundRes to the background
         * image.
         */
        public void populate(StepInfo info) {
            tvWidgetName.setText(info.label);
            loadImage(context, info.previewRes, ivWidgetPreview);
            loadImage(context, info.backgroundRes, ivBackgroundPreview);

            // The handler reads the adapter's listener at click time, so with a null listener a
            // tap does nothing. Each populate replaces the previous handler on a recycled card.
            cardView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onPreviewClick();
                }
            });
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type maps to the same card layout.
        return R.layout.item_app_widgets;
    }
}
