/*
 * Sends a session's state to its web view by building omidBridge calls as script strings and
 * handing them to WebViewHelper.
 */
package unnamed;

import android.webkit.WebView;

/**
 * Publishes an ad session's state into the ad's web view (the measurement script's bridge):
 * view state JSON, screen on/off and events. Holds the web view weakly.
 */
public abstract class AdSessionPublisher {
    /**
     * Starts empty, so getWebView returns null until attachView is called.
     */
    public WeakWebViewRef webViewRef = new WeakWebViewRef((WebView) null);
    public AdEvents adEvents;

    public void start() {
    }

    public void finish() {
        // Only the reference is cleared; the web view itself is left as it is.
        webViewRef.clear();
    }

    public void attachView(WebView webView) {
        webViewRef = new WeakWebViewRef(webView);
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    public AdEvents getAdEvents() {
        return adEvents;
    }

    public void setAdEvents(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    public void publish(String stateJson, double score) {
        // Example: state {"a":1} with score 0.5 yields omidBridge.setState({"a":1},0.5). stateJson
        // is inserted as it is, so it must be valid script.
        WebViewHelper.injectScript(getWebView(), "omidBridge.setState(" + stateJson + "," + score + ")");
    }

    public void setScreenOn(boolean screenOn) {
        WebViewHelper.injectScript(getWebView(), "omidBridge.setScreenOn(" + screenOn + ")");
    }

    public void publishEvent(String event) {
        // The event name is wrapped in single quotes inside the script.
        WebViewHelper.injectScript(getWebView(), "omidBridge.publishEvent('" + event + "')");
    }
}
