/*
 * Holds one static banner view that every screen shares; the screen that creates it stores it
 * here.
 */
package weather.forecast.radar.meteo.ibendev.helpers.ads;

import com.google.android.gms.ads.AdView;

/**
 * The one bottom banner that the home screen creates and the other screens show.
 */
public class AdBannerHolder {
    public static AdView banner;
}
