/*
 * Hosts the app's five main tabs in one frame, switched with a bottom SpaceNavigationView, and
 * runs the startup work. onCreate first sets up ads and the tabs, then opens the preferences and
 * builds the rate and exit dialogs in advance. It then checks the app version against remote
 * config, requests storage permission and quietly restores a saved login. Last, it acts on launch
 * extras forwarded by SplashActivity or a notification. switchFragment keeps a single instance of
 * each tab, tagged by class name, and hides the others instead of replacing them. The back key
 * shows the rate dialog or the exit dialog depending on a stored flag, and either dialog can
 * finish the activity.
 */
package com.garnefen.animetv.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.fragment.HomeFragment;
import com.garnefen.animetv.fragment.LibraryFragment;
import com.garnefen.animetv.fragment.ProfileFragment;
import com.garnefen.animetv.fragment.RecentFragment;
import com.garnefen.animetv.news.NewsFragment;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.SpaceItem;
import unnamed.InterstitialAdManager;
import unnamed.Movie;
import unnamed.RemoteConfigValues;
import unnamed.SessionManager;
import unnamed.UserInfo;

public class MainActivity extends AppCompatActivity {
    /**
     * Null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.spaceNavigationView)
    public SpaceNavigationView spaceNavigationView;
    /**
     * The tabs are created once in onCreate and reused on every switch; each tab's class simple
     * name is its fragment tag.
     */
    public BaseFragment homeTab;
    public BaseFragment newsTab;
    public BaseFragment libraryTab;
    public BaseFragment recentTab;
    public BaseFragment profileTab;
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    /**
     * Opened in onCreate only after the first switchFragment call. onBackPressed and the rate
     * dialog's handlers read it or its editor.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Dialog exitAppDialog;
    public Dialog rateAppDialog;

    /**
     * Compares the installed versionName with the remote string by exact equality, so any
     * difference shows the update dialog, older or newer: with "1.2" installed, a remote "1.3" or
     * "1.1" both trigger it. An empty remote value skips the check, and any exception is
     * swallowed.
     */
    public final void checkAppVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            String latestVersion = RemoteConfigValues.getVersion();
            if (!AppUtils.isEmpty(latestVersion)) {
                if (!versionName.equals(latestVersion)) {
                    showUpdateDialog();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // "rate_app" becomes true only when the rate button is tapped. Until then every back press
        // offers the rate dialog; after that, it offers the exit dialog. super is never called, so
        // the fragment back stack is never popped by the back key.
        boolean rated = prefs.getBoolean("rate_app", false);
        if (rated) {
            showExitAppDialog(true);
        } else {
            showRateAppDialog(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getResources().getString(R.string.start_app_id), false);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Interstitial loading is also started from SplashActivity; onDestroy releases the manager
        // for this activity.
        InterstitialAdManager.getInstance(this).loadInterstitialAd();
        // A remote config flag decides whether the StartApp splash ad appears; otherwise the
        // splash is explicitly disabled.
        if (RemoteConfigValues.isStartAppEnabled()) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.ASHEN_SKY)
                            .setAppName(getResources().getString(R.string.app_name))
                            .setLogo(R.drawable.logo_app_startapp)
                            .setOrientation(SplashConfig.Orientation.PORTRAIT));
        } else {
            StartAppAd.disableSplash();
        }
        // Must be assigned before the switchFragment call at the end of onCreate.
        fragmentManager = getSupportFragmentManager();
        homeTab = HomeFragment.newInstance();
        libraryTab = LibraryFragment.newInstance();
        recentTab = RecentFragment.newInstance();
        profileTab = ProfileFragment.newInstance();
        newsTab = NewsFragment.newInstance();
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        // The four side items map to indices 0–3 in onItemClick: category opens libraryTab, news
        // opens newsTab, recent opens recentTab and user opens profileTab. Home is the centre
        // button.
        spaceNavigationView.addSpaceItem(new SpaceItem(getResources().getString(R.string.title_category), R.drawable.ic_tab_category));
        spaceNavigationView.addSpaceItem(new SpaceItem(getResources().getString(R.string.title_news), R.drawable.ic_tab_news));
        spaceNavigationView.addSpaceItem(new SpaceItem(getResources().getString(R.string.title_recent), R.drawable.ic_tab_recent));
        spaceNavigationView.addSpaceItem(new SpaceItem(getResources().getString(R.string.title_user), R.drawable.ic_tab_profile));
        spaceNavigationView.setCentreButtonIconColorFilterEnabled(false);
        spaceNavigationView.showIconOnly();

