package unnamed;

import android.webkit.WebView;

/**
 * Attaches a WebView after making sure JavaScript is enabled on it.
 */
public final class JavaScriptWebView extends AdSessionPublisher {

    /**
     * @param webView The WebView to attach; JavaScript is enabled on it when it is not null.
     */
    public JavaScriptWebView(final WebView webView) {

        if (null != webView) {

            // The setter is called only when JavaScript is off.
            if (!webView.getSettings().getJavaScriptEnabled()) {

                webView.getSettings().setJavaScriptEnabled(true);
            }
        }

        // attachView runs even when webView is null.
        attachView(webView);
    }
}
