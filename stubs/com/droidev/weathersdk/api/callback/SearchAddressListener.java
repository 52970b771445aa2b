/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): the result of a
 * SearchAddressRequest, called on the main looper with the query as it was passed.
 */
package com.droidev.weathersdk.api.callback;

import com.droidev.weathersdk.models.search.ResultSearch;

public interface SearchAddressListener {

    void onSearchSuccess(String query, ResultSearch result);

    void onSearchError(String query, String error);
}
