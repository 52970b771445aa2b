/*
 * Holds the app-wide switches as mutable static fields with their default values, so every reader
 * sees the same value and a change applies to any code that reads the field afterwards. The
 * private constructor keeps the class from being instantiated.
 */
package weather.forecast.radar.meteo.ibendev;

/**
 * Build-time switches of the app.
 */
public final class FeatureFlags {

    /** Banners and interstitials are requested (the ad service answers with no ad here). */
    public static boolean adsEnabled = true;
    /** Ad requests use the test unit ids. */
    public static boolean useTestAds = false;
    /** The splash waits 2 s instead of 7 s for the open-app ad. */
    public static boolean skipAdWait = false;
    /** Hides the "full version" row of the drawer. */
    public static boolean isFullVersion = false;
    /** Adds the radar tab in front of the home tabs. */
    public static boolean showRadarTab = true;
    /** Turns every radar map off. */
    public static boolean radarDisabled = false;
    /** Turns the radar preview of the Now tab off. */
    public static boolean nowRadarDisabled = false;

    private FeatureFlags() {
    }
}
