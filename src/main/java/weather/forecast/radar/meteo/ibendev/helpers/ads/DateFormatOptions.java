/*
 * Holds the SimpleDateFormat patterns that the date pickers offer, in the order shown, so
 * reordering them changes what each position means.
 */
package weather.forecast.radar.meteo.ibendev.helpers.ads;

/**
 * The date patterns the user can pick; the pickers show them after the "system" entry.
 */
public class DateFormatOptions {
    public static final String[] DATE_PATTERNS = {
            "dd/MM/yyyy", "MM/dd/yyyy", "yyyy/MM/dd",
            "dd-MM-yyyy", "MM-dd-yyyy", "yyyy-MM-dd",
            "dd.MM.yyyy", "EEE, MMM dd, yyyy", "EEE, dd MMM yyyy"};
}
