package weather.forecast.radar.meteo.ibendev.helpers.ads;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;
import com.utils.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import weather.forecast.radar.meteo.ibendev.FeatureFlags;
import weather.forecast.radar.meteo.ibendev.R;

/**
 * When FeatureFlags.useTestAds is set, every unit id is replaced by a test id and each request
 * carries the hashed device id.
 */
public class AdManager {
    public static c_2 buildAdRequest(Context context) {
        c_2.a_2 builder = new c_2.a_2();
        if (FeatureFlags.useTestAds) {
            // The hashed device id is added only when test ads are on.
            builder.b(getDeviceIdHash(context));
        }
        return builder.a();
    }

    /**
     * Moves bannerView into adViewContainer, or hides the container when ads are off or no banner
     * is given.
     */
    public static void attachBannerView(final ViewGroup adViewContainer, e bannerView) {
        try {
            if (FeatureFlags.adsEnabled && bannerView != null) {
                // A view can have only one parent, so the banner is detached from its old
                // container before addView; removeAllViews also clears that container's other
                // children.
                if (bannerView.getParent() != null) {
                    // Already attached here: returning avoids removing and re-adding the same
                    // view.
                    if (bannerView.getParent() == adViewContainer) {
                        return;
                    }

                    ((ViewGroup) bannerView.getParent()).removeAllViews();
                }

                adViewContainer.setVisibility(View.VISIBLE);
                adViewContainer.removeAllViews();
                adViewContainer.addView(bannerView);
            } else {
                // GONE, not INVISIBLE, so the empty container takes no layout space.
                adViewContainer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure while moving views is logged and swallowed; the container may be left
            // half updated.
            DebugLog.logException(ex);
        }
    }

    public static e createExitBanner(Context context, a_2 adListener) {
        String id_exit_banner = context.getString(R.string.banner_medium_exit_dialog);
        if (FeatureFlags.useTestAds) {
            id_exit_banner = context.getString(R.string.banner_test_id);
        }
        // Uses the application context so the banner does not hold the calling activity;
        // createWeatherNewsBanner passes the given context unchanged.
        return createMediumBanner(context.getApplicationContext(), id_exit_banner, adListener);
    }

    public static e createWeatherNewsBanner(Context context, a_2 adListener) {
        String id_weather_news_banner = context.getString(R.string.banner_medium_weather_news);
        if (FeatureFlags.useTestAds) {
            id_weather_news_banner = context.getString(R.string.banner_test_id);
        }
        return createLargeBanner(context, id_weather_news_banner, adListener);
    }

    public static e createAdaptiveBanner(Context context, a_2 adListener) {
        // Application context here too; the listener is set even when null, unlike
        // createMediumBanner and createLargeBanner.
        final e adView = new e(context.getApplicationContext());

        adView.setAdSize(d_2.a);

        if (FeatureFlags.useTestAds) {
            adView.setAdUnitId(context.getResources().getString(R.string.banner_test_id));
        } else {
            adView.setAdUnitId(context.getResources().getString(R.string.banner_ads));
        }

        adView.setAdListener(adListener);

        // Banners start hidden; nothing in this class makes the banner view itself visible again.
        adView.setVisibility(View.GONE);

        adView.a(AdManager.buildAdRequest(context));

        return adView;
    }

    /**
     * Same steps as createLargeBanner except the size constant; a null adListener is skipped
     * rather than set.
     */
    public static e createMediumBanner(Context context, String adId, a_2 adListener) {
        final e adView = new e(context);

        adView.setAdSize(d_2.e);
        adView.setAdUnitId(adId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        adView.setVisibility(View.GONE);

        adView.a(AdManager.buildAdRequest(context));

        return adView;
    }

    public static e createLargeBanner(Context context, String adId, a_2 adListener) {
        final e adView = new e(context);

        adView.setAdSize(d_2.c);
        adView.setAdUnitId(adId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        adView.setVisibility(View.GONE);

        adView.a(AdManager.buildAdRequest(context));

        return adView;
    }

    public static h createOpenAppInterstitial(Context context, a_2 adListener) {
        String id_interstitial_open = context.getString(R.string.interstitial_open_app);
        if (FeatureFlags.useTestAds) {
            id_interstitial_open = context.getString(R.string.interstitial_test_id);
        }

        return createInterstitial(context, id_interstitial_open, adListener);
    }

    public static h createGiftInterstitial(Context context) {
        String id_interstitial_gift = context.getString(R.string.interstitial_gift_id);
        if (FeatureFlags.useTestAds) {
            id_interstitial_gift = context.getString(R.string.interstitial_test_id);
        }

        // No listener is attached to the gift interstitial.
        h interstitialAd = new h(context);
        interstitialAd.a(id_interstitial_gift);
        interstitialAd.a(buildAdRequest(context));

        return interstitialAd;
    }

    public static h createInterstitial(Context context, String adId, a_2 adOpenListener) {
        h interstitialAd = new h(context);
        interstitialAd.a(adId);

        if (adOpenListener != null) {
            interstitialAd.a(adOpenListener);
        }

        interstitialAd.a(buildAdRequest(context));

        return interstitialAd;
    }

    /**
     * Returns the MD5 of ANDROID_ID as 32 upper-case hex characters, or "" when MD5 is
     * unavailable.
     */
    public static String getDeviceIdHash(Context context) {
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(android_id.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, e.g. byte -1 gives
                // "ff" rather than "ffffffff".
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, e.g. 0x0a gives "0a", so each byte takes exactly two
                // characters.
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString().toUpperCase();

        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
