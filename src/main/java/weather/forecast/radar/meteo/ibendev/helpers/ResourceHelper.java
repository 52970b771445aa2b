/*
 * Null-tolerant wrappers for reading strings, colours and string arrays from resources, plus a
 * dp-to-pixel conversion.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.content.res.Resources;

public class ResourceHelper {
    public static String getString(Context context, int resId) {
        if (context == null) return null;
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        // A null context yields 0 here and null from the two string getters.
        if (context == null) return 0;
        return android.support.v4.content.ContextCompat.getColor(context, resId);
    }

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and truncates, so 10 dp at density 2.75 gives 27.5,
        // returned as 27.
        return (int) (dp * density);
    }

    public static String[] getStringArray(Context context, int resId) {
        if (context == null) return null;
        return context.getResources().getStringArray(resId);
    }
}
