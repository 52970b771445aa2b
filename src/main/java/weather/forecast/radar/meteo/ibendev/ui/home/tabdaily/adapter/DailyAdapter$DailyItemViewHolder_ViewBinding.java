/*
 * Binds each view field of DailyAdapter.DailyItemViewHolder to its id in the row layout and clears
 * them all in unbind. These ids must match the @BindView annotations on the holder. A field and
 * its id can be spelled differently: for example, tvDateHour reads tvDateHourly, tvWindChill reads
 * tvWillChill, and lnlMinMaxTemperature reads llMinMaxTemperature.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabdaily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weather.forecast.radar.meteo.ibendev.R;

public class DailyAdapter$DailyItemViewHolder_ViewBinding implements Unbinder {
    private DailyAdapter.DailyItemViewHolder target;

    public DailyAdapter$DailyItemViewHolder_ViewBinding(DailyAdapter.DailyItemViewHolder target, View source) {
        this.target = target;

        // Every lookup is required. If the row layout lacks any of these ids, or holds one as a
        // different view type, this constructor fails with the field name in the message.
        target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
        target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tvTimeHour, "field 'tvTimeHour'", TextView.class);
        target.tvDateHour = Utils.findRequiredViewAsType(source, R.id.tvDateHourly, "field 'tvDateHour'", TextView.class);
        target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidity'", TextView.class);
        target.tvChanceOfRain = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRain'", TextView.class);
        target.tvPrecipitation = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitation'", TextView.class);
        // These ids keep their own spellings: tvWidSpeed, tvWillChill and tvWindDrect must exist
        // under exactly these names in the layout.
        target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tvWidSpeed, "field 'tvWindSpeed'", TextView.class);
        target.tvWindChill = Utils.findRequiredViewAsType(source, R.id.tvWillChill, "field 'tvWindChill'", TextView.class);
        target.tvDewPoit = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPoit'", TextView.class);
        target.tvCloudCover = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCover'", TextView.class);
        target.tvOzone = Utils.findRequiredViewAsType(source, R.id.tv_ozone, "field 'tvOzone'", TextView.class);
        target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
        target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
        target.tvWindDect = Utils.findRequiredViewAsType(source, R.id.tvWindDrect, "field 'tvWindDect'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary_item, "field 'tvSummary'", TextView.class);
        target.tvMoonPhases = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhases'", TextView.class);
        target.tvUVIndex = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndex'", TextView.class);
        // The image and the three LinearLayouts are looked up with their own types, so a TextView
        // in any of those places would fail the type check.
        target.ivWeather = Utils.findRequiredViewAsType(source, R.id.ivWeather, "field 'ivWeather'", ImageView.class);
        target.llTemperature = Utils.findRequiredViewAsType(source, R.id.llTemperature, "field 'llTemperature'", LinearLayout.class);
        target.lnlMinMaxTemperature = Utils.findRequiredViewAsType(source, R.id.llMinMaxTemperature, "field 'lnlMinMaxTemperature'", LinearLayout.class);
        // llDetailButton is the ll_detail_weather_item container, which the adapter hides on each
        // bind and may show again after a posted check.
        target.llDetailButton = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_item, "field 'llDetailButton'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DailyAdapter.DailyItemViewHolder target = this.target;
        // Target is set to null first, so a repeated call throws instead of clearing the same
        // holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is set to null here, so the holder keeps no reference
        // to the row views after unbind. Any new field has to be added to both lists.
        target.tvTypeTemperature = null;
        target.tvTimeHour = null;
        target.tvDateHour = null;
        target.tvHumidity = null;
        target.tvChanceOfRain = null;
        target.tvPrecipitation = null;
        target.tvWindSpeed = null;
        target.tvWindChill = null;
        target.tvDewPoit = null;
        target.tvCloudCover = null;
        target.tvOzone = null;
        target.tvPressure = null;
        target.tvMinTemperature = null;
        target.tvMaxTemperature = null;
        target.tvWindDect = null;
        target.tvDay = null;
        target.tvSummary = null;
        target.tvMoonPhases = null;
        target.tvUVIndex = null;
        target.ivWeather = null;
        target.llTemperature = null;
        target.lnlMinMaxTemperature = null;
        target.llDetailButton = null;
    }
}
