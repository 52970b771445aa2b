/*
 * Builds and shows three detail popups: current conditions, a fuller current-conditions panel, and
 * one for a single hourly or daily entry. Each method inflates its layout the first time it is
 * called and keeps the root and child views in fields. Later calls reuse those views on the same
 * instance. On each call the method fills the views from the weather model, using
 * WeatherFormatter, DateFormatter and AppPreferences for units and time formats. It then detaches
 * the view from any earlier dialog and shows it in a new Dialog. The dialog spans the screen
 * width, fits its content in height, and is centered.
 */
package weather.forecast.radar.meteo.ibendev.ui.home.tabhourly;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DebugLog;
import com.droidev.weathersdk.models.weather.Currently;
import com.droidev.weathersdk.models.weather.DataDay;
import com.droidev.weathersdk.models.weather.DataHour;
import com.droidev.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;

import weather.forecast.radar.meteo.ibendev.R;
import weather.forecast.radar.meteo.ibendev.helpers.DateFormatter;
import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

public class WeatherDialogs {

    /**
     * Root views of the inflated dialog layouts; each stays null until its show method first runs,
     * then is reused for the life of this object.
     */
    private View currentlyView;
    private View closeItem;
    private View weatherDetailView;

    /**
     * Fills the current-conditions popup from currently, with today's max and min taken from
     * dataDay. offset shifts the shown date and time; any exception, including a null currently or
     * dataDay, is logged and no dialog is shown.
     */
    public void showCurrentlyDialog(Context context, Currently currently, int offset, DataDay dataDay) {
        // Inflated with the context of the first call only; later calls with another context reuse
        // these same views.
        if (currentlyView == null) {
            currentlyView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_detail_currently, null);
            dateCurrently = currentlyView.findViewById(R.id.tvDate);
            hourCurrently = currentlyView.findViewById(R.id.tvHour);
            temperatureCurrently = currentlyView.findViewById(R.id.tvTemperature);
            typeTemperatureCurrently = currentlyView.findViewById(R.id.tvTypeTemperature);
            maxTemperatureCurrently = currentlyView.findViewById(R.id.tvMaxTemperature);
            minTemperatureCurrently = currentlyView.findViewById(R.id.tvMinTemperature);
            rainProbabilityCurrently = currentlyView.findViewById(R.id.tv_rain_probability);
            windCurrently = currentlyView.findViewById(R.id.tvWind);
            windSpeedCurrently = currentlyView.findViewById(R.id.tv_wind_speed);
            summaryCurrently = currentlyView.findViewById(R.id.tvSummary);
            summaryIconCurrently = currentlyView.findViewById(R.id.iv_summary);
            closeCurrently = currentlyView.findViewById(R.id.iv_close_dialog);
        }
        try {
            // A view can have only one parent, so the cached view is removed from the previous
            // dialog's container before setContentView adds it again.
            if (currentlyView.getParent() != null)
                ((ViewGroup) currentlyView.getParent()).removeAllViews();
            int resWeather = WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary());
            summaryIconCurrently.setImageResource(resWeather);
            // The time is scaled by 1000L to milliseconds, in long arithmetic, for the formatter.
            dateCurrently.setText(DateFormatter.formatWithUserPattern(context,
                    currently.getTime() * 1000L, offset));
            // The clock shows the current system time shifted by offset, not the time stamped on
            // currently; the pattern is 12h or 24h by preference.
            hourCurrently.setText(DateFormatter.formatWithOffset(System.currentTimeMillis(), offset, AppPreferences.getInstance().isFormatTime12h() ? "hh:mm a" : "HH:mm"));
            summaryCurrently.setText(WeatherFormatter.translateSummary(currently.getSummary(), context));
            // Max and min come from dataDay while the main temperature comes from currently, so a
            // null dataDay throws here and ends in the outer catch.
            maxTemperatureCurrently.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMax()));
            temperatureCurrently.setText(WeatherFormatter.formatTemperature(currently.getTemperature()));
            minTemperatureCurrently.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMin()));
            // Only the unit letter is set here; the numbers come from formatTemperature.
            if (AppPreferences.getInstance().isFahrenheitTemperature())
                typeTemperatureCurrently.setText("F");
            else
                typeTemperatureCurrently.setText("C");

            // Builds "(type)probability", e.g. "(" + rain name + ")" followed by the formatted
            // probability, with no space between.
            String chanceOfRain = "(" + WeatherFormatter.getPrecipTypeName(context, currently.getPrecipType()) + ")"
                    + WeatherFormatter.formatPrecipProbability(currently.getPrecipProbability());
            rainProbabilityCurrently.setText(chanceOfRain);
            windCurrently.setText(WeatherFormatter.getWindDirection(currently.getWindBearing(), context));
            windSpeedCurrently.setText(WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed()));
            // A new Dialog is created on every call while the content view is reused.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(currentlyView);
            dialog.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Starts from the shown window's current attributes, so only width, height and gravity
            // change.
            params.copyFrom(dialog.getWindow().getAttributes());
            // set width and height to params
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //width
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //height
            params.gravity = Gravity.CENTER;//Set Gravity
            dialog.getWindow().setAttributes(params);

            // The close button is a cached view, so this replaces the listener from any earlier
            // call and dismisses only the newest dialog.
            closeCurrently.setOnClickListener(v -> {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                    DebugLog.logException(ignored);
                }
            });
        } catch (Exception ignored) {
            // Failures are logged and swallowed, so the caller gets no error and no dialog.
            DebugLog.logException(ignored);
        }
    }

    /**
     * Fills the fuller current-conditions panel. Values come from currently, and sunrise, sunset
     * and moon phase come from the first daily entry of weatherEntity. A null or empty daily block
     * throws and is logged by the outer catch, so no dialog is shown.
     */
    public void showWeatherDetailDialog(Context context,WeatherEntity weatherEntity, Currently currently, int offset) {
        if (weatherDetailView == null) {
            weatherDetailView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_weather_detail, null);

            humidityDetail = weatherDetailView.findViewById(R.id.tvHumidity);
            chanceOfRainDetail = weatherDetailView.findViewById(R.id.tv_chance_of_rain);
            precipitationDetail = weatherDetailView.findViewById(R.id.tvPrecipitation);
            willHomeDetail = weatherDetailView.findViewById(R.id.tvWillHome);
            sunriseDetail = weatherDetailView.findViewById(R.id.tvSunrise);
            dewPointDetail = weatherDetailView.findViewById(R.id.tvDewPoint);
            cloudCoverDetail = weatherDetailView.findViewById(R.id.tvCloudCover);
            uvIndexDetail = weatherDetailView.findViewById(R.id.tv_uv_index);
            pressureDetail = weatherDetailView.findViewById(R.id.tvPressure);
            sunsetDetail = weatherDetailView.findViewById(R.id.tvSunset);
            moonPhasesDetail = weatherDetailView.findViewById(R.id.tv_moon_phases);
            weatherIconDetail = weatherDetailView.findViewById(R.id.ivWeatherHome);
            moonPhaseIconDetail = weatherDetailView.findViewById(R.id.iv_moon_phases);
            weatherDetailClose = weatherDetailView.findViewById(R.id.iv_close_dialog);
        }
        try {
            if (weatherDetailView.getParent() != null)
                ((ViewGroup) weatherDetailView.getParent()).removeAllViews();
            int resWeather = WeatherFormatter.getWeatherIcon(currently.getIcon(), currently.getSummary());
            // Cloud cover is a fraction scaled to percent and rounded, e.g. 0.734 → 73.4 → "73%".
            cloudCoverDetail.setText(String.valueOf(Math.round(currently.getCloudCover() * 100.0F)) + "%");
            weatherIconDetail.setImageResource(resWeather);
            // Humidity is treated the same way, e.g. 0.58 → "58%".
            humidityDetail.setText(String.valueOf(Math.round(currently.getHumidity() * 100.0)) + "%");
            dewPointDetail.setText(WeatherFormatter.formatTemperature(currently.getDewPoint()));
            // The apparent temperature is shown raw in Fahrenheit mode and run through toCelsius
            // otherwise, so the code treats the stored value as Fahrenheit. The result is rounded
            // with no unit sign.
            if (AppPreferences.getInstance().isFahrenheitTemperature())
                willHomeDetail.setText(String.valueOf(Math.round(currently.getApparentTemperature())));
            else
                willHomeDetail.setText(String.valueOf(Math.round(WeatherFormatter.toCelsius(currently.getApparentTemperature()))));

            // Keeps at least one integer digit and up to six fraction digits, dropping trailing
            // zeros, e.g. 0.0150 → "0.015" and 2.0 → "2".
            DecimalFormat decimalFormat = new DecimalFormat("#0.######");
            precipitationDetail.setText(WeatherFormatter.formatPrecipIntensity(context, currently.getPrecipIntensity(), decimalFormat));
            pressureDetail.setText(WeatherFormatter.formatPressure(context, currently.getPressure()));

            // The index is truncated, not rounded, for the number, e.g. 6.8 → "6 (" + level + ")";
            // the level text is computed from the unrounded value.
            String uvIndex = String.valueOf((int) currently.getUvIndex()) + " ("
                    + WeatherFormatter.getUvIndexLevel(context, currently.getUvIndex()) + ")";
            uvIndexDetail.setText(uvIndex);

            String chanceOfRain = "(" + WeatherFormatter.getPrecipTypeName(context, currently.getPrecipType()) + ")"
                    + WeatherFormatter.formatPrecipProbability(currently.getPrecipProbability());
            chanceOfRainDetail.setText(chanceOfRain);
            // The 24h preference picks "HH:mm" and the 12h preference picks "hh:mm a" for both
            // times. Each time is in seconds, scaled by 1000L and shifted by offset.
            if (!AppPreferences.getInstance().isFormatTime12h()) {
                sunriseDetail.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, offset, "HH:mm"));

                sunsetDetail.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, offset, "HH:mm"));
            } else {
                sunriseDetail.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, offset, "hh:mm a"));

                sunsetDetail.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, offset, "hh:mm a"));
            }

            // The name and the icon are both taken from the same first-day moon phase value.
            moonPhasesDetail.setText(WeatherFormatter.getMoonPhaseName(weatherEntity.getDaily().getData().get(0).getMoonPhase(), context));
            moonPhaseIconDetail.setImageResource(WeatherFormatter.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
            // The dialog is built and sized the same way as in showCurrentlyDialog.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(weatherDetailView);
            dialog.show();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            // set width and height to params
            params.width = WindowManager.LayoutParams.MATCH_PARENT; //width
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; //height
            params.gravity = Gravity.CENTER;//Set Gravity
            dialog.getWindow().setAttributes(params);
            // Replaces the listener set by any earlier call so it dismisses this dialog.
            weatherDetailClose.setOnClickListener(v -> {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                    DebugLog.logException(ignored);
                }
            });
        } catch (Exception ignored) {
            DebugLog.logException(ignored);
        }
    }

    /**
     * Child views of the current-conditions layout, set once when currentlyView is inflated.
     */
    private TextView dateCurrently;
    private TextView hourCurrently;
    private TextView temperatureCurrently;
    private TextView typeTemperatureCurrently;
    private TextView maxTemperatureCurrently;
    private TextView minTemperatureCurrently;
    private TextView rainProbabilityCurrently;
    private TextView windCurrently;
    private TextView windSpeedCurrently;
    private TextView summaryCurrently;
    private ImageView summaryIconCurrently;

    private ImageView closeCurrently;

    /**
     * Child views of the per-item layout, set once when itemView is inflated.
     */
    private TextView summaryItem;
    private TextView timeHourItem;
    private TextView dateHourlyItem;
    private TextView humidityItem;
    private TextView chanceOfRainItem;
    private TextView precipitationItem;
    private TextView windSpeedItem;
    private TextView willChillItem;
    private TextView dewPointItem;
    private TextView cloudCoverItem;
    private TextView pressureItem;
    private TextView ozoneItem;
    private TextView moonPhasesItem;
    private TextView typeTemperatureItem;
    private TextView uvIndexItem;
    private TextView temperatureItem;
    private TextView minTemperatureItem;
    private TextView maxTemperatureItem;
    private TextView windDirectionItem;
    private TextView dayItem;

    private LinearLayout temperatureLayout;
    private LinearLayout minMaxTemperatureLayout;
    private ImageView weatherIconItem;


    /**
     * Child views of the weather detail layout, set once when weatherDetailView is inflated.
     */
    private TextView humidityDetail;
    private TextView chanceOfRainDetail;
    private TextView precipitationDetail;
    private TextView willHomeDetail;
    private TextView sunriseDetail;
    private TextView dewPointDetail;
    private TextView cloudCoverDetail;
    private TextView uvIndexDetail;
    private TextView pressureDetail;
    private TextView sunsetDetail;
    private TextView moonPhasesDetail;

    private ImageView weatherIconDetail;
    private ImageView moonPhaseIconDetail;
    private ImageView weatherDetailClose;

    /**
     * Root of the per-item dialog; null until showHourlyItemDialog first runs.
     */
    private View itemView;

    /**
     * Shows one entry. A non-null dataDay wins and shows the day mode, with min/max temperatures
     * and no single temperature. Otherwise a non-null hourLyItem shows the hour mode. If both are
     * null, the views keep the text from the last call, and only the icon is reset to the default.
     * Unlike the other two methods, nothing here is wrapped in try/catch.
     */
    public void showHourlyItemDialog(Context context, DataDay dataDay, DataHour hourLyItem, String timezone, double moonPhase) {

        // The offset is derived once from the timezone string and used for every time shown below.
        int offset = WeatherFormatter.getTimezoneOffset(timezone);

        if (itemView == null) {

            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_weather_detail_item, null);
            summaryItem = itemView.findViewById(R.id.tv_summary_item);
            timeHourItem = itemView.findViewById(R.id.tvTimeHour);
            dateHourlyItem = itemView.findViewById(R.id.tvDateHourly);
            humidityItem = itemView.findViewById(R.id.tvHumidity);
            chanceOfRainItem = itemView.findViewById(R.id.tv_chance_of_rain);
            precipitationItem = itemView.findViewById(R.id.tvPrecipitation);
            windSpeedItem = itemView.findViewById(R.id.tvWidSpeed);
            willChillItem = itemView.findViewById(R.id.tvWillChill);
            dewPointItem = itemView.findViewById(R.id.tvDewPoint);
            cloudCoverItem = itemView.findViewById(R.id.tvCloudCover);
            pressureItem = itemView.findViewById(R.id.tvPressure);
            weatherIconItem = itemView.findViewById(R.id.ivWeather);
            temperatureItem = itemView.findViewById(R.id.tvTemperature);
            minTemperatureItem = itemView.findViewById(R.id.tvMinTemperature);
            maxTemperatureItem = itemView.findViewById(R.id.tvMaxTemperature);
            windDirectionItem = itemView.findViewById(R.id.tvWindDrect);
            dayItem = itemView.findViewById(R.id.tvDay);
            typeTemperatureItem = itemView.findViewById(R.id.tvTypeTemperature);
            temperatureLayout = itemView.findViewById(R.id.llTemperature);
            minMaxTemperatureLayout = itemView.findViewById(R.id.llMinMaxTemperature);
            ozoneItem = itemView.findViewById(R.id.tv_ozone);
            uvIndexItem = itemView.findViewById(R.id.tv_uv_index);
            moonPhasesItem = itemView.findViewById(R.id.tv_moon_phases);
            closeItem = itemView.findViewById(R.id.iv_close_dialog);
        }
        // Allows at most five fraction digits, one fewer than the detail panel.
        DecimalFormat decimalFormat = new DecimalFormat("#0.#####");
        // Fallback icon, used only when neither dataDay nor hourLyItem is given.
        int weatherIcon = R.drawable.ic_cloudy_max;
        // Day mode switches visibility first, because the same cached layout may still be set up
        // for hour mode from an earlier call.
        if (dataDay != null) {
            dayItem.setVisibility(View.VISIBLE);
            temperatureLayout.setVisibility(View.GONE);
            minMaxTemperatureLayout.setVisibility(View.VISIBLE);
            // In day mode the "feels like" field shows the day's maximum apparent temperature.
            willChillItem.setText(WeatherFormatter.formatTemperature(dataDay.getApparentTemperatureMax()));
            dewPointItem.setText(WeatherFormatter.formatTemperature(dataDay.getDewPoint()));
            maxTemperatureItem.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMax()));
            minTemperatureItem.setText(WeatherFormatter.formatTemperature(dataDay.getTemperatureMin()));
            precipitationItem.setText(WeatherFormatter.formatPrecipIntensity(context, dataDay.getPrecipIntensity(), decimalFormat));
            pressureItem.setText(WeatherFormatter.formatPressure(context, dataDay.getPressure()));
            windSpeedItem.setText(WeatherFormatter.formatWindSpeed(context, dataDay.getWindSpeed()));
            String uvIndex = String.valueOf((int) dataDay.getUvIndex()) + " ("
                    + WeatherFormatter.getUvIndexLevel(context, dataDay.getUvIndex()) + ")";
            uvIndexItem.setText(uvIndex);
            // Scaled and rounded like the detail panel but with a space before the sign, e.g. 0.42
            // → "42 %".
            cloudCoverItem.setText(Math.round(dataDay.getCloudCover() * 100.0F) + " %");
            // Date text comes from the timezone name, while timeHourItem below uses the numeric
            // offset.
            String dateHourS = WeatherFormatter.formatDayDate(dataDay.getTime(), timezone, context);
            summaryItem.setText(WeatherFormatter.translateSummary(dataDay.getSummary(), context));
            // The day label is made visible but left empty.
            dayItem.setText("");
            dateHourlyItem.setText(dateHourS);
            // Formats the day's time with the pattern from AppPreferences.getDateFormat, given
            // "MM/dd/yyyy" as its argument.
            timeHourItem.setText(DateFormatter.formatWithOffset(dataDay.getTime() * 1000L, offset,
                    AppPreferences.getInstance().getDateFormat("MM/dd/yyyy")));
            humidityItem.setText(String.valueOf((Math.round(dataDay.getHumidity() * 100.0))) + " %");
            temperatureItem.setVisibility(View.GONE);
            windDirectionItem.setText(WeatherFormatter.getWindDirection(dataDay.getWindBearing(), context));
            moonPhasesItem.setText(WeatherFormatter.getMoonPhaseName(dataDay.getMoonPhase(), context));
            String chanceOfRain = "(" + WeatherFormatter.getPrecipTypeName(context, dataDay.getPrecipType()) + ")"
                    + WeatherFormatter.formatPrecipProbability(dataDay.getPrecipProbability());
            // trim strips any leading or trailing whitespace from the combined "(type)probability"
            // text.
            chanceOfRainItem.setText(chanceOfRain.trim());
            // Ozone is shown as its raw value, a space, and the localized Dobson unit string.
            ozoneItem.setText(dataDay.getOzone() + " "
                    + context.getString(R.string.unit_dobson));
            weatherIcon = WeatherFormatter.getWeatherIcon(dataDay.getIcon(), dataDay.getSummary());
        } else if (hourLyItem != null) {
            dayItem.setVisibility(View.GONE);
            temperatureLayout.setVisibility(View.VISIBLE);
            temperatureItem.setVisibility(View.VISIBLE);
            minMaxTemperatureLayout.setVisibility(View.GONE);
            willChillItem.setText(WeatherFormatter.formatTemperature(hourLyItem.getApparentTemperature()));
            dewPointItem.setText(WeatherFormatter.formatTemperature(hourLyItem.getDewPoint()));
            temperatureItem.setText(WeatherFormatter.formatTemperature(hourLyItem.getTemperature()));
            if (AppPreferences.getInstance().isFahrenheitTemperature())
                typeTemperatureItem.setText("F");
            else
                typeTemperatureItem.setText("C");
            precipitationItem.setText(WeatherFormatter.formatPrecipIntensity(context, hourLyItem.getPrecipIntensity(), decimalFormat));
            pressureItem.setText(WeatherFormatter.formatPressure(context, hourLyItem.getPressure()));
            windSpeedItem.setText(WeatherFormatter.formatWindSpeed(context, hourLyItem.getWindSpeed()));
            String uvIndex = String.valueOf((int) hourLyItem.getUvIndex()) + " ("
                    + WeatherFormatter.getUvIndexLevel(context, hourLyItem.getUvIndex()) + ")";
            uvIndexItem.setText(uvIndex);

            // Picks a 24h or 12h clock from the preference for the hour's time, shifted by offset.
            if (!AppPreferences.getInstance().isFormatTime12h()) {
                timeHourItem.setText(DateFormatter.formatWithOffset(hourLyItem.getTime() * 1000L, offset,
                        "HH:mm"));
            } else {
                timeHourItem.setText(DateFormatter.formatWithOffset(hourLyItem.getTime() * 1000L, offset,
                        "hh:mm a"));
            }

            summaryItem.setText(WeatherFormatter.translateSummary(hourLyItem.getSummary(), context));
            dateHourlyItem.setText(DateFormatter.formatWithUserPattern(context, hourLyItem.getTime() * 1000L, offset));
            cloudCoverItem.setText(String.valueOf(Math.round(hourLyItem.getCloudCover() * 100.0)) + " %");
            humidityItem.setText(String.valueOf(Math.round(hourLyItem.getHumidity() * 100.0)) + " %");
            windDirectionItem.setText(WeatherFormatter.getWindDirection(hourLyItem.getWindBearing(), context));
            // Uses the moonPhase parameter instead of a value from hourLyItem; the adapter holds
            // the moon phase that HourlyPresenter read from the first daily entry.
            moonPhasesItem.setText(WeatherFormatter.getMoonPhaseName(moonPhase, context));
            String chanceOfRain = "(" + WeatherFormatter.getPrecipTypeName(context, hourLyItem.getPrecipType()) + ")"
                    + WeatherFormatter.formatPrecipProbability(hourLyItem.getPrecipProbability());
            chanceOfRainItem.setText(chanceOfRain.trim());
            ozoneItem.setText(hourLyItem.getOzone() + " "
                    + context.getString(R.string.unit_dobson));
            weatherIcon = WeatherFormatter.getWeatherIcon(hourLyItem.getIcon(), hourLyItem.getSummary());
        }
        // Set after the branches so that whichever icon was chosen, or the default, is always
        // applied.
        weatherIconItem.setImageResource(weatherIcon);
        // Detaches the cached view from the previous dialog before it is added to the new one.
        if (itemView.getParent() != null)
            ((ViewGroup) itemView.getParent()).removeAllViews();
        // Sized and centered like the other two dialogs.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(itemView);
        dialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        // set width and height to params
        params.width = WindowManager.LayoutParams.MATCH_PARENT; //width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //height
        params.gravity = Gravity.CENTER;//Set Gravity
        dialog.getWindow().setAttributes(params);
        // Rebinds the cached close button to this dialog, replacing the previous listener.
        closeItem.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                DebugLog.logException(ignored);
            }
        });
    }

}
