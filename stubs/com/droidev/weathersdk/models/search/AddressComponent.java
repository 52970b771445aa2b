/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): one place found by a
 * search (formatted_address, geometry.location.lat / lng).
 */
package com.droidev.weathersdk.models.search;

public class AddressComponent {

    public String formatted_address;
    public Geometry geometry = new Geometry();

    public static class Geometry {
        public Location location = new Location();
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
