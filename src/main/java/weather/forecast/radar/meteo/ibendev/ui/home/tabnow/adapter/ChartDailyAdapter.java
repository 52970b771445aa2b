/*
 * Adapter for a list of daily temperature bars. Each item is read as a BarChartItem, its min and
 * max temperatures are shown as text, and an image view's height is set in proportion to the max.
 * The base class supplies the context and inflates R.layout.item_chart_daily for every view type.
 * Both view holder creation paths go through createHolder, so they produce the same holder.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabnow.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.utils.DebugLog;
import com.utils.NetworkUtils;

import java.util.List;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.models.BarChartItem;
import weather.forecast.radar.meteo.ibendev.ui.base.adapter.BaseRecyclerAdapter;
import weather.forecast.radar.meteo.ibendev.ui.base.view.ItemViewHolder;

public class ChartDailyAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChartDailyAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * The view type is passed on but ignored by getItemLayoutId, so every row uses the same
     * layout.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(context, createItemView(parent, viewType));
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_chart_daily;
    }

    static class ViewHolder extends ItemViewHolder {

        @BindView(R.id.tv_temp_max)
        TextView tvTempMax;

        @BindView(R.id.tv_temp_min)
        TextView tvTempMin;

        @BindView(R.id.iv_chart_item_daily)
        ImageView ivChart;

        ViewHolder(Context context, View itemView) {
            super(context, itemView, null, null);
        }

        @Override
        public void bind(Object item) {
            // Every item must be a BarChartItem; any other type fails here with a
            // ClassCastException.
            bindItem((BarChartItem) item);
        }

        public void bindItem(BarChartItem barChartItem) {

            StringBuilder tempMin = new StringBuilder();
            StringBuilder tempMax = new StringBuilder();
            tempMin.append(" ").append(barChartItem.getTempMin());
            tempMax.append(" ").append(barChartItem.getTempMax());
            // The suffix is added only on API 21 and above; older devices show the bare number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tempMin.append("\u1d52");
                tempMax.append("\u1d52");
            }
            // trim drops the leading space added above, so a tempMin of 12 shows as 12 followed
            // directly by the suffix, with no space before the number.
            tvTempMin.setText(tempMin.toString().trim());
            tvTempMax.setText(tempMax.toString().trim());

            setBarHeight(ivChart, barChartItem);
        }

        /**
         * Example: 165dp at density 2 is 330px. With progressMax 33, max 25 and tempMax 20 the
         * height is 330 * (33 - 5) / 33 = 280px. A tempMax equal to max gives the full 330px.
         */
        private void setBarHeight(View chartProgress, BarChartItem barChartItem) {
            // A failure here is logged and the bar keeps its previous height. Examples are layout
            // params that are not LinearLayout params, or a progressMax of 0, which causes integer
            // division by zero.
            try {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartProgress.getLayoutParams();
                // Bar height scales the max temperature within the chart's 165dp range
                params.height = NetworkUtils.dpToPx(context, 165) * (barChartItem.getProgressMax() - (barChartItem.getMax() - barChartItem.getTempMax())) / barChartItem.getProgressMax();

                chartProgress.setLayoutParams(params);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

    }
}
