package weather.forecast.radar.meteo.ibendev.helpers;

/**
 * Entries are upper-case two-letter codes, so matching is case-sensitive. PW is in
 * fahrenheitCountries but not imperialCountries, so the lists are independent.
 */
public interface CountryCodes {
    String[] fahrenheitCountries = {
            "BS",//Bahamas
            "BZ",//Belize
            "KY",//Cayman Islands
            "PW",//Palau
            "US" // United States
    };

    String[] imperialCountries = {
            "GB",//United Kingdom
            "US",//United States
            "WS",//Samoa
            "BS",//Bahamas
            "BZ",//Belize
            "VG",//British Virgin Islands
            "VI",//United States Virgin Islands
            "KY",//Cayman Islands
            "DM",//Dominica
            "DO",//Dominican Republic
            "GD",//Grenada
            "MM"//Myanmar
    };
}
