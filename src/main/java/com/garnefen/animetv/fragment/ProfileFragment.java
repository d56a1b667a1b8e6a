/*
 * Drives the profile tab: it shows whether a user is signed in, restores a saved session, and
 * links to favorites, history, downloads and settings. restoreSession reads saved credentials from
 * SessionManager and signs into Firebase with email and password first, then a Facebook token,
 * then a Google token. Each success stores a new UserInfo in the shared static
 * AppConfig.currentUser, and every sign-in outcome goes through responseLoginTask to
 * updateUserInfo. Separately, loadAppHot fills a list of app items in the background, and tapping
 * one opens its URL. onResume and onActivityResult re-render the user block when told something
 * changed.
 */
package com.garnefen.animetv.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garnefen.animetv.activities.DownloadAnimeActivity;
import com.garnefen.animetv.activities.FavoriteMovieActivity;
import com.garnefen.animetv.activities.HistoryMovieActivity;
import com.garnefen.animetv.activities.LoginActivity;
import com.garnefen.animetv.activities.SettingActivity;
import com.garnefen.animetv.adapter.AppHotAdapter;
import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppHotItem;
import unnamed.AppHotClickListener;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.HotAnimeLoadTask;
import unnamed.SessionManager;
import unnamed.UserInfo;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, AppHotClickListener {

    @BindView(R.id.ivSetting) public ImageView ivSetting;
    @BindView(R.id.ivAvatar) public ImageView ivAvatar;
    @BindView(R.id.tvLogin) public FontTextView tvLogin;
    @BindView(R.id.tvNameUser) public FontTextView tvNameUser;
    @BindView(R.id.lnFavorite) public LinearLayout lnFavorite;
    @BindView(R.id.lnHistory) public LinearLayout lnHistory;
    @BindView(R.id.lnDownload) public LinearLayout lnDownload;
    @BindView(R.id.lnAvatar) public LinearLayout lnAvatar;
    @BindView(R.id.pbLoading) public ProgressBar pbLoading;
    @BindView(R.id.rvAppHot) public RecyclerView rvAppHot;
    @BindView(R.id.lnAppHot) public LinearLayout lnAppHot;
    @BindView(R.id.frameAds) public FrameLayout frameAds;
    @BindView(R.id.native_ad_container) public NativeAdLayout native_ad_container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created in preSetup before loadAppHot runs. The same list is handed to HotAnimeLoadTask and
     * to every AppHotAdapter the callback builds.
     */
    public ArrayList<AppHotItem> appHotItems;
    public AppHotAdapter appHotAdapter;

    @Override
    public void initListeners(View view) {
        // setItemViewCacheSize(0) keeps no off-screen item views outside the recycled pool.
        // setHasFixedSize(true) says adapter changes never resize the list itself. Turning off
        // nested scrolling lets an enclosing scroll container move the list as a whole.
        rvAppHot.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAppHot.setItemViewCacheSize(0);
        rvAppHot.setHasFixedSize(true);
        rvAppHot.setNestedScrollingEnabled(false);
    }

    @Override
    public void preSetup() {
        appHotItems = new ArrayList<>();
        // restoreSession immediately changes tvLogin, tvNameUser, lnAvatar and pbLoading, so the
        // bound views must exist whenever preSetup runs.
        restoreSession();
        loadAppHot();
    }

    @Override
    public void setupViews() {
        tvLogin.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        lnFavorite.setOnClickListener(this);
        lnHistory.setOnClickListener(this);
        lnDownload.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position, AppHotItem item) {
        // Opening is delegated to AppUtils.openApp with only the item's URL; the position argument
        // is not used.
        AppUtils.openApp(getActivity(), item.getUrl());
    }

    public final void loadAppHot() {
        // The callback appends to appHotItems and builds a new adapter each time it fires. The
        // section is hidden when the list ends up empty. Nothing is shown once the views are unbound.
        HotAnimeLoadTask hotAnimeLoadTask = new HotAnimeLoadTask(getActivity(), appHotItems, responseList -> {
            if (rvAppHot == null) return;
            appHotItems.addAll(responseList);
            appHotAdapter = new AppHotAdapter(getActivity(), appHotItems, ProfileFragment.this);
            rvAppHot.setAdapter(appHotAdapter);

            // An empty response on an empty list gives size 0, which hides the whole section
            // rather than showing an empty list.
            if (appHotItems.size() <= 0) {
                lnAppHot.setVisibility(View.GONE);
            } else {
                lnAppHot.setVisibility(View.VISIBLE);
            }
        });
        // Using the thread-pool executor keeps this load from waiting behind other AsyncTasks
        // queued on the default serial executor.
        hotAnimeLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void restoreSession() {
        // The user block is put into a loading state first. A sign-in started below leaves it that
        // way until its callback reaches updateUserInfo.
        tvLogin.setVisibility(View.VISIBLE);
        tvNameUser.setVisibility(View.GONE);
        lnAvatar.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);

        // A user already held in AppConfig.currentUser skips re-authentication.
        if (AppConfig.currentUser == null) {
            String email = SessionManager.getInstance(getActivity()).getEmail();
            String password = SessionManager.getInstance(getActivity()).getPassword();
            String fbToken = SessionManager.getInstance(getActivity()).getFacebookToken();
            String googleToken = SessionManager.getInstance(getActivity()).getGoogleToken();

            // Email sign-in needs both values saved. For example, an email saved without a
            // password skips this branch, and a saved Facebook token is tried instead.
            if (!AppUtils.isEmpty(email) && !AppUtils.isEmpty(password)) {
                signInWithEmail(email, password);
            } else if (!AppUtils.isEmpty(fbToken)) {
                signInWithFacebook(fbToken);
            } else if (!AppUtils.isEmpty(googleToken)) {
                signInWithGoogle(googleToken);
            } else {
                // Nothing is saved, so the logged-out state is rendered at once and the spinner is
                // hidden.
                updateUserInfo();
            }
        } else {
            updateUserInfo();
        }
    }

    public final void showLogoutDialog() {
        // The builder needs a Context. A fragment no longer attached to an activity shows no
        // dialog.
        if (getActivity() != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyleNight);
            alertDialogBuilder.setIcon(R.drawable.i_warning_night);
            alertDialogBuilder.setTitle(getString(R.string.logout_title));
            alertDialogBuilder.setMessage(R.string.want_to_logout);
            alertDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Saved credentials are cleared first so the next restoreSession finds nothing
                    // to retry. Cookies, the Facebook access token and the Firebase session are
                    // then dropped as well.
                    SessionManager.getInstance(getActivity()).clear();
                    CookieManager.getInstance().removeAllCookie();
                    AccessToken.setCurrentAccessToken(null);
                    // Resetting currentUser makes the avatar click open login again instead of
                    // this dialog.
                    AppConfig.currentUser = null;
                    FirebaseAuth.getInstance().signOut();
                    // The views are reset here directly rather than through updateUserInfo, so
                    // pbLoading and lnAvatar keep whatever visibility they had.
                    tvLogin.setVisibility(View.VISIBLE);
                    tvNameUser.setVisibility(View.GONE);
                    ivAvatar.setImageResource(R.drawable.thumb_account);
                    Toast.makeText(getActivity(), "Đăng xuất thành công", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.create().show();
        }
    }

    /**
     * Renders from AppConfig.currentUser. Both branches hide pbLoading and show lnAvatar.
     */
    public final void updateUserInfo() {
        if (AppConfig.currentUser != null) {
            // set user name
            if (!AppUtils.isEmpty(AppConfig.currentUser.getName())) {
                tvNameUser.setText(AppConfig.currentUser.getName());
            } else if (!AppUtils.isEmpty(AppConfig.currentUser.getEmail())){
                tvNameUser.setText(AppConfig.currentUser.getEmail().substring(0, AppConfig.currentUser.getEmail().indexOf("@")));
            } else {
                tvNameUser.setText("Ẩn danh");
            }

            // set user avatar
            if (!AppUtils.isEmpty(AppConfig.currentUser.getAvatar())) {
                // Glide shows ic_loader while the image loads and thumb_account if loading fails.
                // A user with no avatar URL gets the separate avatar drawable instead.
                Glide.with(getActivity()).load(AppConfig.currentUser.getAvatar())
                        .placeholder(R.drawable.ic_loader)
                        .error(R.drawable.thumb_account)
                        .centerCrop()
                        .into(ivAvatar);
            } else {
                ivAvatar.setImageResource(R.drawable.avatar);
            }

            tvNameUser.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            lnAvatar.setVisibility(View.VISIBLE);
        } else {
            ivAvatar.setImageResource(R.drawable.thumb_account);

            tvNameUser.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            lnAvatar.setVisibility(View.VISIBLE);
        }
    }

    public final void signInWithFacebook(String fbToken) {
        // The saved token becomes a Firebase credential. Success and failure both end in
        // responseLoginTask, so the spinner never stays up after a reply.
        AuthCredential credential = FacebookAuthProvider.getCredential(fbToken);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        AppConfig.currentUser = new UserInfo();
                        AppConfig.currentUser.setId(authResult.getUser().getUid());
                        AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                        // The avatar is set only when Firebase reports a photo URL. Otherwise it
                        // stays unset, and updateUserInfo falls back to the default drawable.
                        if (authResult.getUser().getPhotoUrl() != null) {
                            AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                        }
                        AppConfig.currentUser.setEmail(authResult.getUser().getEmail());

                        responseLoginTask(ProfileFragment.this);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GarneFen", "Exception: " + e.toString());
                        if (getActivity() != null) Toast.makeText(getActivity(), "Phiên làm việc hết hạn. Vui lòng đăng nhập lại", Toast.LENGTH_LONG).show();
                        // A failed sign-in clears the saved session so the next restore does not
                        // retry it. currentUser is left unchanged.
                        SessionManager.getInstance(getActivity()).clear();
                        responseLoginTask(ProfileFragment.this);
                    }
                });
    }

    public final void signInWithGoogle(String googleToken) {
        // The saved token is passed as the Google ID token, and the access token is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(googleToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        AppConfig.currentUser = new UserInfo();
                        AppConfig.currentUser.setId(authResult.getUser().getUid());
                        AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                        if (authResult.getUser().getPhotoUrl() != null) {
                            AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                        }
                        AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                        responseLoginTask(ProfileFragment.this);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GarneFen", "Exception: " + e.toString());
                        if (getActivity() != null) Toast.makeText(getActivity(), "Phiên làm việc hết hạn. Vui lòng đăng nhập lại", Toast.LENGTH_LONG).show();
                        SessionManager.getInstance(getActivity()).clear();
                        responseLoginTask(ProfileFragment.this);
                    }
                });
    }

    public final void signInWithEmail(String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    AppConfig.currentUser = new UserInfo();
                    AppConfig.currentUser.setId(authResult.getUser().getUid());
                    AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                    if (authResult.getUser().getPhotoUrl() != null) {
                        AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                    }
                    AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                    // Inside a lambda, this is the enclosing ProfileFragment, so this call is the
                    // same as passing ProfileFragment.this.
                    responseLoginTask(this);
                })
                .addOnFailureListener(e -> {
                    Log.e("GarneFen", "Exception: " + e.toString());
                    if (getActivity() != null) Toast.makeText(getActivity(), "Phiên làm việc hết hạn. Vui lòng đăng nhập lại", Toast.LENGTH_LONG).show();
                    SessionManager.getInstance(getActivity()).clear();
                    responseLoginTask(ProfileFragment.this);
                });
    }

    /**
     * Single point where every sign-in result, success or failure, returns the UI to a settled
     * state. A result that arrives after the user left the tab (fragment detached, views unbound)
     * has no UI to update.
     */
    public static void responseLoginTask(final ProfileFragment fragment)  {
        // tvNameUser becomes null when ProfileFragment_ViewBinding.unbind runs, so this check also
        // catches a fragment whose views are already gone.
        if (fragment.getActivity() != null && fragment.tvNameUser != null) {
            fragment.updateUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code tvLogin uses to launch LoginActivity. Only a result code of
        // 1001 triggers a re-render; any other result leaves the screen as it is.
        if (requestCode == 1000 && resultCode == 1001) {
            updateUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields. Each launch here passes no
        // extras.
        if (v == tvLogin) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 1000);
        } else if (v == ivAvatar) {
            if (AppConfig.currentUser == null) {
                // Unlike the tvLogin path, this launch gives no request code, so the refresh in
                // onActivityResult does not apply to it.
                AppUtils.startActivityWithTransition(getActivity(), LoginActivity.class);
            } else {
                showLogoutDialog();
            }
        } else if (v == lnFavorite) {
            AppUtils.startActivityWithTransition(getActivity(), FavoriteMovieActivity.class);
        } else if (v == lnHistory) {
            AppUtils.startActivityWithTransition(getActivity(), HistoryMovieActivity.class);
        } else if (v == lnDownload) {
            AppUtils.startActivityWithTransition(getActivity(), DownloadAnimeActivity.class);
        } else if (v == ivSetting) {
            AppUtils.startActivityWithTransition(getActivity(), SettingActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset before rendering, so setting it once causes one refresh on the next
        // resume.
        if (AppConfig.profileNeedsRefresh) {
            AppConfig.profileNeedsRefresh = false;
            updateUserInfo();
        }
    }


}
