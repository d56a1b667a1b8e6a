/*
 * prepare only checks state: it throws until AdHelper reports active measurement. Call it before
 * injectScript, which checks nothing but nulls.
 */
package unnamed;

import android.webkit.WebView;

/**
 * Runs script in an ad's web view, once ad measurement is active.
 */
public final class WebViewHelper {
    public static void prepare() {
        if (!AdHelper.isActive()) {
            throw new IllegalStateException("Method called before ad measurement is activated");
        }
    }

    public static void injectScript(WebView webView, String script) {
        if (webView != null && script != null) {
            // The script runs in the loaded page as a javascript: URL.
            webView.loadUrl("javascript: " + script);
        }
    }
}
