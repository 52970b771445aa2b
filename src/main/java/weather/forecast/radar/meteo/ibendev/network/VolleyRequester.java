/*
 * Sends an uncached GET through the application's Volley request queue and reports the outcome to
 * a MoreAppsCallback. The callback gets true with the body text, or false with an error message.
 */
package weather.forecast.radar.meteo.ibendev.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import com.utils.DebugLog;

import weather.forecast.radar.meteo.ibendev.BaseApplication;

public class VolleyRequester {

    public void request(Context context, String url, String tag, boolean cancelPrevious,
                        MoreAppsCallback callback) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // A null or empty body counts as a failure, so callers see success only when
                    // there is some text.
                    if (response != null && !response.isEmpty()) {
                        if (callback != null) callback.onResult(true, response);
                    } else {
                        if (callback != null) callback.onResult(false, "Server error");
                    }
                }, error -> {
            // Network and HTTP errors arrive here, with the error's string form as the data.
            if (callback != null) callback.onResult(false, String.valueOf(error));
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString;
                try {
                    // The bytes are decoded as UTF-8 whatever charset the response headers
                    // declare.
                    responseString = new String(response.data, "UTF-8");
                    return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception er) {
                    return null;
                }
            }
        };

        stringRequest.setShouldCache(false);
        try {
            // With cancelPrevious set, every queued request under the same tag is dropped before
            // this one is added.
            if(cancelPrevious)  BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
        }catch(Exception er){
            DebugLog.logException(er);
        }
    }
}
