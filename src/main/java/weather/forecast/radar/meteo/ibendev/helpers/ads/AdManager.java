/*
 * Builds and places the app's ad views: banners in several sizes, interstitials, and the request
 * each of them loads with. Each creator picks a unit id, either live or test by the test-ads flag
 * or the one passed in, sets it, starts loading at once and returns the object. Banners are
 * created with visibility GONE. attachBannerView moves a banner into a container, and
 * getDeviceIdHash supplies the test device id used by buildAdRequest.
 */
package weather.forecast.radar.meteo.ibendev.helpers.ads;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;

public class AdManager {
    public static AdRequest buildAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // With test ads on, this device's hashed id is registered as a test device on every
        // request built here.
        if (FeatureFlags.useTestAds) {
            builder.addTestDevice(getDeviceIdHash(context));
        }
        return builder.build();
    }

    public static void attachBannerView(final ViewGroup adViewContainer, AdView bannerView) {
        try {
            if (FeatureFlags.adsEnabled && bannerView != null) {
                // A banner already inside this container is left as is, but one held by another
                // parent must be detached first, because a view that has a parent cannot be added
                // to a second one.
                if (bannerView.getParent() != null) {
                    if (bannerView.getParent() == adViewContainer) {
                        return;
                    }

                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }

                adViewContainer.setVisibility(View.VISIBLE);
                adViewContainer.removeAllViews();
                adViewContainer.addView(bannerView);
            } else {
                // With ads off or no banner, the container is hidden rather than left empty on
                // screen.
                adViewContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure while moving views is logged and swallowed, leaving the container in
            // whatever state it reached.
            DebugLog.logException(ex);
        }
    }

    public static AdView createExitBanner(Context context, AdListener adListener) {
        String id_exit_banner = context.getString(R.string.banner_medium_exit_dialog);
        if (FeatureFlags.useTestAds) {
            id_exit_banner = context.getString(R.string.banner_test_id);
        }
        // The exit banner is built on the application context, unlike the weather news banner
        // below, which uses the context passed in.
        return createMediumBanner(context.getApplicationContext(), id_exit_banner, adListener);
    }

    public static AdView createWeatherNewsBanner(Context context, AdListener adListener) {
        String id_weather_news_banner = context.getString(R.string.banner_medium_weather_news);
        if (FeatureFlags.useTestAds) {
            id_weather_news_banner = context.getString(R.string.banner_test_id);
        }
        return createLargeBanner(context, id_weather_news_banner, adListener);
    }

    public static AdView createAdaptiveBanner(Context context, AdListener adListener) {
        final AdView adView = new AdView(context.getApplicationContext());

        // Fixed at the standard banner size, and the listener below is set without the null check
        // the other creators make.
        adView.setAdSize(AdSize.BANNER);

        if (FeatureFlags.useTestAds) {
            adView.setAdUnitId(context.getResources().getString(R.string.banner_test_id));
        } else {
            adView.setAdUnitId(context.getResources().getString(R.string.banner_ads));
        }

        adView.setAdListener(adListener);

        adView.setVisibility(View.GONE);

        adView.loadAd(AdManager.buildAdRequest(context));

        return adView;
    }

    public static AdView createMediumBanner(Context context, String adId, AdListener adListener) {
        final AdView adView = new AdView(context);

        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        adView.setVisibility(View.GONE);

        adView.loadAd(AdManager.buildAdRequest(context));

        return adView;
    }

    public static AdView createLargeBanner(Context context, String adId, AdListener adListener) {
        final AdView adView = new AdView(context);

        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(adId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        adView.setVisibility(View.GONE);

        adView.loadAd(AdManager.buildAdRequest(context));

        return adView;
    }

    public static InterstitialAd createOpenAppInterstitial(Context context, AdListener adListener) {
        String id_interstitial_open = context.getString(R.string.interstitial_open_app);
        if (FeatureFlags.useTestAds) {
            id_interstitial_open = context.getString(R.string.interstitial_test_id);
        }

        return createInterstitial(context, id_interstitial_open, adListener);
    }

    public static InterstitialAd createGiftInterstitial(Context context) {
        String id_interstitial_gift = context.getString(R.string.interstitial_gift_id);
        if (FeatureFlags.useTestAds) {
            id_interstitial_gift = context.getString(R.string.interstitial_test_id);
        }

        // No listener is set, so callers learn the load state only by querying the returned ad.
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(id_interstitial_gift);
        interstitialAd.loadAd(buildAdRequest(context));

        return interstitialAd;
    }

    public static InterstitialAd createInterstitial(Context context, String adId, AdListener adOpenListener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adId);

        if (adOpenListener != null) {
            interstitialAd.setAdListener(adOpenListener);
        }

        interstitialAd.loadAd(buildAdRequest(context));

        return interstitialAd;
    }

    public static String getDeviceIdHash(Context context) {
        try {
            // Hashes the device's Android ID with MD5 and renders the 16 digest bytes as 32
            // uppercase hex digits.
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(android_id.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns signed bytes positive, and the loop pads to two digits:
                // byte -1 becomes 255 and "ff", and byte 10 becomes "a", then "0a".
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString().toUpperCase();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        // An empty string is returned only when MD5 is unavailable.
        return "";
    }
}