        // The centre button starts out selected, matching homeTab, which switchFragment shows
        // below.
        spaceNavigationView.setCentreButtonSelectable(true);
        spaceNavigationView.setCentreButtonSelected();
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                switchFragment(homeTab);
                // Switching to home, library or news counts toward an interstitial; switching to
                // recent or profile does not.
                AdUtils.countAdsAndShowInterstitial(MainActivity.this);
            }

            @Override
            public void onItemClick(int itemIndex, String itemName) {
                switch (itemIndex) {
                    case 0:
                        switchFragment(libraryTab);
                        AdUtils.countAdsAndShowInterstitial(MainActivity.this);
                        break;
                    case 1:
                        switchFragment(newsTab);
                        AdUtils.countAdsAndShowInterstitial(MainActivity.this);
                        break;
                    case 2:
                        switchFragment(recentTab);
                        break;
                    case 3:
                        switchFragment(profileTab);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemReselected(int itemIndex, String itemName) {

            }
        });
        switchFragment(homeTab);
        prefs = getSharedPreferences("Anime 247 TV", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Passing false only builds and wires the dialogs; onBackPressed later passes true to show
        // the prebuilt instances.
        showExitAppDialog(false);
        showRateAppDialog(false);
        checkAppVersion();
        requestStoragePermission();
        checkLogin();
        // Runs last, so a forwarded target opens on top of the fully set-up home screen.
        handleIntent();
    }

    @Override
    public void onDestroy() {
        InterstitialAdManager.getInstance(this).release();
        super.onDestroy();
    }

    /**
     * The checks are exclusive and in priority order: "app" first, then "web", then the
     * link/type/name trio. Example: extras holding both app and web open only the app target.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("app")) {
                String app = intent.getStringExtra("app");
                // An "app" extra that is present but empty ends the chain; "web" is not tried.
                if (AppUtils.isNotEmpty(app)) {
                    AppUtils.openApp(this, app);
                }
            } else if (intent.hasExtra("web")) {
                String web = intent.getStringExtra("web");
                if (AppUtils.isNotEmpty(web)) {
                    Intent webIntent = AppUtils.createViewIntent(getPackageManager(), web);
                    startActivity(webIntent);
                }
            } else if (intent.hasExtra("link") && intent.hasExtra("type") && intent.hasExtra("name")) {
                String link = intent.getStringExtra("link");
                String type = intent.getStringExtra("type");
                String name = intent.getStringExtra("name");
                // Movie receives name, link and type in that order, with null as the third
                // argument to openDetailAnime.
                AppUtils.openDetailAnime(this, new Movie(name, link, type), null);
            }
        }
    }

    /**
     * Acts only when no user is held in memory. Email plus password take precedence, then the
     * Facebook token, then the Google token; for example, a saved email with an empty password
     * falls through to the tokens. Sign-in is asynchronous, so currentUser stays null until a
     * success callback runs.
     */
    public final void checkLogin() {
        if (AppConfig.currentUser == null) {
            String email = SessionManager.getInstance(this).getEmail();
            String password = SessionManager.getInstance(this).getPassword();
            String facebookToken = SessionManager.getInstance(this).getFacebookToken();
            String googleToken = SessionManager.getInstance(this).getGoogleToken();
            if (!AppUtils.isEmpty(email) && !AppUtils.isEmpty(password)) {
                loginWithEmail(email, password);
            } else {
                if (!AppUtils.isEmpty(facebookToken)) {
                    loginWithFacebook(facebookToken);
                } else if (!AppUtils.isEmpty(googleToken)) {
                    loginWithGoogle(googleToken);
                }
            }
        }
    }

    public final void requestStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks for both storage permissions with request code 1, but only when at least
                // one of them has not been granted yet.
                String[] permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                if (!AppUtils.hasPermissions(this, permission)) {
                    ActivityCompat.requestPermissions(this, permission, 1);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a new dialog on every call; checkAppVersion is its only caller.
     */
    public final void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_update_version_night);

        FontTextView tvUpdate = dialog.findViewById(R.id.tvUpdate);
        FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);

        tvUpdate.setOnClickListener(view -> {
            // Tries the market: scheme first and falls back to the web store URL when no app can
            // handle it.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store out of this task's history, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            dialog.dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Looks up an existing fragment by the tab's class simple name. An already-added tab of one of
     * the five known types is revealed by hiding every fragment and showing it. A tab not added
     * yet is added to frameMain under its tag, with the others hidden, and pushed onto the back
     * stack. Any other case just shows the found fragment.
     */
    public void switchFragment(BaseFragment tab) {
        // Records the requested tab, not the fragment found by the lookup.
        currentFragment = tab;
        Fragment fragment = fragmentManager.findFragmentByTag(tab.getClass().getSimpleName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every tab in this activity is one of these five classes, so the final else branch runs
        // only for an already-added BaseFragment of some other class.
        if (fragment != null && ((currentFragment instanceof HomeFragment
                || currentFragment instanceof LibraryFragment
                || currentFragment instanceof NewsFragment
                || currentFragment instanceof RecentFragment
                || currentFragment instanceof ProfileFragment))) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f : fragments) {
                if (f != null) {
                    transaction.hide(f);
                }
            }
            // Called directly so the revealed tab can refresh, because hide and show do not move a
            // fragment through its resume lifecycle.
            fragment.onResume();
            transaction.show(fragment);
            transaction.commit();
            return;
        } else if (fragment == null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f : fragments) {
                if (f != null) {
                    transaction.hide(f);
                }
            }
            transaction.add(R.id.frameMain, tab, tab.getClass().getSimpleName());
            // Entries pile up on the back stack, but the back key never pops them because
            // onBackPressed does not call super.
            transaction.addToBackStack(tab.getClass().getSimpleName());
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Two-phase like showExitAppDialog: false builds and wires the dialog, true shows the built
     * one. A call with true before any build does nothing.
     */
    public final void showRateAppDialog(boolean show) {
        if (show) {
            if (rateAppDialog != null) {
                rateAppDialog.show();
            }
        } else {
            rateAppDialog = new Dialog(this);
            rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateAppDialog.setContentView(R.layout.dialog_rate_app_night);

            FontTextView tvUpdate = rateAppDialog.findViewById(R.id.tvUpdate);
            FontTextView tvCancel = rateAppDialog.findViewById(R.id.tvCancel);

            LinearLayout lnAdsBanner = rateAppDialog.findViewById(R.id.lnAdsBanner);
            // The ad loads into the dialog's banner container at build time, during onCreate, not
            // when the dialog is shown.
            AdUtils.showRectAd(this, lnAdsBanner);

            tvUpdate.setOnClickListener(view -> {
                rateAppDialog.dismiss();
                // The flag is saved before leaving, so later back presses use the exit dialog
                // instead.
                prefsEditor.putBoolean("rate_app", true);
                prefsEditor.apply();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Both buttons finish the activity, so this dialog also acts as the exit prompt
                // until the user has rated.
                finish();
            });

            tvCancel.setOnClickListener(view -> {
                rateAppDialog.dismiss();
                finish();
            });
        }
    }

    public final void showExitAppDialog(boolean show) {
        if (show) {
            if (exitAppDialog != null) {
                exitAppDialog.show();
            }
        } else {
            exitAppDialog = new Dialog(this);
            exitAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitAppDialog.setContentView(R.layout.dialog_exit_app);

            FontTextView tvUpdate = exitAppDialog.findViewById(R.id.tvUpdate);
            FontTextView tvCancel = exitAppDialog.findViewById(R.id.tvCancel);

            LinearLayout lnAdsBanner = exitAppDialog.findViewById(R.id.lnAdsBanner);
            AdUtils.showRectAd(this, lnAdsBanner);

            tvUpdate.setOnClickListener(view -> {
                exitAppDialog.dismiss();
                // Confirming closes the activity, while cancel only dismisses the dialog and keeps
                // the user in the app.
                finish();
            });

            tvCancel.setOnClickListener(view -> {
                exitAppDialog.dismiss();
            });
        }
    }

    /**
     * Uses the saved token as a Google ID token with a null access token. On success, it fills the
     * global AppConfig.currentUser from the Firebase user, leaving the avatar unset when there is
     * no photo URL. On failure, it shows a toast and clears the saved session, so the next launch
     * does not retry.
     */
    public final void loginWithGoogle(String token) {
        AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(authResult -> {
                    AppConfig.currentUser = new UserInfo();
                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                    if (authResult.getUser().getPhotoUrl() != null) {
                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                    }
                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                })
                .addOnFailureListener(e -> {
                    AppUtils.showToast(MainActivity.this, "Phiên làm việc hết hạn. Vui lòng đăng nhập lại");
                    SessionManager.getInstance(MainActivity.this).clear();
                });

    }

    /**
     * Uses the same success and failure handling as loginWithGoogle, but signs in with the saved
     * email and password.
     */
    public final void loginWithEmail(String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    AppConfig.currentUser = new UserInfo();
                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                    if (authResult.getUser().getPhotoUrl() != null) {
                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                    }
                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                })
                .addOnFailureListener(e -> {
                    AppUtils.showToast(MainActivity.this, "Phiên làm việc hết hạn. Vui lòng đăng nhập lại");
                    SessionManager.getInstance(MainActivity.this).clear();
                });

    }

    /**
     * Uses the same success and failure handling as loginWithGoogle, but builds the credential
     * from a saved Facebook access token.
     */
    public final void loginWithFacebook(String token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(authResult -> {
                    AppConfig.currentUser = new UserInfo();
                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                    if (authResult.getUser().getPhotoUrl() != null) {
                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                    }
                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                })
                .addOnFailureListener(e -> {
                    AppUtils.showToast(MainActivity.this, "Phiên làm việc hết hạn. Vui lòng đăng nhập lại");
                    SessionManager.getInstance(MainActivity.this).clear();
                });

    }
}
