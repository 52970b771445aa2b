/*
 * Turns millisecond timestamps into display strings with Joda-Time, either at a fixed offset from
 * UTC or in a named time zone. The pattern comes from the caller or from the date format stored in
 * AppPreferences, where an empty value or "SYSTEM_DATE_FORMAT" means the device's date setting
 * from Settings.System. The four formatting methods catch any exception, log it through DebugLog
 * and return an empty string, so callers get "" instead of an error. formatDayAndDate joins two of
 * those results into one label.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.utils.DebugLog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class DateFormatter {
    /**
     * 左边为UTC时间戳，右边为地点的GTM偏移
     */
    public static String formatWithOffset(long timeInMillis, int gtmOffset, String pattern) {
        try {
            // An invalid pattern throws IllegalArgumentException here, which falls into the catch
            // and yields "".
            DateTimeFormatter formatPattern = DateTimeFormat.forPattern(pattern);
            // The offset is in milliseconds, so 19800000 gives +05:30; an offset beyond
            // ±23:59:59.999 throws and also yields "".
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis(gtmOffset);
            return formatPattern.print(new DateTime(timeInMillis, dateTimeZone));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return "";
    }

    /**
     * 左边为UTC时间戳，右边为地点的GTM偏移
     */
    public static String formatWithUserPattern(Context context, long timeInMillis, int gtmOffset) {
        try {
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis(gtmOffset);
            DateTime dateTime = new DateTime(timeInMillis, dateTimeZone);

            // Passing "" as the default makes an unset preference read as empty, and the next
            // check treats that the same as the stored sentinel.
            String pattern = AppPreferences.getInstance().getDateFormat("");
            if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                // The device setting can be null or empty, and then the locale's medium date
                // format is used instead.
                String strDateFormat = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);

                SimpleDateFormat sdf = null;
                if (TextUtils.isEmpty(strDateFormat)) {
                    sdf = (SimpleDateFormat) DateFormat
                            .getMediumDateFormat(context.getApplicationContext());
                } else {
                    sdf = new SimpleDateFormat(strDateFormat, LocaleHelper.getLocale(context.getResources()));
                }

                // The system pattern is turned back into a string with standard pattern letters and
                // re-parsed by Joda, which applies the app locale.
                pattern = sdf.toPattern();
            }
            return DateTimeFormat.forPattern(pattern)
                    .withLocale(LocaleHelper.getLocale(context.getResources()))
                    .print(dateTime);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return "";
    }

    public static String formatNow(int gtmOffset, String pattern) {
        try {
            DateTimeFormatter formatPattern = DateTimeFormat.forPattern(pattern);
            DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis(gtmOffset);
            return formatPattern.print(new DateTime(System.currentTimeMillis(), dateTimeZone));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return "";
    }

    /**
     * timeZone is a java.util.TimeZone ID; TimeZone.getTimeZone returns GMT for an ID it does not
     * recognise, so an unknown ID formats in GMT rather than failing.
     */
    public static String formatInTimeZone(Context context, long timeInMillis, String timeZone) {
        try {
            DateTimeZone tz = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            DateTime localTime = new DateTime(timeInMillis, tz);

            String pattern = AppPreferences.getInstance().getDateFormat("");
            // Unlike formatWithUserPattern, this system branch formats with java.text directly,
            // and the custom branch has no withLocale, so Joda uses its default locale.
            if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                String strDateFormat = Settings.System.getString(context.getContentResolver(),
                        Settings.System.DATE_FORMAT);

                java.text.DateFormat sdf = null;
                if (TextUtils.isEmpty(strDateFormat)) {
                    sdf = DateFormat
                            .getMediumDateFormat(context.getApplicationContext());
                } else {
                    sdf = new SimpleDateFormat(strDateFormat);
                }
                // This makes the java.text formatter print the wall-clock date of the target zone
                // instead of the device zone, which can differ by a day near midnight.
                sdf.setTimeZone(tz.toTimeZone());

                return sdf.format(localTime.getMillis()).trim();
            } else {
                return DateTimeFormat.forPattern(pattern).print(localTime);
            }

        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return "";
    }

    /**
     * Returns "day, date", leaving out the day name when the date already starts with it.
     */
    public static String formatDayAndDate(Context context, int gtmOffset) {
        // Example: day "Mon" with date "Mon, Jan 5, 2015" returns the date alone, while date
        // "05/01/2015" gives "Mon, 05/01/2015". The match is case-sensitive, and an empty date
        // gives "Mon," after trim.
        StringBuilder sb = new StringBuilder();
        String day = DateFormatter.formatWithOffset(System.currentTimeMillis(), gtmOffset, "EEE");
        String date = DateFormatter.formatWithUserPattern(context, System.currentTimeMillis(), gtmOffset);
        boolean hasDay = date.startsWith(day);
        if (!hasDay) sb.append(day).append(", ");
        sb.append(date);
        return sb.toString().trim();
    }

}
