/*
 * Checks logout from the settings screen. A saved email and password and a current user are set up
 * first, then the logout row is tapped and its confirm dialog is answered yes. The test expects
 * the session and the static user to be cleared, the profile to be flagged for refresh, and the
 * activity to finish.
 */
package com.garnefen.animetv.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.SessionManager;
import unnamed.UserInfo;

/** Logging out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutClearsTheSession() {
        // on a device the Facebook SDK initialises through its provider in the manifest; Robolectric installs none
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.garnefen.animetv.FacebookInitProvider");
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.saveEmail("mai.anh@example.com");
        session.savePassword("matkhau6");
        AppConfig.currentUser = new UserInfo();
        // Starting from false shows that the logout itself set the flag.
        AppConfig.profileNeedsRefresh = false;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.lnLogout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted before the session and statics are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(session.getEmail());
        assertNull(session.getPassword());
        assertNull(AppConfig.currentUser);
        assertTrue(AppConfig.profileNeedsRefresh); // the profile refreshes on return
        assertTrue(activity.isFinishing());
    }
}
