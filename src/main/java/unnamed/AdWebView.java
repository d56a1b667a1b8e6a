/*
 * Creates a JavaScript-enabled WebView when the session starts and hands it to attachView. It then
 * injects the html string, followed by one script-tag snippet per script that has a URL. finish
 * schedules the view's destroy two seconds later and clears the field at once.
 */
package unnamed;

import android.os.Handler;
import android.webkit.WebView;

import java.util.List;

public final class AdWebView extends AdSessionPublisher {

    /**
     * Scripts to be loaded to the web view.
     */
    public List<com.startapp.android.publish.adsCommon.a.f> scripts;

    /**
     * Content injected into the web view before the scripts.
     */
    public final String html;

    /**
     * WebView object that displays the web-view.
     */
    public WebView webView;

    public AdWebView(List<com.startapp.android.publish.adsCommon.a.f> scripts, String html) {
        super();
        this.scripts = scripts;
        this.html = html;
    }

    @Override
    public final void start() {
        super.start();

        this.webView = new WebView(AppContextHolder.getInstance().getContext());

        webView.getSettings().setJavaScriptEnabled(true);

        attachView(webView);

        WebViewHelper.prepare();
        // The html is injected before any script tag, so the scripts are appended to the document
        // it builds.
        WebViewHelper.injectScript(webView, this.html);
        for (com.startapp.android.publish.adsCommon.a.f script : this.scripts) {
            // A script whose b() is null gives no URL and is skipped, though prepare is still
            // called for it.
            String scriptUrl = script.b() == null ? null : script.b().toExternalForm();
            WebViewHelper.prepare();
            if (scriptUrl != null) {
                // The URL replaces the placeholder in a snippet that appends a text/javascript
                // script element to the document body.
                WebViewHelper.injectScript(webView, "var script=document.createElement('script');script.setAttribute(\"type\",\"text/javascript\");script.setAttribute(\"src\",\"%SCRIPT_SRC%\");document.body.appendChild(script);".replace("%SCRIPT_SRC%", scriptUrl));
            }
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Destroy the web view after a delay
        new Handler().postDelayed(new Runnable() {

            // The view is captured when the runnable is created, because the field is set to null
            // right after posting and before run executes.
            private WebView view = AdWebView.this.webView;

            @Override
            public final void run() {
                view.destroy();
            }
        }, 2000L);
        this.webView = null;
    }
}
