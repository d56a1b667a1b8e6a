/*
 * Mutable holder for one HTTP request's settings, read back through getters. Only userAgent and
 * call have setters, so the other public fields are filled by direct assignment. call stays null
 * until setCall stores the call made for this request.
 */
package unnamed;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * One request for OkHttpRequester: URL, method code (0 GET .. 6 OPTIONS), headers, bodies, the
 * target file of a download, listeners, and the call once made.
 */
public class RequestParams {
    public String url;
    public int method;
    public String userAgent;
    public Headers headers;
    public CacheControl cacheControl;
    public OkHttpClient okHttpClient;
    public RequestBody requestBody;
    /**
     * Kept apart from requestBody; this holder does not decide which of the two is sent.
     */
    public RequestBody uploadBody;
    /**
     * dirPath and fileName together name the download target; they are stored as plain strings and
     * nothing here joins them into a path.
     */
    public String dirPath;
    public String fileName;
    public TransferProgressListener downloadProgressListener;
    public TransferProgressListener uploadProgressListener;
    public NetworkLogger.AnalyticsListener analyticsListener;
    public Call call;

    public String getUrl() { return url; }
    public int getMethod() { return method; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public Headers getHeaders() { return headers; }
    public CacheControl getCacheControl() { return cacheControl; }
    public OkHttpClient getOkHttpClient() { return okHttpClient; }
    public RequestBody getRequestBody() { return requestBody; }
    public RequestBody getUploadBody() { return uploadBody; }
    public String getDirPath() { return dirPath; }
    public String getFileName() { return fileName; }
    public TransferProgressListener getDownloadProgressListener() { return downloadProgressListener; }
    public TransferProgressListener getUploadProgressListener() { return uploadProgressListener; }
    public NetworkLogger.AnalyticsListener getAnalyticsListener() { return analyticsListener; }
    public Call getCall() { return call; }
    public void setCall(Call call) { this.call = call; }
}
