/*
 * Drives LoginActivity through its email forms with Robolectric, clicking the real views and
 * idling the main looper so the FirebaseAuth callbacks run before the checks. setUp clears
 * AppConfig.currentUser and the SessionManager so that each test starts signed out. One test
 * registers, comes back to the login form with the email filled in, then signs in; it expects
 * result code 1001, a finishing activity and the credentials saved in the session. The other test
 * creates the account directly and checks that a wrong password leaves the screen open with its
 * toast.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.SessionManager;

/** Email sign-up and sign-in on the login screen, against the Firebase Auth stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // on a device the SDK initialises through its provider in the manifest; Robolectric installs none
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garnefen.animetv.FacebookInitProvider");
        // currentUser is static, so a sign-in in one test would otherwise carry over into the
        // next.
        AppConfig.currentUser = null;
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void registerThenLoginByEmail() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.tvGoRegister.performClick();
        activity.edtEmailRegister.setText("mai.anh@example.com");
        activity.edtPasswordRegister.setText("matkhau6");
        activity.tvRegisterAction.performClick();
        // Idling runs the registration callback posted to the main looper before the form is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // back on the login form, the new email filled in
        assertEquals(View.VISIBLE, activity.lnLogin.getVisibility());
        assertEquals(View.GONE, activity.rlRegister.getVisibility());
        assertEquals("Đăng nhập", activity.tvTitle.getText().toString());
        assertEquals("mai.anh@example.com", activity.edtEmail.getText().toString());

        activity.edtPassword.setText("matkhau6");
        activity.tvLoginAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen must set result code 1001 for its caller before finishing.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("mai.anh@example.com", AppConfig.currentUser.getEmail());
        SessionManager session = SessionManager.getInstance(activity);
        assertEquals("mai.anh@example.com", session.getEmail());
        assertEquals("matkhau6", session.getPassword());
    }

    @Test
    public void wrongPasswordIsToldApart() {
        // The account is created directly through FirebaseAuth, so this test exercises only
        // sign-in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("binh@example.com", "dungroi1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.edtEmail.setText("binh@example.com");
        activity.edtPassword.setText("saimatkhau");
        activity.tvLoginAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mật khẩu không chính xác. Xin kiểm tra lại", ShadowToast.getTextOfLatestToast());
        // After the failed sign-in the screen stays open and no user is set.
        assertTrue(!activity.isFinishing());
        assertEquals(null, AppConfig.currentUser);
    }
}
