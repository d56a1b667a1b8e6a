/*
 * Tests the User tab's silent re-login. tabWithStoredLogin registers an account with FirebaseAuth,
 * stores the same credentials in SessionManager, clears the current user and attaches a
 * ProfileFragment to a bare activity. The first test waits for the name and the hot-apps list,
 * then logs out through the avatar. The second removes the tab before the answers arrive and
 * checks that nothing crashes and that the sign-in still sets the current user.
 */
package com.garnefen.animetv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Catalogue;
import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.StandIns;

/** The User tab: silent re-login from stored credentials, the hot-apps list, logout from the tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void reloginFromStoredCredentialsShowsNameAndHotAppsThenLogout() throws Exception {
        Catalogue catalogue = StandIns.start();
        ProfileFragment fragment = tabWithStoredLogin("lan.huong@example.com", "matkhau6");
        SessionManager session = SessionManager.getInstance(fragment.getActivity());
        // Polls up to 500 times at 10 ms each, about 5 seconds, until the hot-apps section shows.
        for (int i = 0; i < 500 && fragment.lnAppHot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The name shown is the part of the email before the "@".
        assertEquals("lan.huong", fragment.tvNameUser.getText().toString());
        assertEquals(View.VISIBLE, fragment.tvNameUser.getVisibility());
        assertEquals(View.GONE, fragment.tvLogin.getVisibility());
        assertEquals(catalogue.hotApps.size(), fragment.rvAppHot.getAdapter().getItemCount());

        // When logged in, tapping the avatar opens the logout confirmation.
        fragment.ivAvatar.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(session.getEmail());
        assertNull(AppConfig.currentUser);
        // After logout the login prompt returns.
        assertEquals(View.VISIBLE, fragment.tvLogin.getVisibility());
    }

    @Test
    public void leavingTheTabBeforeTheSilentReloginAnswersDoesNotCrash() {
        StandIns.start();
        ProfileFragment fragment = tabWithStoredLogin("minh.anh@example.com", "matkhau7");
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // the sign-in and the hot-apps load answer on the main looper, after the tab is gone
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Runs the sign-in and hot-apps answers, which arrive after the tab is gone.
        StandIns.settle();

        assertEquals("minh.anh@example.com", AppConfig.currentUser.getEmail());
        // The user is static, so it is cleared here to keep it out of later tests.
        AppConfig.currentUser = null;
    }

    /** The User tab on a bare host, with an account's credentials stored as after an earlier login. */
    private static ProfileFragment tabWithStoredLogin(String email, String password) {
        // on a device the Facebook SDK initialises through its provider in the manifest; Robolectric installs none
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garnefen.animetv.FacebookInitProvider");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers the account, so the stored pair belongs to an account that exists.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        SessionManager session = SessionManager.getInstance(activity);
        // Clears whatever an earlier test left before the new pair is saved.
        session.clear();
        session.saveEmail(email);
        session.savePassword(password);
        // The tab must start logged out, so the only way it can get a user is from the stored
        // pair.
        AppConfig.currentUser = null;
        ProfileFragment fragment = ProfileFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
