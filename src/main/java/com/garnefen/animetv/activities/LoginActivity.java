/*
 * Runs a sign-in screen that switches between a login panel and a register panel inside one
 * activity and authenticates through Firebase by email and password, Facebook or Google. Each
 * sign-in path shows the shared progressDialog and passes credentials to FirebaseAuth. On success
 * it clears SessionManager and stores that path's secret, rebuilds AppConfig.currentUser from the
 * Firebase user, and finishes with result 1001. loginMode and the visibility of lnLogin and
 * rlRegister record which panel is showing, and every handler that switches panels updates all
 * three together. The click handlers depend on initData having already created firebaseAuth,
 * callbackManager and googleSignInClient.
 */
package com.garnefen.animetv.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.Arrays;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.UserInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edtEmail)
    public EditText edtEmail;
    @BindView(R.id.edtPassword)
    public EditText edtPassword;
    @BindView(R.id.login_button)
    public LoginButton login_button;
    @BindView(R.id.tvForgetPassword)
    public FontTextView tvForgetPassword;
    @BindView(R.id.ivShowPass)
    public ImageView ivShowPass;
    @BindView(R.id.ivShowPassLogin)
    public ImageView ivShowPassLogin;
    @BindView(R.id.rlRegister)
    public RelativeLayout rlRegister;
    @BindView(R.id.lnLogin)
    public RelativeLayout lnLogin;
    /**
     * Set in initData and used by email login and registration; password reset and the Google and
     * Facebook sign-ins call FirebaseAuth.getInstance() directly.
     */
    public FirebaseAuth firebaseAuth;
    @BindView(R.id.tvLoginAction)
    public FontTextView tvLoginAction;
    @BindView(R.id.tvGoRegister)
    public FontTextView tvGoRegister;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.edtEmailRegister)
    public EditText edtEmailRegister;
    @BindView(R.id.edtPasswordRegister)
    public EditText edtPasswordRegister;
    @BindView(R.id.tvRegisterAction)
    public FontTextView tvRegisterAction;
    @BindView(R.id.tvPolicy)
    public FontTextView tvPolicy;
    @BindView(R.id.tvTitle)
    public FontTextView tvTitle;
    @BindView(R.id.loginFacebook)
    public RelativeLayout loginFacebook;
    @BindView(R.id.loginGoogle)
    public RelativeLayout loginGoogle;
    /**
     * When true, the register password field shows plain text and ivShowPass shows the ic_eye
     * icon; when false, the field is masked and the icon is ic_eye_gray.
     */
    public boolean registerPasswordVisible = false;
    /**
     * Does the same for edtPassword and ivShowPassLogin on the login panel.
     */
    public boolean loginPasswordVisible = false;


    /**
     * Replaced with a new LoadingDialog at the start of each flow; callbacks dismiss whichever
     * instance the field holds when they run, reading it through getProgressDialog.
     */
    public LoadingDialog progressDialog;
    /**
     * Created in initFacebookLogin; onActivityResult feeds it every activity result so the
     * LoginButton's callback can fire.
     */
    public CallbackManager callbackManager;


    /**
     * True while the login panel is visible and false while the register panel is visible; back
     * handling branches on it.
     */
    public boolean loginMode = true;

    /**
     * Built in initGoogleSignIn; onClick signs it out and then launches its sign-in intent.
     */
    public GoogleSignInClient googleSignInClient;

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        tvLoginAction.setOnClickListener(this);
        tvGoRegister.setOnClickListener(this);
        tvRegisterAction.setOnClickListener(this);
        ivShowPass.setOnClickListener(this);
        ivShowPassLogin.setOnClickListener(this);
        loginFacebook.setOnClickListener(this);
        loginGoogle.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done and Go actions submit. Returning false leaves the event
                // unconsumed, so the editor's default action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    AppUtils.hideKeyboard(edtEmail, LoginActivity.this);
                    if (AppUtils.isNetworkConnected(LoginActivity.this)) {
                        triggerEmailLogin(LoginActivity.this);
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Unlike the login listener, this one does not hide the keyboard, because
        // registerWithEmail hides it itself.
        edtPasswordRegister.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    if (AppUtils.isNetworkConnected(LoginActivity.this)) {
                        triggerEmailRegister(LoginActivity.this);
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Prepares the LoginButton that onClick triggers with performClick when loginFacebook is
     * tapped.
     */
    public final void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        login_button = findViewById(R.id.login_button);

        // Requests the public profile and email permissions from Facebook.
        login_button.setPermissions(Arrays.asList("public_profile", "email"));
        // The callback fires only if onActivityResult hands the Facebook result to
        // callbackManager.
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The raw Facebook access token string becomes the Firebase credential in
                // signInWithFacebookCredential.
                String token = loginResult.getAccessToken().getToken();
                loginWithFacebookToken(LoginActivity.this, token);
            }

            @Override
            public void onCancel() {
                // Cancel and error both close the loading dialog that onClick opened before
                // performClick and show the same failure toast.
                getProgressDialog(LoginActivity.this).dismiss();
                Toast.makeText(LoginActivity.this, "Đăng nhập thất bại. Xin thử lại sau", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                getProgressDialog(LoginActivity.this).dismiss();
                Toast.makeText(LoginActivity.this, "Đăng nhập thất bại. Xin thử lại sau", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void preSetup() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * A static forwarder that the Facebook callback uses to reach the instance method.
     */
    public static void loginWithFacebookToken(LoginActivity loginActivity, String token) {
        loginActivity.signInWithFacebookCredential(token);
    }

    /**
     * Asks for an ID token for the default_web_client_id so that account.getIdToken() in
     * onActivityResult returns a token GoogleAuthProvider can turn into a Firebase credential; the
     * email scope is also requested.
     */
    public final void initGoogleSignIn() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
    }


    /**
     * A static forwarder used by the login password field's keyboard listener.
     */
    public static void triggerEmailLogin(LoginActivity loginActivity) {
        loginActivity.loginWithEmail();
    }

    /**
     * Validates both fields before returning so both empty-field errors can show at once, then
     * signs in through firebaseAuth and reports the outcome asynchronously.
     */
    public final void loginWithEmail() {
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        boolean error = false;

        if (TextUtils.isEmpty(email)) {
            edtEmail.setError("Chưa điền thông tin");
            error = true;
        }
        if (TextUtils.isEmpty(password)) {
            edtPassword.setError("Chưa điền thông tin");
            error = true;
        }

        // Reached only when both trimmed fields are non-empty; the format of the email is left for
        // Firebase to judge.
        if (!error) {
            progressDialog = new LoadingDialog(this, R.drawable.ic_loading, "Đang đăng nhập");
            progressDialog.show();

            firebaseAuth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            // The session is cleared before the new values are saved, so tokens
                            // from an earlier Google or Facebook login do not remain alongside the
                            // email and password.
                            SessionManager.getInstance(LoginActivity.this).clear();
                            SessionManager.getInstance(LoginActivity.this).saveEmail(email);
                            SessionManager.getInstance(LoginActivity.this).savePassword(password);

                            // currentUser is replaced rather than updated, so when the user has no
                            // photo URL the avatar stays unset instead of keeping a previous
                            // user's value.
                            AppConfig.currentUser = new UserInfo();
                            AppConfig.currentUser.setId(authResult.getUser().getUid());
                            AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                            if (authResult.getUser().getPhotoUrl() != null) {
                                AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                            }
                            AppConfig.currentUser.setEmail(authResult.getUser().getEmail());
                            getProgressDialog(LoginActivity.this).dismiss();
                            Toast.makeText(LoginActivity.this, "Đăng nhập thành công", Toast.LENGTH_SHORT).show();
                            // The caller receives result code 1001 only on a successful sign-in;
                            // every other exit leaves the activity open.
                            setResult(1001);
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Failures are sorted by searching the exception's toString text for
                            // English phrases. Any error whose text matches none of them falls
                            // through to the generic toast, and the dialog is dismissed in every
                            // branch.
                            if (e.toString().contains("badly formatted")) {
                                Toast.makeText(LoginActivity.this, "Địa chỉ email không hợp lệ. Vui lòng kiểm tra lại", Toast.LENGTH_SHORT).show();
                            } else if (e.toString().contains("no user record corresponding to this identifier")) {
                                Toast.makeText(LoginActivity.this, "Tài khoản này không tồn tại. Vui lòng kiểm tra lại", Toast.LENGTH_SHORT).show();
                            } else if (e.toString().contains("password is invalid")) {
                                Toast.makeText(LoginActivity.this, "Mật khẩu không chính xác. Xin kiểm tra lại", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "Không thể đăng nhập bằng tài khoản này. Xin thử lại sau", Toast.LENGTH_SHORT).show();
                            }
                            getProgressDialog(LoginActivity.this).dismiss();
                        }
                    });
        }
    }


    /**
     * A static forwarder used by the register password field's keyboard listener.
     */
    public static void triggerEmailRegister(LoginActivity loginActivity) {
        loginActivity.registerWithEmail();
    }

    /**
     * Runs every check even after one fails, so a later setError on the same field replaces an
     * earlier one. An empty password gets the mandatory error, then length 0 is less than 6, so
     * the six-character message is what remains. An empty email ends with the invalid_email
     * message because it also has no '@'.
     */
    public final void registerWithEmail() {
        AppUtils.hideKeyboard(edtPasswordRegister, this);
        String email = edtEmailRegister.getText().toString().trim();
        String password = edtPasswordRegister.getText().toString().trim();

        boolean error = false;

        if (TextUtils.isEmpty(email)) {
            edtEmailRegister.setError(getString(R.string.mandatory));
            error = true;
        }

        if (TextUtils.isEmpty(password)) {
            edtPasswordRegister.setError(getString(R.string.mandatory));
            error = true;
        }

        if (password.length() < 6) {
            edtPasswordRegister.setError(getString(R.string.least_six_char));
            error = true;
        }

        // The only format check is for an '@'. For example, "abc" fails here, while "a@" passes
        // and is left for Firebase to reject.
        if (!email.contains("@")) {
            edtEmailRegister.setError(getString(R.string.invalid_email));
            error = true;
        }

        // Reached only when the email contains '@' and the trimmed password has at least six
        // characters.
        if (!error) {
            progressDialog = new LoadingDialog(this, R.drawable.ic_loading, "Đang đăng ký");
            progressDialog.show();

            // A successful registration does not fill the session or currentUser. It switches back
            // to the login panel, copies the email into edtEmail and focuses the password field,
            // so the user then signs in through loginWithEmail.
            firebaseAuth.createUserWithEmailAndPassword(email, password)
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            getProgressDialog(LoginActivity.this).dismiss();
                            Toast.makeText(LoginActivity.this, R.string.register_success, Toast.LENGTH_SHORT).show();
                            loginMode = true;
                            tvTitle.setText("Đăng nhập");
                            lnLogin.setVisibility(View.VISIBLE);
                            rlRegister.setVisibility(View.GONE);
                            edtEmailRegister.setText("");
                            edtPasswordRegister.setText("");
                            edtEmail.setText(email);
                            edtPassword.requestFocus();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            getProgressDialog(LoginActivity.this).dismiss();
                            // Only the "already in use" message is singled out; every other
                            // failure shows register_failed.
                            if (e.toString().contains("The email address is already in use by another account")) {
                                Toast.makeText(LoginActivity.this, "Địa chỉ email đã được một tài khoản khác sử dụng. Vui lòng sử dụng email khác!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, R.string.register_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a dialog on the fly that collects an email address and asks Firebase to send a reset
     * message to it. Cancel and close buttons simply dismiss the dialog.
     */
    public final void showResetPasswordDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // theme mode 1 uses the night layout
        if (AppConfig.themeMode == 1) {
            dialog.setContentView(R.layout.dialog_reset_password_night);
        } else {
            dialog.setContentView(R.layout.dialog_reset_password);
        }
        dialog.show();

        // The views are looked up after setContentView, because before that the dialog has no
        // layout to search.
        final EditText emailInput = dialog.findViewById(R.id.edtEmail);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        final TextView tvBoQua = dialog.findViewById(R.id.tvBoQua);
        final TextView tvOk = dialog.findViewById(R.id.tvOK);

        tvBoQua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isEmpty(emailInput.getText().toString())) {
                    emailInput.setError("Vui lòng nhập email");
                } else {
                    progressDialog = new LoadingDialog(LoginActivity.this, R.drawable.ic_loading, "Đang xử lý");
                    progressDialog.show();

                    // The input is sent as typed, without the trim that the login and register
                    // paths apply.
                    FirebaseAuth.getInstance().sendPasswordResetEmail(emailInput.getText().toString())
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    getProgressDialog(LoginActivity.this).dismiss();
                                    dialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "Chúng tôi đã gửi hướng dẫn reset mật khẩu vào email của bạn. Xin kiểm tra lại", Toast.LENGTH_LONG).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // The two input errors leave the dialog open so the user can
                                    // correct the address; any other failure closes it. The
                                    // loading dialog is dismissed in all three branches.
                                    if (e.toString().contains("badly formatted")) {
                                        Toast.makeText(LoginActivity.this, "Email không chính xác. Xin kiểm tra lại", Toast.LENGTH_SHORT).show();
                                    } else if (e.toString().contains("no user record corresponding to this identifier")) {
                                        Toast.makeText(LoginActivity.this, "Tài khoản này không tồn tại. Vui lòng kiểm tra lại", Toast.LENGTH_SHORT).show();
                                    } else {
                                        dialog.dismiss();
                                        Toast.makeText(LoginActivity.this, "Không thể reset mật khẩu cho tài khoản này. Xin thử lại sau", Toast.LENGTH_SHORT).show();
                                    }
                                    getProgressDialog(LoginActivity.this).dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * Flips registerPasswordVisible and keeps the eye icon and the field's masking in step with
     * it. A null transformation shows plain text, and PasswordTransformationMethod masks it.
     */
    public final void toggleRegisterPasswordVisibility() {
        if (!registerPasswordVisible) {
            registerPasswordVisible = true;
            ivShowPass.setImageResource(R.drawable.ic_eye);
            edtPasswordRegister.setTransformationMethod(null);
            // Puts the cursor back at the end of the text after the transformation changes, so
            // typing continues where it left off.
            edtPasswordRegister.setSelection(edtPasswordRegister.getText().toString().length());
        } else {
            registerPasswordVisible = false;
            ivShowPass.setImageResource(R.drawable.ic_eye_gray);
            edtPasswordRegister.setTransformationMethod(new PasswordTransformationMethod());
            edtPasswordRegister.setSelection(edtPasswordRegister.getText().toString().length());
        }
    }

    /**
     * Does the same for the login panel, using loginPasswordVisible, ivShowPassLogin and
     * edtPassword.
     */
    public final void toggleLoginPasswordVisibility() {
        if (!loginPasswordVisible) {
            loginPasswordVisible = true;
            ivShowPassLogin.setImageResource(R.drawable.ic_eye);
            edtPassword.setTransformationMethod(null);
            edtPassword.setSelection(edtPassword.getText().toString().length());
        } else {
            loginPasswordVisible = false;
            ivShowPassLogin.setImageResource(R.drawable.ic_eye_gray);
            edtPassword.setTransformationMethod(new PasswordTransformationMethod());
            edtPassword.setSelection(edtPassword.getText().toString().length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to callbackManager first, since the Facebook LoginButton reports its
        // outcome through this method; this needs initData to have created the manager.
        callbackManager.onActivityResult(requestCode, resultCode, data); // FACEBOOK LOGIN

        // 2468 is the request code that onClick passes when it launches the Google sign-in intent.
        if (requestCode == 2468) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                if (task.isSuccessful()) {
                    // getResult(ApiException.class) throws the task's ApiException on a failed
                    // status, and the catch below handles it. On success, only the account's ID
                    // token is passed on, to signInWithGoogleCredential.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    if (account != null) {
                        signInWithGoogleCredential(account.getIdToken());
                    } else {
                        // Each failure branch closes the dialog opened in onClick before the
                        // Google intent was launched and shows login_failed.
                        progressDialog.dismiss();
                        AppUtils.showToastResource(this, R.string.login_failed);
                    }
                } else {
                    AppUtils.logError("onActivityResult: " + task.getException().toString());
                    progressDialog.dismiss();
                    AppUtils.showToastResource(this, R.string.login_failed);
                }

            } catch (ApiException e) {
                AppUtils.logError("onActivityResult: " + e.toString());
                progressDialog.dismiss();
                AppUtils.showToastResource(this, R.string.login_failed);
            }
        }
    }

    @Override
    public void initData() {
        // Gives progressDialog a value before any flow starts, so getProgressDialog has an
        // instance even before the first button press.
        progressDialog = new LoadingDialog(this, R.drawable.ic_loading, "Đang đăng nhập");
        firebaseAuth = FirebaseAuth.getInstance();
        lnLogin.setVisibility(View.VISIBLE);
        rlRegister.setVisibility(View.GONE);
        // Html.fromHtml applies the font color tag so that part of the policy sentence is drawn in
        // a different color.
        tvPolicy.setText(Html.fromHtml("Tôi đã đọc và đồng ý với các <font color='#FABD07'>điều khoản sử dụng</font><br> của Anime 247"));

        // Both flags start false, so on first setup only the masked branches run. The else
        // branches keep the icon and field consistent if a flag is already true.
        if (!registerPasswordVisible) {
            ivShowPass.setImageResource(R.drawable.ic_eye_gray);
            edtPasswordRegister.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            ivShowPass.setImageResource(R.drawable.ic_eye);
            edtPasswordRegister.setTransformationMethod(null);
        }

        if (!loginPasswordVisible) {
            ivShowPassLogin.setImageResource(R.drawable.ic_eye_gray);
            edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            ivShowPassLogin.setImageResource(R.drawable.ic_eye);
            edtPassword.setTransformationMethod(null);
        }

        // Facebook and Google are set up last, after the views are put in their initial state.
        initFacebookLogin();
        initGoogleSignIn();
        AppUtils.hideKeyboard(edtPassword, this);
    }

    @Override
    public void onBackPressed() {
        if (loginMode) {
            super.onBackPressed();
        } else {
            AppUtils.hideKeyboard(edtEmail, this);
            loginMode = true;
            tvTitle.setText("Đăng nhập");
            lnLogin.setVisibility(View.VISIBLE);
            rlRegister.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvLoginAction) {
            AppUtils.hideKeyboard(edtEmail, this);
            if (AppUtils.isNetworkConnected(this)) {
                loginWithEmail();
            } else {
                Toast.makeText(this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (view == tvGoRegister) {
            // Entering register mode empties the register fields every time, so earlier input
            // never carries over.
            loginMode = false;
            tvTitle.setText("Đăng ký");
            rlRegister.setVisibility(View.VISIBLE);
            lnLogin.setVisibility(View.GONE);
            edtEmailRegister.setText("");
            edtPasswordRegister.setText("");
            AppUtils.hideKeyboard(edtEmailRegister, this);
        } else if (view == tvRegisterAction) {
            AppUtils.hideKeyboard(edtEmailRegister, this);
            if (AppUtils.isNetworkConnected(this)) {
                registerWithEmail();
            } else {
                Toast.makeText(this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (view == ivShowPass) {
            toggleRegisterPasswordVisibility();
        } else if (view == ivShowPassLogin) {
            toggleLoginPasswordVisibility();
        } else if (view == loginFacebook) {
            if (AppUtils.isNetworkConnected(this)) {
                progressDialog = new LoadingDialog(this, R.drawable.ic_loading, "Đang đăng nhập");
                progressDialog.show();
                // Removes WebView cookies and clears Facebook's current access token before
                // triggering the hidden LoginButton, so the Facebook flow does not pick up an
                // earlier session.
                CookieManager.getInstance().removeAllCookie();
                AccessToken.setCurrentAccessToken(null);
                login_button.performClick();
            } else {
                Toast.makeText(this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (view == loginGoogle) {
            if (AppUtils.isNetworkConnected(this)) {
                progressDialog = new LoadingDialog(this, R.drawable.ic_loading, "Đang đăng nhập");
                progressDialog.show();

                // Signing out first drops any previous Google session before a fresh sign-in
                // intent is launched. The intent is started in onComplete, so it runs whether or
                // not the sign-out succeeded.
                googleSignInClient.signOut()
                        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Intent signInIntent = getGoogleSignInClient(LoginActivity.this).getSignInIntent();
                                // onActivityResult matches this request code to pick out the
                                // Google result.
                                startActivityForResult(signInIntent, 2468);
                            }
                        });
            } else {
                Toast.makeText(this, R.string.not_connection_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (view == ivBack) {
            // In login mode, back closes the screen with the enter_2/exit_2 animation pair; in
            // register mode it behaves like onBackPressed and returns to the login panel.
            if (loginMode) {
                finish();
                overridePendingTransition(R.anim.enter_2, R.anim.exit_2);
            } else {
                AppUtils.hideKeyboard(edtEmail, this);
                loginMode = true;
                tvTitle.setText("Đăng nhập");
                lnLogin.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.GONE);
            }
        } else if (view == tvForgetPassword) {
            showResetPasswordDialog();
        }
    }

    /**
     * Static accessors let the anonymous callbacks read the current field value when they run,
     * rather than the value at the time they were created.
     */
    public static LoadingDialog getProgressDialog(LoginActivity loginActivity) {
        return loginActivity.progressDialog;
    }

    public static GoogleSignInClient getGoogleSignInClient(LoginActivity loginActivity) {
        return loginActivity.googleSignInClient;
    }

    /**
     * Builds a Firebase credential from the Google ID token alone, with no access token. On
     * success it stores that ID token in place of any saved email, password or Facebook token, and
     * it follows the same user and result steps as the email login.
     */
    public final void signInWithGoogleCredential(final String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        SessionManager.getInstance(LoginActivity.this).clear();
                        SessionManager.getInstance(LoginActivity.this).saveGoogleToken(idToken);

                        AppConfig.currentUser = new UserInfo();
                        AppConfig.currentUser.setId(authResult.getUser().getUid());
                        AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                        if (authResult.getUser().getPhotoUrl() != null) {
                            AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                        }
                        AppConfig.currentUser.setEmail(authResult.getUser().getEmail());

                        getProgressDialog(LoginActivity.this).dismiss();
                        Toast.makeText(LoginActivity.this, "Đăng nhập thành công", Toast.LENGTH_SHORT).show();
                        setResult(1001);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        getProgressDialog(LoginActivity.this).dismiss();
                        Toast.makeText(LoginActivity.this, "Đăng nhập thất bại. Xin thử lại sau", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Mirrors signInWithGoogleCredential for Facebook: the access token becomes the credential
     * and, after a successful sign-in, is saved with saveFacebookToken once the session is
     * cleared.
     */
    public final void signInWithFacebookCredential(final String token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        SessionManager.getInstance(LoginActivity.this).clear();
                        SessionManager.getInstance(LoginActivity.this).saveFacebookToken(token);

                        AppConfig.currentUser = new UserInfo();
                        AppConfig.currentUser.setId(authResult.getUser().getUid());
                        AppConfig.currentUser.setName(authResult.getUser().getDisplayName());
                        if (authResult.getUser().getPhotoUrl() != null) {
                            AppConfig.currentUser.setAvatar(authResult.getUser().getPhotoUrl().toString());
                        }
                        AppConfig.currentUser.setEmail(authResult.getUser().getEmail());

                        getProgressDialog(LoginActivity.this).dismiss();
                        Toast.makeText(LoginActivity.this, "Đăng nhập thành công", Toast.LENGTH_SHORT).show();
                        setResult(1001);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        getProgressDialog(LoginActivity.this).dismiss();
                        Toast.makeText(LoginActivity.this, "Đăng nhập thất bại. Xin thử lại sau", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
