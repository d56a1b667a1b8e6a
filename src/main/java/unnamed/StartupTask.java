/*
 * Runs one background request on the AsyncTask pool, then copies any cookie the platform
 * CookieManager holds for that host into two shared places: AppUtils.sessionCookie and the Cookie
 * entry of AppConfig.requestHeaders. The task has no result and does nothing in a UI-thread
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.CookieManager;

/**
 * Started by the Home tab whether or not there is a connection: opens the AH site once so that the session
 * cookie it hands out is kept in AppUtils.sessionCookie and sent with the AH pages (AppConfig.requestHeaders,
 * built before any cookie was known). Offline or without a cookie nothing changes.
 */
public class StartupTask extends AsyncTask<Void, Void, Void> {
    public Activity activity;

    public StartupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            String host = RemoteConfigValues.getHostAh();
            HttpClientManager.getInstance().getResponseWithCookies(host, host);
            // The cookie is read after the request returns, from the process-wide CookieManager
            // store keyed by the host string.
            String cookie = CookieManager.getInstance().getCookie(host);
            if (AppUtils.isNotEmpty(cookie)) {
                AppUtils.sessionCookie = cookie;
                AppConfig.requestHeaders.put("Cookie", cookie);
            }
        } catch (Exception e) {
            // Any failure is only logged, and doInBackground still returns null.
            AppUtils.logError("ERROR: " + e.toString());
        }
        return null;
    }
}
