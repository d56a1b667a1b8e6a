// Stand-in for Firebase Authentication (a sign-in service, not served on Maven Central): only the
// members the app calls. Accounts are kept on the device (SharedPreferences "firebase_auth_standin":
// email -> salted password hash); provider credentials sign in as the account their token names.
// Failures carry the texts the real service gives and LoginActivity tells apart. Results are gms
// Tasks, whose listeners run on the main thread.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class FirebaseAuth {
    static final String BAD_EMAIL = "The email address is badly formatted.";
    static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String BAD_PASSWORD = "The password is invalid or the user does not have a password.";
    static final String EMAIL_IN_USE = "The email address is already in use by another account.";
    static final String BAD_CREDENTIAL = "The supplied auth credential is malformed or has expired.";

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    /**
     * Needs no FirebaseApp here, while the real getInstance throws when the default app was not
     * initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        SharedPreferences accounts = accounts();
        if (accounts.contains(key(email))) {
            return Tasks.forException(new Exception(EMAIL_IN_USE));
        }
        // Any password is accepted here, even an empty one, while Firebase rejects passwords
        // shorter than six characters.
        accounts.edit().putString(key(email), hash(email, password)).apply();
        return signedIn(new FirebaseUser(uid("password", key(email)), null, email, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        String stored = accounts().getString(key(email), null);
        if (stored == null) {
            return Tasks.forException(new Exception(NO_USER));
        }
        if (!stored.equals(hash(email, password))) {
            return Tasks.forException(new Exception(BAD_PASSWORD));
        }
        return signedIn(new FirebaseUser(uid("password", key(email)), null, email, null));
    }

    /** No mail leaves this machine: the reset succeeds for a known account. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!isEmail(email)) {
            return Tasks.forException(new Exception(BAD_EMAIL));
        }
        if (!accounts().contains(key(email))) {
            return Tasks.forException(new Exception(NO_USER));
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.trim().isEmpty()) {
            return Tasks.forException(new Exception(BAD_CREDENTIAL));
        }
        // Any non-blank token signs in here without a check, while the real service verifies the
        // token with its provider and fails on a forged or expired one.
        return signedIn(credential.user());
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        // The task is already complete when it is returned, while the real client completes it
        // later, after the server answers.
        return Tasks.forResult(new AuthResult(user));
    }

    static String uid(String provider, String subject) {
        return UUID.nameUUIDFromBytes((provider + ":" + subject).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    private static String key(String email) {
        return email.trim().toLowerCase();
    }

    private static String hash(String email, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((key(email) + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The accounts of the running application (getInstance() takes no Context, as in the real API). */
    private static SharedPreferences accounts() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("no application to keep accounts in", e);
        }
    }
}
