/*
 * Fetches a link to more apps and hands it on. requestMoreApps sends a GET through VolleyRequester
 * with this object as the callback. onResult then parses the JSON reply, stores the link via
 * AppShareHelper and passes it to the listener.
 */
package weather.forecast.radar.meteo.ibendev.network;

import android.content.Context;

import com.utils.DebugLog;

import org.json.JSONObject;

import weather.forecast.radar.meteo.ibendev.helpers.ads.AppShareHelper;

public class MoreAppsHelper implements MoreAppsCallback {
    private final MoreAppListener listener;
    private Context context;

    public MoreAppsHelper(Context context, MoreAppListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestMoreApps() {
        // With no context nothing is sent, so the listener is never called.
        if (context == null) return;
        new VolleyRequester().request(context,
                "https://play.google.com/store/apps/developer?id=Example+Studio",
                "weather.forecast.radar.meteo.ibendevMORE_APPS_API", false, this);
    }

    @Override
    public void onResult(boolean success, Object data) {
        if (context == null) return;
        if (success) {
            DebugLog.log("\nMoreAppHelper:\n" + data);
            try {
                JSONObject obj = new JSONObject(String.valueOf(data));
                // The reply must be a JSON object with a "moreapp" field; if the field is missing
                // or the text is not JSON, an exception falls through to the empty-link path.
                String url = obj.getString("moreapp");
                DebugLog.log(url);
                AppShareHelper.saveMoreAppsLink(context, url);
                if (listener != null) {
                    listener.onMoreApp(url);
                }
                return;
            } catch (Exception er) {
                DebugLog.logException(er);
            }
        }
        // Any failure gives the listener an empty string, not null.
        if (listener != null) {
            listener.onMoreApp("");
        }
        DebugLog.log(data);
    }

    public interface MoreAppListener {
        void onMoreApp(String appUrl);
    }
}
