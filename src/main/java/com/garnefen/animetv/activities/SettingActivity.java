/*
 * Settings screen whose rows open this app's store page, share its store link, send feedback, open
 * another store listing, and log out. initData fills the version label from the package info and
 * shows the logout row only for a signed-in user. Confirming logout clears the session, cookies,
 * Facebook token, AppConfig.currentUser and the Firebase sign-in, sets the profile refresh flag
 * and closes the screen. Store links try the market scheme first and fall back to a web URL.
 */
package com.garnefen.animetv.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.SessionManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lnFeedback)
    public LinearLayout lnFeedback;
    @BindView(R.id.lnRateApp)
    public LinearLayout lnRateApp;
    @BindView(R.id.lnShareApp)
    public LinearLayout lnShareApp;
    @BindView(R.id.lnMoreApp)
    public LinearLayout lnMoreApp;
    @BindView(R.id.subtitleVersion)
    public FontTextView subtitleVersion;
    @BindView(R.id.lnLogout)
    public LinearLayout lnLogout;
    @BindView(R.id.lnVersion)
    public LinearLayout lnVersion;
    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void initListeners() {
        lnRateApp.setOnClickListener(this);
        lnShareApp.setOnClickListener(this);
        lnFeedback.setOnClickListener(this);
        lnMoreApp.setOnClickListener(this);
        lnLogout.setOnClickListener(this);
        lnVersion.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // Looks up the app's own package; if that throws, the label keeps whatever text the
            // layout gives it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            subtitleVersion.setText(packageInfo.versionName);
        } catch (Exception e) {

        }

        // The logout row is shown only while AppConfig.currentUser is set. Logging out clears
        // it, so the row is hidden the next time this screen opens.
        if (AppConfig.currentUser != null) {
            lnLogout.setVisibility(View.VISIBLE);
        } else {
            lnLogout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    public final void sendFeedback() {
        // Delegates to AppUtils.sendFeedbackEmail with this activity as context.
        AppUtils.sendFeedbackEmail(SettingActivity.this, "");
    }

    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        // When AppConfig.themeMode is 1, the dialog uses the night style and the night warning
        // icon.
        if (AppConfig.themeMode == 1) {
            builder = new AlertDialog.Builder(SettingActivity.this, R.style.AlertDialogStyleNight);
        }
        builder.setIcon(AppConfig.themeMode == 1 ? R.drawable.i_warning_night : R.drawable.i_warning);
        builder.setTitle(getString(R.string.logout_title));
        builder.setMessage(R.string.want_to_logout);
        // No only closes the dialog and leaves every login store untouched.
        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel());
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            // Clears each login store in turn: SessionManager, WebView cookies, the Facebook
            // token, the in-memory user and Firebase; the dialog is dismissed before the activity
            // finishes.
            SessionManager.getInstance(SettingActivity.this).clear();
            CookieManager.getInstance().removeAllCookie();
            AccessToken.setCurrentAccessToken(null);
            AppConfig.currentUser = null;
            FirebaseAuth.getInstance().signOut();
            Toast.makeText(SettingActivity.this, "Đăng xuất thành công", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            AppConfig.profileNeedsRefresh = true;
            finish();
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // The rate and version rows both lead to this app's store page.
        if (v == lnFeedback)
            sendFeedback();
        else if (v == lnRateApp)
            openPlayStore();
        else if (v == lnShareApp)
            shareApp();
        else if (v == lnMoreApp)
            openMoreAppsStore();
        else if (v == lnVersion)
            openPlayStore();
        else if (v == lnLogout)
            showLogoutDialog();
        else if (v == ivBack) {
            finish();
            overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
        }
    }

    public final void openMoreAppsStore() {
        try {
            Uri uri = Uri.parse("market://details?id=com.example.moreapps");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of this app's back stack; NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as its own task entry each time.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // With no app handling market: links, the same listing opens over http in whatever
            // handles web links.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.moreapps")));
        }
    }

    public final void openPlayStore() {
        try {
            // Built from getPackageName, so the link follows the installed application id.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public final void shareApp() {
        // Sends the store URL as plain text with a fixed subject; the chooser, titled with the app
        // name, lets the user pick the target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "http://play.google.com/store/apps/details?id=" + getPackageName();
        String shareSubject = "Share app";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent,
                getResources().getString(R.string.app_name)));
    }
}
