/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): a place search answer,
 * in the server's results[] shape.
 */
package com.droidev.weathersdk.models.search;

import java.util.List;

public class ResultSearch {

    public List<AddressComponent> results;
}
