// Stand-in for Firebase Authentication's provider credential (see FirebaseAuth): a provider's token.
// A Google ID token is a JWT whose claims name the account; a Facebook token is opaque, so the token
// itself names the account.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /**
     * Builds the user from the token's own claims on the device, while the real service checks the
     * token with the provider.
     */
    FirebaseUser user() {
        JSONObject claims = claims();
        String subject = claims.optString("sub", token);
        return new FirebaseUser(FirebaseAuth.uid(provider, subject), claims.optString("name", null),
                claims.optString("email", null), claims.optString("picture", null));
    }

    private JSONObject claims() {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            } catch (Exception e) {
                // not a JWT: the token names the account
            }
        }
        return new JSONObject();
    }
}
