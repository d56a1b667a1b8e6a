/*
 * Sends HTTP requests through OkHttp and returns each response body as a string, or null when
 * anything fails. getInstance lazily builds one shared client with a custom TLS spec, a cleartext
 * fallback and 30-second timeouts. postData and getData use that shared client.
 * getResponseWithCookies builds its own client, whose cookie jar reads from and writes to the
 * WebView CookieManager, so cookies are shared with any WebView in the app. resolveRedirect goes
 * around OkHttp and uses HttpURLConnection to read a single redirect target.
 */
package unnamed;

import android.webkit.CookieManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

public class HttpClientManager {

    /**
     * Created on the first getInstance call and reused after that. The client it holds keeps its
     * connection pool across calls.
     */
    public static HttpClientManager instance;
    
    public OkHttpClient client;
    
    public HttpClientManager() {
        ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                .build();
        // The TLS spec is tried first. CLEARTEXT is added so that plain http URLs are still
        // allowed.
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(spec);
        specs.add(ConnectionSpec.CLEARTEXT);

        client = new OkHttpClient.Builder()
                .connectionSpecs(specs)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }
    
    public static HttpClientManager getInstance() {
        if(instance==null){
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * Returns the body for any status code, because the response code is never checked. Null means
     * an exception occurred or there was no body.
     */
    public String postData(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    // addHeader appends a value, so a key that already has a default header is
                    // sent twice rather than replaced.
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            // POST HTTP Body data
            if (params != null) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String key : params.keySet()) {
                    multipartBuilder.addFormDataPart(key, params.get(key));
                }
                // Each param becomes a multipart/form-data part, not a URL-encoded form field.
                requestBuilder.post(multipartBuilder.build());
            } else {
                // OkHttp requires a body for POST, so a zero-length body is sent when params is
                // null.
                requestBuilder.post(RequestBody.create(null, new byte[0]));
            }
            Request request = requestBuilder.build();

            // execute blocks, so callers must be off the main thread. body.string reads the whole
            // response and closes it.
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                return body.string();
            }
        } catch(Exception e) {
            AppUtils.logError("postDataToServer: " + e.getMessage());
        }
        return null;
    }

    public String getData(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if (headers != null) {
                for (String key: headers.keySet()) {
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }

            // A GET carries no body, so the params go into the query string
            if (params != null) {
                // HttpUrl.get throws on an unparsable URL. That exception is caught below and the
                // method returns null.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                for (String key: params.keySet()) {
                    urlBuilder.addQueryParameter(key, params.get(key));
                }
                // This replaces the URL set earlier. Headers added before this line are kept by
                // the builder.
                requestBuilder.url(urlBuilder.build());
            }

            Request request = requestBuilder.build();

            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                return body.string();
            }
        } catch(Exception e) {
            AppUtils.logError("getDataFromServer: " + e.getMessage());
        }
        return null;
    }

    /*
     Return the Location header target without following redirects, or null
      */
    public String resolveRedirect(String urlString) {
        // For example, a 302 with an absolute Location returns that target. A 200 has no Location,
        // so new URL(null) throws and the method returns null. A relative Location such as "/next"
        // also throws for lack of a protocol and returns null.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // Without this, the connection would follow the redirect, and the final response would
            // have no Location header to read.
            conn.setInstanceFollowRedirects(false);
            // getHeaderField is what actually sends the request.
            return new URL(conn.getHeaderField("Location")).toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    public String getResponseWithCookies(String url, String referer) {
        try {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(spec);
            specs.add(ConnectionSpec.CLEARTEXT);
            // A new client is built on every call so that this cookie jar is only attached here.
            // It does not share the connection pool of the singleton client.
            OkHttpClient client =  new OkHttpClient.Builder()
                    .connectionSpecs(specs)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .cookieJar(new CookieJar() {
                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            CookieManager manager = CookieManager.getInstance();
                            List<Cookie> cookieList = new ArrayList<>();
                            // CookieManager returns every cookie for the URL as a single
                            // "name=value; name2=value2" string, or null when there are none.
                            if (manager.getCookie(url.toString()) != null) {
                                String cookieString = manager.getCookie(url.toString());
                                // Each piece is parsed against the request URL, so the domain and
                                // path default to those of the URL.
                                String[] cookieParts = cookieString.split("[,;]");
                                for (int i=0;i < cookieParts.length; i++){
                                    cookieList.add(Cookie.parse(url, cookieParts[i].trim()));
                                }
                            }
                            return cookieList;
                        }
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            CookieManager manager = CookieManager.getInstance();
                            for (Cookie cookie: cookies) {
                                // Cookie.toString gives Set-Cookie form, including attributes,
                                // which CookieManager stores for later requests and for WebViews.
                                manager.setCookie(url.toString(), cookie.toString());
                            }
                        }
                    }).build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // The Referer header is only sent when one is given. This is the only header this
            // method sets.
            if (referer != null)
                requestBuilder.addHeader("Referer", referer);
            Request request = requestBuilder.build();

            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                return body.string();
            }
        } catch(Exception e) {
            AppUtils.logError("getResponseSaveCookie: " + e.getMessage());
        }
        return null;
    }
}
