/*
 * Lazily created singleton over a private SharedPreferences file. Getters return null for anything
 * never saved, and each save writes one key through apply. Email, password and the two sign-in
 * tokens sit under separate keys, and clear wipes the whole file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the credentials of the last sign-in on the device, for the silent re-login at start.
 */
public class SessionManager {

    private static final String PREFS = "session";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FACEBOOK_TOKEN = "facebook_token";
    private static final String KEY_GOOGLE_TOKEN = "google_token";

    private static SessionManager instance;

    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        // Using the application context avoids holding on to whichever Activity first asks for the
        // instance.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads can't both see null and build two instances; the first caller's
     * context is the one used.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public String getEmail() { return prefs.getString(KEY_EMAIL, null); }

    /**
     * apply writes to disk asynchronously, but a get straight after still sees the new value from
     * the in-memory copy.
     */
    public void saveEmail(String email) { prefs.edit().putString(KEY_EMAIL, email).apply(); }

    public String getPassword() { return prefs.getString(KEY_PASSWORD, null); }

    public void savePassword(String password) { prefs.edit().putString(KEY_PASSWORD, password).apply(); }

    public String getFacebookToken() { return prefs.getString(KEY_FACEBOOK_TOKEN, null); }

    public void saveFacebookToken(String token) { prefs.edit().putString(KEY_FACEBOOK_TOKEN, token).apply(); }

    public String getGoogleToken() { return prefs.getString(KEY_GOOGLE_TOKEN, null); }

    public void saveGoogleToken(String token) { prefs.edit().putString(KEY_GOOGLE_TOKEN, token).apply(); }

    public void clear() { prefs.edit().clear().apply(); }
}
