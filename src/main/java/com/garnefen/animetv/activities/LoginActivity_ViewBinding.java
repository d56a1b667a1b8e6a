/*
 * Connects eighteen views of the login screen, among them the email and password inputs, their
 * action texts and a Facebook LoginButton, to fields on LoginActivity. The constructor must run
 * before those fields are read, since each one is filled only here by an id lookup in the given
 * root view. unbind sets all eighteen back to null and drops the activity reference, so it can run
 * only once per binding.
 */
package com.garnefen.animetv.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.facebook.login.widget.LoginButton;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  /**
   * Each lookup throws, naming the field in the message, if its id is absent from source or the
   * view found is not of the listed class; fields assigned before a failing lookup stay assigned.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.ivShowPassLogin = Utils.findRequiredViewAsType(source, R.id.ivShowPassLogin, "field 'ivShowPassLogin'", ImageView.class);
    target.ivShowPass = Utils.findRequiredViewAsType(source, R.id.ivShowPass, "field 'ivShowPass'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tvForgetPassword, "field 'tvForgetPassword'", FontTextView.class);
    target.lnLogin = Utils.findRequiredViewAsType(source, R.id.lnLogin, "field 'lnLogin'", RelativeLayout.class);
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rlRegister, "field 'rlRegister'", RelativeLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.edtEmailRegister = Utils.findRequiredViewAsType(source, R.id.edtEmailRegister, "field 'edtEmailRegister'", EditText.class);
    target.edtPasswordRegister = Utils.findRequiredViewAsType(source, R.id.edtPasswordRegister, "field 'edtPasswordRegister'", EditText.class);
    target.tvLoginAction = Utils.findRequiredViewAsType(source, R.id.tvLoginAction, "field 'tvLoginAction'", FontTextView.class);
    target.tvGoRegister = Utils.findRequiredViewAsType(source, R.id.tvGoRegister, "field 'tvGoRegister'", FontTextView.class);
    target.tvRegisterAction = Utils.findRequiredViewAsType(source, R.id.tvRegisterAction, "field 'tvRegisterAction'", FontTextView.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", FontTextView.class);
    target.loginGoogle = Utils.findRequiredViewAsType(source, R.id.loginGoogle, "field 'loginGoogle'", RelativeLayout.class);
    target.loginFacebook = Utils.findRequiredViewAsType(source, R.id.loginFacebook, "field 'loginFacebook'", RelativeLayout.class);
    // login_button is typed as Facebook's LoginButton, so the layout view with this id must be
    // that widget or a subclass of it.
    target.login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button'", LoginButton.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the reference be cleared before the fields are nulled; a
    // later call finds target null and throws.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShowPassLogin = null;
    target.ivShowPass = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvForgetPassword = null;
    target.lnLogin = null;
    target.rlRegister = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtEmailRegister = null;
    target.edtPasswordRegister = null;
    target.tvLoginAction = null;
    target.tvGoRegister = null;
    target.tvRegisterAction = null;
    target.tvPolicy = null;
    target.loginGoogle = null;
    target.loginFacebook = null;
    target.login_button = null;
  }
}
