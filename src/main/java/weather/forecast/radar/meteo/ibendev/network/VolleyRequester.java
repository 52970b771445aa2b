package weather.forecast.radar.meteo.ibendev.network;

import android.content.Context;

import com.a.a.a.g;
import com.a.a.a.l;
import com.a.a.k;
import com.a.a.o;

import com.d.b_2;

import weather.forecast.radar.meteo.ibendev.BaseApplication;

public class VolleyRequester {

    public void request(Context context, String url, String tag, boolean cancelPrevious,
                        MoreAppsCallback callback) {
        // Request a string response from the provided URL.
        l stringRequest = new l(0, url,
                response -> {
                    // Only a non-empty body counts as success; an empty body or a request error
                    // both give false with a text message.
                    if (response != null && !response.isEmpty()) {
                        if (callback != null) callback.onResult(true, response);
                    } else {
                        if (callback != null) callback.onResult(false, "Server error");
                    }
                }, error -> {
            if (callback != null) callback.onResult(false, String.valueOf(error));
        }) {
            @Override
            protected o<String> a(k response) {
                String responseString;
                try {
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    responseString = new String(response.b, "UTF-8");
                    return o.a(responseString, g.a(response));
                } catch (Exception er) {
                    return null;
                }
            }
        };

        stringRequest.a(false);
        // A failure to enqueue is only logged; the callback is not called for it.
        try {
            if(cancelPrevious)  BaseApplication.getInstance().getRequestQueue().a(tag);
            BaseApplication.getInstance().addToRequestQueue(stringRequest, tag);
        }catch(Exception er){
            b_2.a(er);
        }
    }
}
