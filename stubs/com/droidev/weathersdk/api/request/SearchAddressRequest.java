/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): asks the weather server
 * for the places whose names match a query, off the main thread.
 */
package com.droidev.weathersdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.api.callback.SearchAddressListener;
import com.droidev.weathersdk.cache.SearchCache;
import com.droidev.weathersdk.models.search.ResultSearch;

public class SearchAddressRequest {

    private final SearchAddressListener listener;

    public SearchAddressRequest(Context context, SearchAddressListener listener) {
        this.listener = listener;
    }

    public void search(String query) {
        WeatherSdk.runInBackground(() -> {
            try {
                ResultSearch result = SearchCache.parse(WeatherSdk.request("/geocode?q=" + Uri.encode(query)));
                WeatherSdk.runOnMain(() -> listener.onSearchSuccess(query, result));
            } catch (Exception e) {
                WeatherSdk.runOnMain(() -> listener.onSearchError(query, String.valueOf(e.getMessage())));
            }
        });
    }
}
