/*
 * Formats chart values as whole-number temperature labels by rounding the value and adding a
 * suffix character on Lollipop and newer.
 */
package weather.forecast.radar.meteo.ibendev.chart;

import android.os.Build;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class TemperatureAxisFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                    ViewPortHandler viewPortHandler) {
        StringBuilder temperature = new StringBuilder();
        // Math.round rounds half up, so 21.5 becomes "22" and -0.5 becomes "0".
        temperature.append(Math.round(value));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            temperature.append("\u1D52");
        }
        return temperature.toString().trim();
    }
}
