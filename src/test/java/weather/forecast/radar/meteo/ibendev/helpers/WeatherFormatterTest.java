/*
 * Checks WeatherFormatter and DateFormatter. Each unit check switches one preference on the
 * AppPreferences singleton and reads the formatted value back, while the other tests feed fixed
 * inputs with known sector, phase and offset answers.
 */
package weather.forecast.radar.meteo.ibendev.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.util.TimeZone;

import weather.forecast.radar.meteo.ibendev.models.Pressure;
import weather.forecast.radar.meteo.ibendev.models.WindSpeed;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

/**
 * The forecast stores °F, mph, hPa and inches per hour; the screens show the user's units.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {
    private Context context;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance();
        // init runs with each test's application before any setter, since the singleton is shared
        // across tests.
        preferences.init(context);
    }

    @Test
    public void valuesAreShownInTheUnitsTheUserPicked() {
        preferences.setFahrenheitTemperature(false);
        // (68 − 32) × 5 / 9 = 20; 0 °F gives −17.78, shown rounded as −18.
        assertEquals("20", WeatherFormatter.formatTemperature(68));
        assertEquals("-18", WeatherFormatter.formatTemperature(0));
        preferences.setFahrenheitTemperature(true);
        assertEquals("68", WeatherFormatter.formatTemperature(68));

        preferences.setWindSpeedUnit(WindSpeed.Kmh.toString());
        // 10 mph × 1.609 = 16.09 km/h, shown as 16.1; 10 mph is 4.47 m/s, shown as 4.5.
        assertEquals("16.1 km/h", WeatherFormatter.formatWindSpeed(context, 10));
        preferences.setWindSpeedUnit(WindSpeed.Ms.toString());
        assertEquals("4.5 m/s", WeatherFormatter.formatWindSpeed(context, 10));
        preferences.setWindSpeedUnit(WindSpeed.Mph.toString());
        assertEquals("10 mph", WeatherFormatter.formatWindSpeed(context, 10));

        preferences.setPressureUnit(Pressure.mmHg.toString());
        // 1013.25 hPa is one standard atmosphere: 760 mmHg, or 29.92 inHg.
        assertEquals("760 mmHg", WeatherFormatter.formatPressure(context, 1013.25));
        preferences.setPressureUnit(Pressure.inHg.toString());
        assertEquals("29.92 inHg", WeatherFormatter.formatPressure(context, 1013.25));

        preferences.setPrecipitationUnit("mm");
        // 0.1 in/h × 25.4 = 2.54 mm/h.
        assertEquals("2.54 mm", WeatherFormatter.formatPrecipIntensity(context, 0.1, new DecimalFormat("#0.##")));
        preferences.setPrecipitationUnit("in");
        assertEquals("0.1 in", WeatherFormatter.formatPrecipIntensity(context, 0.1, new DecimalFormat("#0.##")));

        // The unit pickers list the names in the enums' order, so index 1 is km/h.
        assertEquals("km/h", WindSpeed.getList(context).get(1));
    }

    @Test
    public void bearingsAndLunationsFallInTheirSectors() {
        // Sectors are 22.5° wide and centred on the compass points, so N covers up to 11.25°: 11
        // is N, 12 is NNE, 355 wraps back to N, and −90 is read as 270, which is W.
        assertEquals("N", WeatherFormatter.getWindDirection(11, context));
        assertEquals("NNE", WeatherFormatter.getWindDirection(12, context));
        assertEquals("S", WeatherFormatter.getWindDirection(180, context));
        assertEquals("N", WeatherFormatter.getWindDirection(355, context));
        assertEquals("W", WeatherFormatter.getWindDirection(-90, context));

        // Phases run from 0 to 1 with 0.5 as full; 0.97 lies near the end of the cycle and so
        // counts as new.
        assertEquals("New moon", WeatherFormatter.getMoonPhaseName(0.97, context));
        assertEquals("First quarter", WeatherFormatter.getMoonPhaseName(0.25, context));
        assertEquals("Full moon", WeatherFormatter.getMoonPhaseName(0.5, context));
        assertEquals("Very high", WeatherFormatter.getUvIndexLevel(context, 8));
    }

    @Test
    public void timeZoneOffsetIsInMilliseconds() {
        // UTC+7 is 7 × 3,600,000 = 25,200,000 ms; UTC+5:30 is 19,800,000 ms.
        assertEquals(25200000, WeatherFormatter.getTimezoneOffset("Asia/Ho_Chi_Minh"));
        assertEquals(19800000, WeatherFormatter.getTimezoneOffset("Asia/Kolkata"));
        // Epoch 0 shifted by seven hours formats as 07:00.
        assertEquals("07:00", DateFormatter.formatWithOffset(0, WeatherFormatter.getTimezoneOffset("Asia/Ho_Chi_Minh"), "HH:mm"));
    }

    @Test
    public void datesAreThePlacesDatesInTheSystemFormat() {
        TimeZone device = TimeZone.getDefault();
        // UTC becomes the default zone, and finally restores it, so the answer does not depend on
        // the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            long eveningInUtc = 1797278400000L; // 2026-12-14 20:00 UTC, already Dec 15 in Tokyo
            // The expected text uses the system's medium date format, so the test holds in any
            // locale; only the day, 15, is checked directly.
            java.text.DateFormat expected = android.text.format.DateFormat.getMediumDateFormat(context);
            expected.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String shown = DateFormatter.formatInTimeZone(context, eveningInUtc, "Asia/Tokyo");
            assertEquals(expected.format(eveningInUtc), shown);
            assertTrue(shown.contains("15"));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
