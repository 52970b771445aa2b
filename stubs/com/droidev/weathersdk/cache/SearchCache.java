/*
 * Part of the weather SDK stand-in (see com.droidev.weathersdk.WeatherSdk): search results kept per
 * query (in the SDK's SharedPreferences), read and written through RxJava 2 Observables.
 */
package com.droidev.weathersdk.cache;

import com.droidev.weathersdk.WeatherSdk;
import com.droidev.weathersdk.models.search.AddressComponent;
import com.droidev.weathersdk.models.search.ResultSearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class SearchCache {

    private static final String PREFIX = "search_";

    /** Emits the cached places of the query, an empty list when there are none. */
    public static Observable<List<AddressComponent>> loadAddresses(String query) {
        return Observable.fromCallable(() -> {
            String json = WeatherSdk.getInstance().getAddressRepository().getPreferences().getString(PREFIX + query, null);
            try {
                return json == null ? new ArrayList<AddressComponent>() : parse(new JSONObject(json)).results;
            } catch (JSONException e) {
                return new ArrayList<AddressComponent>();
            }
        });
    }

    /** Stores the result under the query, then emits it. */
    public static Observable<ResultSearch> saveSearchResult(String query, ResultSearch result) {
        return Observable.fromCallable(() -> {
            JSONArray results = new JSONArray();
            for (AddressComponent place : result.results) {
                results.put(new JSONObject()
                        .put("formatted_address", place.formatted_address)
                        .put("geometry", new JSONObject().put("location", new JSONObject()
                                .put("lat", place.geometry.location.lat)
                                .put("lng", place.geometry.location.lng))));
            }
            WeatherSdk.getInstance().getAddressRepository().getPreferences().edit()
                    .putString(PREFIX + query, new JSONObject().put("results", results).toString()).apply();
            return result;
        });
    }

    /** Reads a results[] answer (formatted_address, geometry.location.lat / lng). */
    public static ResultSearch parse(JSONObject json) throws JSONException {
        ResultSearch result = new ResultSearch();
        result.results = new ArrayList<>();
        JSONArray results = json.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.getJSONObject(i);
            JSONObject location = item.getJSONObject("geometry").getJSONObject("location");
            AddressComponent place = new AddressComponent();
            place.formatted_address = item.getString("formatted_address");
            place.geometry.location.lat = location.getDouble("lat");
            place.geometry.location.lng = location.getDouble("lng");
            result.results.add(place);
        }
        return result;
    }
}
