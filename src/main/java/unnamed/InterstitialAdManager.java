package unnamed;

import android.content.Context;

import com.garnefen.animetv.anime247.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Wrapper class around Facebook's Interstitial Ad.
 * This also contains utility methods to properly create/load/show FB interstitial ad.
 */
public class InterstitialAdManager {
    public InterstitialAd interstitialAd;
    public Context context;
    public static InterstitialAdManager instance;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    /**
     * Does nothing unless AppConfig.autoPlay is set. The ad object is built once. Later calls only
     * reload it when no ad is loaded or the loaded one has been invalidated.
     */
    public void loadInterstitialAd() {

        if (!AppConfig.autoPlay) {
            return;
        }

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fan_full));
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    AppUtils.logError("Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    AppUtils.logError("Interstitial ad dismissed.");
                    // Reloads after dismissal so a later showIfReady can find a fresh ad.
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    AppUtils.logError("Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    AppUtils.logError("Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AppUtils.logError("Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    AppUtils.logError("Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();
        } else {
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                interstitialAd.loadAd();
            }
        }
    }

    public boolean showIfReady() {
        // Returns false and shows nothing unless an ad has been loaded and is still valid.
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            return false;
        }

        interstitialAd.show();
        return true;
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static InterstitialAdManager getInstance(Context context) {

        if ( instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    public void release() {
        if (interstitialAd != null) {
            // Does nothing if no ad was ever created. The next load builds a new ad.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
