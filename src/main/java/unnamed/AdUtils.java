/*
 * Shows the app's ads: a FAN banner or rectangle with a StartApp banner as fallback, interstitials
 * paced by a counter in shared preferences, and native ads rendered into a NativeAdLayout. The
 * banner helpers clear the given container, add the ad view, and make the container visible only
 * from the ad's loaded callback. A FAN error hands the same container to showStartAppBanner. The
 * interstitial helpers try InterstitialAdManager first and StartApp second, then apply the same
 * slide transition. loadNativeAd ends in populateNativeAd once the media has downloaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnefen.animetv.anime247.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public entry point checks AppConfig.autoPlay first; when it is false, the container is
 * hidden and no ad request is made.
 */
public class AdUtils {
    /**
     * Shows the FAN banner, which falls back to a StartApp banner on error, so callers need only
     * this one method.
     */
    public static void showAd(Activity activity, LinearLayout linearLayout) {
        // AppConfig.autoPlay is read on each call, so a change to it affects the next ad request.
        if (AppConfig.autoPlay) {
            showFanBanner(activity, linearLayout);
        } else {
            // Hiding the container, rather than clearing it, keeps any views already inside but
            // takes it off screen.
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback used by the FAN error handlers. The container becomes visible only when StartApp
     * delivers an ad and is hidden if it fails.
     */
    public static void showStartAppBanner(Activity activity, LinearLayout linearLayout) {
        if (AppConfig.autoPlay) {
            // The listener captures linearLayout, so the container's visibility follows the
            // StartApp result even though the banner is added only below.
            Banner banner = new Banner(activity, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    linearLayout.setVisibility(View.GONE);
                }

                @Override
                public void onClick(View view) {
                }
            });

            // Loading is requested before the banner is attached, and the listener reacts whenever
            // the result arrives.
            banner.loadAd();
            banner.showBanner();
            // Clearing first replaces any FAN view already placed here, so at most one banner
            // occupies the container.
            linearLayout.removeAllViews();
            linearLayout.addView(banner);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same flow as showFanBanner but with the 250-high rectangle placement.
     */
    public static void showRectAd(Activity activity, LinearLayout linearLayout) {
        if (AppConfig.autoPlay) {
            // The rectangle uses its own placement resource, fan_rect, which is separate from the
            // banner's fan_banner.
            String placementId = activity.getResources().getString(R.string.fan_rect);
            final AdView adView = new AdView(activity, placementId, AdSize.RECTANGLE_HEIGHT_250);
            // The view is added before loading, but the container's visibility changes only in
            // onAdLoaded, so a hidden container stays hidden until an ad arrives.
            linearLayout.removeAllViews();
            linearLayout.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Logs the SDK's message and code, then falls back.
                    AppUtils.logError("showAdRect: " + adError.getErrorMessage() + " | " + adError.getErrorCode());
                    // The StartApp banner clears the container, so this failed AdView is removed
                    // rather than left beside it.
                    showStartAppBanner(activity, linearLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // The listener is set before loadAd, so the load result reaches it.
            adView.setAdListener(adListener);
            adView.loadAd();
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Main banner path: a 50-high FAN banner goes into the container and is replaced by a StartApp
     * banner if FAN reports an error. Any earlier view in the container is removed first.
     */
    public static void showFanBanner(Activity activity, LinearLayout linearLayout) {
        if (AppConfig.autoPlay) {
            String placementId = activity.getResources().getString(R.string.fan_banner);
            final AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
            linearLayout.removeAllViews();
            linearLayout.addView(adView);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AppUtils.logError("showAdBanner: " + adError.getErrorMessage() + " | " + adError.getErrorCode());
                    // Same fallback as the rectangle; it removes the 50-high view added above.
                    showStartAppBanner(activity, linearLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.setAdListener(adListener);
            adView.loadAd();
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an interstitial once the stored counter reaches the remote frequency. With a frequency
     * of 3, calls 1 to 3 raise the count to 3 and the fourth call shows an ad, so one ad appears
     * every frequency + 1 calls.
     */
    public static void countAdsAndShowInterstitial(Context context) {
        try {
            if (AppConfig.autoPlay) {
                // The counter lives in the app's preferences file, so it carries across screens
                // and restarts.
                SharedPreferences sharedPreferences = context.getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // A missing key reads as 0, so counting starts from zero.
                long timesShowAds = sharedPreferences.getLong("count_ads", 0);
                // The frequency is read on each call, so a new value applies from the next call.
                if (timesShowAds >= RemoteConfigValues.getFrequencyFullAd()) {
                    // The counter is reset before any show is tried, so a call where neither
                    // network has an ad still starts a new cycle.
                    editor.putLong("count_ads", 0);
                    editor.apply();

                    // FAN is preferred, and StartApp is tried only when no FAN interstitial is
                    // ready. The transition cast needs an Activity context; any other context
                    // throws, and the catch below logs it.
                    if (InterstitialAdManager.getInstance(context).showIfReady()) {
                        //intent transition
                        ((Activity) context).overridePendingTransition(R.anim.up, R.anim.down);
                    } else { //show start app ads
                        if (StartAppAd.showAd(context)) {
                            //intent transition
                            ((Activity) context).overridePendingTransition(R.anim.up, R.anim.down);
                        }

                    }
                } else {
                    // Below the threshold the call only counts. apply stores the new value in
                    // memory at once and writes it to disk in the background.
                    timesShowAds++;
                    editor.putLong("count_ads", timesShowAds);
                    editor.apply();
                }

            }
        } catch (Exception e) {
            // Any exception ends here and is only logged; the caller carries on as if no ad was
            // due.
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Same network order as countAdsAndShowInterstitial, but with no counter, so it tries to show
     * on every call.
     */
    public static void showInterstitialAd(Context context) {
        try {
            if (AppConfig.autoPlay) {
                // Nothing is counted or reset here, so calls to this method do not move the
                // countAdsAndShowInterstitial cycle.
                if (InterstitialAdManager.getInstance(context).showIfReady()) {
                    //intent transition
                    ((Activity) context).overridePendingTransition(R.anim.up, R.anim.down);
                } else { //show start app ads
                    // StartAppAd.showAd reports whether an ad was shown, and the transition is
                    // applied only then.
                    if (StartAppAd.showAd(context)) {
                        //intent transition
                        ((Activity) context).overridePendingTransition(R.anim.up, R.anim.down);
                    }

                }
            }
        } catch (Exception e) {
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Both layouts stay hidden while loading and on error. The ad layout is shown only after its
     * media has downloaded.
     */
    public static void loadNativeAd(final Context context, final FrameLayout loadingLayout, final NativeAdLayout nativeAdLayout) {
        try {
            if (AppConfig.autoPlay) {
                nativeAdLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

                String placementId = context.getResources().getString(R.string.fan_native);
                // A new NativeAd is created on every call, and the identity checks in the listener
                // tie its callbacks to this one instance.
                final NativeAd nativeAd = new NativeAd(context, placementId);
                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        AppUtils.logError("ERROR: " + adError.getErrorMessage());

                        // On error both layouts are hidden again, and native ads have no fallback
                        // network.
                        nativeAdLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Callbacks for any other ad object are ignored.
                        if (nativeAd != ad) {
                            return;
                        }
                        // Rendering waits for onMediaDownloaded, so the media view is never
                        // populated before its content exists.
                        nativeAd.downloadMedia();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Render the Native Ad when the media download is completed
                        if (nativeAd != ad) {
                            return;
                        }

                        // Only here, once the media is ready, does the ad layout become visible,
                        // right before its views are filled.
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        populateNativeAd(context, nativeAdLayout, nativeAd);
                    }
                };

                // Request an ad
                nativeAd.setAdListener(nativeAdListener);
                // loadAd only starts the request; everything after it happens in the listener
                // callbacks above.
                nativeAd.loadAd();
            } else {
                nativeAdLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception during setup is logged and swallowed. Exceptions in the later
            // callbacks are outside this try.
            AppUtils.logError("ERROR: " + e.toString());
        }
    }

    /**
     * Unregisters the ad's previous view binding before binding it again. nativeAdLayout is not
     * cleared here, so each call appends another inflated view.
     */
    public static void populateNativeAd(Context context, NativeAdLayout nativeAdLayout, NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_custom_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false, so the view is attached only by this explicit add.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied both to the ad and to the outer NativeAdLayout.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // The options view goes into the freshly cleared choices container at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        // All these ids must exist in native_ad_custom_layout. A missing one returns null, and the
        // matching setter below then throws.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        LinearLayout adFacebook = adView.findViewById(R.id.ad_unit);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        nativeAdTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
        nativeAdBody.setTextColor(context.getResources().getColor(R.color.colorBlack));
        adFacebook.setBackgroundColor(context.getResources().getColor(R.color.colorBlack));
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to clicks.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The media and icon views are handed to the SDK to fill, and only the listed views become
        // clickable. unregisterView at the top undoes any earlier registration of this ad.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


}
