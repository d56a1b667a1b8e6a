/*
 * Holds a WebView weakly; the View constructor casts its argument to WebView.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WeakWebViewRef extends WeakReference<WebView> {
    public WeakWebViewRef(WebView webView) {
        super(webView);
    }

    public WeakWebViewRef(View view) {
        super((WebView)view);
    }
}
