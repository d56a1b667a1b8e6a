/*
 * Checks the ad helpers: the install-day rule, the interstitial counter kept in SharedPreferences,
 * the banner fallback, rebuilding an interstitial after release, and the ad WebView loading its
 * scripts. Each test builds a bare Activity and calls the static AdUtils methods or the ad classes
 * on it directly. The counter is read through prefs(), the same SharedPreferences file the helpers
 * write to. AppConfig.autoPlay is changed in one test and restored after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @After
    public void restore() {
        AppConfig.autoPlay = true;
    }

    @Test
    public void adsAreOffOnTheDayOfInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the first install time to now makes daysSinceInstall return 0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        assertEquals(0, AppUtils.daysSinceInstall(activity));
        AppConfig.autoPlay = false;
        LinearLayout slot = new LinearLayout(activity);
        AdUtils.showAd(activity, slot);
        AdUtils.countAdsAndShowInterstitial(activity);
        // On the day of install the slot is hidden and left empty.
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(0, slot.getChildCount());
        // getLong gives the default -1 when the key is absent, and -1 + 1 = 0, so the interstitial
        // call never wrote count_ads.
        assertEquals(0, prefs(activity).getLong("count_ads", -1) + 1);
    }

    @Test
    public void interstitialIsTriedEveryFrequencyPlusOneCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Fetching with a 0 interval and activating makes the frequency come from the active
        // remote config.
        config.fetch(0);
        config.activate();
        long frequency = RemoteConfigValues.getFrequencyFullAd();
        assertTrue(frequency > 0);
        // The first frequency calls only count up: the stored value is 1, 2, … frequency.
        for (int i = 1; i <= frequency; i++) {
            AdUtils.countAdsAndShowInterstitial(activity);
            assertEquals(i, prefs(activity).getLong("count_ads", 0));
        }
        AdUtils.countAdsAndShowInterstitial(activity);
        // Call frequency + 1 resets the counter to 0, e.g. with frequency 3 the values run 1, 2,
        // 3, 0.
        assertEquals(0, prefs(activity).getLong("count_ads", -1));
    }

    @Test
    public void bannerIsAskedAndItsErrorPathFallsBackToStartApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout slot = new LinearLayout(activity);
        activity.setContentView(slot);
        AdUtils.showAd(activity, slot);
        // A slot that is allowed to show ads gets the FAN AdView first.
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // what the FAN banner's onError calls: the StartApp banner replaces it, and the slot hides when none arrives
        AdUtils.showStartAppBanner(activity, slot);
        // Idling the main looper lets the StartApp banner's callbacks run.
        ShadowLooper.idleMainLooper();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof Banner);
        // One child remains: the StartApp Banner replaced the FAN view, and the slot is hidden.
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void interstitialIsBuiltAgainAfterRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = new InterstitialAdManager(activity);
        manager.loadInterstitialAd();
        InterstitialAd released = manager.interstitialAd;
        // After release(), the next load must build a new InterstitialAd instead of reusing the
        // old one.
        manager.release();
        manager.loadInterstitialAd();
        assertNotSame(released, manager.interstitialAd);
    }

    @Test
    public void adWebViewSkipsAScriptWithoutUrl() throws Exception {
        AdHelper.activate(AdHelper.getVersion(), RuntimeEnvironment.getApplication());
        // The shared AppContextHolder needs the application context before AdWebView starts.
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The first f carries a null URL, the second a real one.
        AdWebView ad = new AdWebView(Arrays.asList(new com.startapp.android.publish.adsCommon.a.f(null),
                new com.startapp.android.publish.adsCommon.a.f(new URL("http://127.0.0.1/s.js"))), "");
        ad.start();
        ShadowWebView web = shadowOf(ad.webView);
        // The second script's URL is loaded, so the entry without a URL was skipped and did not
        // stop the rest.
        assertTrue(web.getLastLoadedUrl().contains("http://127.0.0.1/s.js"));
    }

    private static android.content.SharedPreferences prefs(Context context) {
        // The same SharedPreferences file the ad helpers keep count_ads in.
        return context.getSharedPreferences("Anime 247 TV", Context.MODE_PRIVATE);
    }
}
