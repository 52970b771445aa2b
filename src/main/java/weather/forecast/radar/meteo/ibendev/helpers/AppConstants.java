/*
 * Global mutable static values: the support address, two fragment tag strings, and ad state (an
 * interstitial, a lock-screen banner view, a shown flag and a counter) that any code may read or
 * reassign.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AppConstants {
    public static String supportEmail = "support@mail.example";

    public static String hourFragmentTag = "WeatherListHourFragment";
    public static String dayFragmentTag = "WeatherListDayFragment";

    public static boolean adShown = false;

    public static InterstitialAd interstitialAd = null;
    public static AdView lockScreenBanner = null;
    public static int counter = 0;
}
