/*
 * Shows a fullscreen splash while Firebase Remote Config is fetched, then forwards to
 * MainActivity. onCreate starts interstitial loading and the fetch. When the fetch completes,
 * whether it succeeded or failed, the config is activated and openMainActivity runs.
 * openMainActivity applies the remote anime source and an install-age autoplay rule to AppConfig,
 * forwards one launch target from its own intent extras, and finishes the splash.
 */
package com.garnefen.animetv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garnefen.animetv.anime247.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.InterstitialAdManager;
import unnamed.RemoteConfigValues;

public class SplashActivity extends Activity {
    /**
     * Stays 0 until fetchRemoteConfig sets it to 3600 seconds, which is then used as both the
     * minimum fetch interval and the fetch cache expiration.
     */
    public long cacheExpiration = 0L;
    public FirebaseRemoteConfig remoteConfig;
    public FirebaseRemoteConfigSettings remoteConfigSettings;

    public final void fetchRemoteConfig() {
        cacheExpiration = 3600;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        // The completion listener also runs when the fetch fails, so the app always moves on. The
        // Task returned by activate() is not waited on before openMainActivity reads the values.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> {
            remoteConfig.activate();
            openMainActivity();
        });
    }

    public final void openMainActivity() {
        // valueOf must match an AnimeType constant name exactly, including case.
        String type = RemoteConfigValues.getSourceAnimeV2();
        if (!AppUtils.isEmpty(type)) {
            try {
                AppConfig.animeSource = AnimeType.valueOf(type);
            } catch (IllegalArgumentException e) {
                // not a known source: the default stays
            }
        }
        // Autoplay turns on from the first full day after install: 0 days gives false, 1 or more
        // gives true.
        long daysInstall = AppUtils.daysSinceInstall(this);
        if (daysInstall >= 1) {
            AppConfig.autoPlay = true;
        } else {
            AppConfig.autoPlay = false;
        }
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        Intent intent = getIntent();
        // Uses the same priority as MainActivity.handleIntent, app then web then the trio, so only
        // the first matching target is forwarded.
        if(intent != null && intent.getExtras() != null){
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("app")) {
                String app = bundle.getString("app");
                if (AppUtils.isNotEmpty(app)) {
                    mainIntent.putExtra("app", app);
                }
            } else if (bundle.containsKey("web")) {
                String web = bundle.getString("web");
                if (AppUtils.isNotEmpty(web)) {
                    mainIntent.putExtra("web", web);
                }
            } else if (bundle.containsKey("link") && bundle.containsKey("type") && bundle.containsKey("name")) {
                String link = bundle.getString("link");
                String linkType = bundle.getString("type");
                String name = bundle.getString("name");
                if (AppUtils.isNotEmpty(link) && AppUtils.isNotEmpty(linkType)) {
                    mainIntent.putExtra("link", link);
                    mainIntent.putExtra("type", linkType);
                    mainIntent.putExtra("name", name);
                }
            }
        }
        // The splash finishes right after starting MainActivity, so going back from MainActivity
        // never returns here. The transition override must follow startActivity and finish.
        startActivity(mainIntent);
        SplashActivity.this.finish();
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.printSignatureHash(this);
        // Interstitial loading starts here, alongside the Remote Config fetch.
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        fetchRemoteConfig();
    }
}
