/*
 * Sends OkHttp requests synchronously on the calling thread, driven by a RequestParams. Every path
 * builds a Request with applyHeaders and, if set, the params' cache control. It then picks a
 * client, which is either the params' own client rebuilt to share the static client's cache, or
 * the static client itself. The Call is stored back into params before it runs, and afterwards the
 * path times the call and reports it to NetworkStats or NetworkLogger, treating responses served
 * from cache differently from network ones. An IOException comes back out as a RequestException.
 * Calling initialize before any request gives the shared client a disk cache.
 */
package unnamed;

import android.content.Context;
import android.net.TrafficStats;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpRequester {

    /**
     * The static initializer runs getClient while client is still null, so the starting client
     * comes from createDefaultClient and has no cache until initialize replaces it.
     */
    public static OkHttpClient client = getClient();
    /**
     * A fallback User-Agent for any params that does not set its own. applyHeaders copies it into
     * those params.
     */
    public static String userAgent = null;

    /**
     * Sends a GET whose response body reports download progress, and passes the response to
     * NetworkLogger.saveFile under the params' directory and file name.
     */
    public static Response execute(RequestParams params) throws RequestException {
        try {
            Request.Builder builder = new Request.Builder()
                    .url(params.getUrl());
            applyHeaders(builder, params);
            Request.Builder requestBuilder = builder.get();
            if (params.getCacheControl() != null) {
                requestBuilder = requestBuilder.cacheControl(params.getCacheControl());
            }
            Request request = requestBuilder.build();
            // Both branches add the same network interceptor, which wraps each response body in a
            // ProgressResponseBody tied to the download progress listener. A client from params is
            // also given the static client's cache.
            params.setCall((params.getOkHttpClient() != null ? params.getOkHttpClient().newBuilder()
                    .cache(client.cache())
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(
                                    new ProgressResponseBody(originalResponse.body(), params.getDownloadProgressListener()))
                                    .build();

                        }
                    }).build() :
                    client.newBuilder().addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(
                                    new ProgressResponseBody(originalResponse.body(), params.getDownloadProgressListener()))
                                    .build();

                        }
                    }).build()).
                    newCall(request));
            long currentTime = System.currentTimeMillis();
            // The device-wide received-byte counter is read before the call, so the difference
            // afterwards estimates the bytes this request took in.
            long bytesBefore = TrafficStats.getTotalRxBytes();
            Response response = params.getCall().execute();
            NetworkLogger.saveFile(response, params.getDirPath(), params.getFileName());
            // The elapsed time is taken after saveFile, so it covers both the request and the
            // save.
            currentTime = System.currentTimeMillis() - currentTime;
            if (response.cacheResponse() == null) {
                long received = TrafficStats.getTotalRxBytes();
                // For example, 1,000,000 bytes before and 1,250,000 after gives 250,000. If either
                // reading is TrafficStats.UNSUPPORTED, the body's declared length is used, and
                // OkHttp gives -1 when that length is unknown.
                received = received == TrafficStats.UNSUPPORTED || bytesBefore == TrafficStats.UNSUPPORTED ? response.body().contentLength() : received - bytesBefore;
                NetworkStats.getInstance().updateBandwidth(received, currentTime);
                // A GET sends no body, so its request size is reported as -1.
                NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, -1, response.body().contentLength(), false);
            } else if (params.getAnalyticsListener() != null){
                // A response served from cache skips the bandwidth update and reports zero bytes
                // received.
                NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, -1, 0, true);
            }
            return response;
        } catch (IOException e) {
            // Remove the partially written target file
            try {
                // The path is rebuilt as dirPath + separator + fileName. A failure while deleting
                // is only printed, so the original IOException is still wrapped and thrown below.
                File file = new File(params.getDirPath() + File.separator + params.getFileName());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw new RequestException(e);
        }
    }

    /**
     * Chooses the HTTP method from a numeric code: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5
     * PATCH, 6 OPTIONS. There is no progress interceptor on this path.
     */
    public static Response executeByMethod(RequestParams params) throws RequestException {
        try {
            Request.Builder builder = new Request.Builder()
                    .url(params.getUrl());
            applyHeaders(builder, params);
            Request.Builder builderRequest = builder;
            RequestBody body = null;
            switch (params.getMethod()) {
                case 0:
                    builderRequest = builder.get();
                    break;
                case 1:
                    // OkHttp rejects a null body for POST, PUT and PATCH with an unchecked
                    // exception, and the IOException catch below does not wrap it. DELETE accepts
                    // a null body.
                    body = params.getRequestBody();
                    builderRequest = builder.post(body);
                    break;
                case 2:
                    body = params.getRequestBody();
                    builderRequest = builder.put(body);
                    break;
                case 3:
                    body = params.getRequestBody();
                    builderRequest = builder.delete(body);
                    break;
                case 6:
                    builderRequest = builder.method("OPTIONS", null);
                    break;
                case 4:
                    builderRequest = builder.head();
                    break;
                case 5:
                    body = params.getRequestBody();
                    builderRequest = builder.patch(body);
                    break;
                // An unknown code leaves the builder untouched, and OkHttp builds such a request
                // as a GET.
                default:
                    break;
            }
            if (params.getCacheControl() != null) {
                builderRequest = builderRequest.cacheControl(params.getCacheControl());
            }
            Request request = builderRequest.build();
            if (params.getOkHttpClient() != null) {
                params.setCall(params.getOkHttpClient().newBuilder()
                        .cache(client.cache())
                        .build().newCall(request));
            } else {
                params.setCall(client.newCall(request));
            }
            // Stays 0 when there is no body, and is then reported as -1. contentLength itself can
            // throw IOException, which is wrapped like any other.
            long contentLength = 0;
            if (body != null) {
                contentLength = body.contentLength();
            }
            long currentTime = System.currentTimeMillis();
            long currentBytes = TrafficStats.getTotalRxBytes();
            Response response = params.getCall().execute();
            currentTime = System.currentTimeMillis() - currentTime;
            if (response.cacheResponse() == null) {
                long bytesInput = TrafficStats.getTotalRxBytes();
                bytesInput = bytesInput == TrafficStats.UNSUPPORTED || currentBytes == TrafficStats.UNSUPPORTED ? response.body().contentLength() : bytesInput - currentBytes;
                NetworkStats.getInstance().updateBandwidth(bytesInput, currentTime);
                NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, contentLength == 0 ? -1 : contentLength, response.body().contentLength(), false);
            } else if (params.getAnalyticsListener() != null){
                // When cacheResponse is set but networkResponse is null, the response came wholly
                // from cache and zero bytes are reported as sent. When both are set, the cached
                // copy was checked with the server, and the request size is reported.
                if (response.networkResponse() == null) {
                    NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, 0, 0, true);
                } else {
                    NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, contentLength == 0 ? -1 : contentLength, 0, true);
                }
            }
            return response;
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public static Response post(RequestParams params) throws RequestException {
        try {
            Request.Builder builder = new Request.Builder()
                    .url(params.getUrl());
            applyHeaders(builder, params);
            RequestBody body = params.getUploadBody();
            // The size is read before the body is wrapped. A null upload body fails here with an
            // unchecked NullPointerException.
            long contentLength = body.contentLength();
            // ProgressRequestBody wraps the upload so that the upload progress listener can follow
            // it.
            builder = builder.post(new ProgressRequestBody(body, params.getUploadProgressListener()));
            if (params.getCacheControl() != null) {
                builder = builder.cacheControl(params.getCacheControl());
            }
            Request request = builder.build();
            if (params.getOkHttpClient() != null) {
                params.setCall(params.getOkHttpClient().newBuilder()
                        .cache(client.cache())
                        .build().newCall(request));
            } else {
                params.setCall(client.newCall(request));
            }
            long currentTime = System.currentTimeMillis();
            Response response = params.getCall().execute();
            currentTime = System.currentTimeMillis() - currentTime;
            // This path records no bandwidth at all, and it reports analytics only when a listener
            // is set. The size it sends may be -1 if the body's length is unknown.
            if (params.getAnalyticsListener() != null){
                if (response.cacheResponse() == null) {
                    NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, contentLength, response.body().contentLength(), false);
                } else {
                    if (response.networkResponse() == null) {
                        NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, 0, 0, true);
                    } else {
                        NetworkLogger.sendAnalytics(params.getAnalyticsListener(), currentTime, contentLength == 0 ? -1 : contentLength, 0, true);
                    }
                }
            }
            return response;
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public static OkHttpClient getClient() {
        // Returns the shared client if there is one; otherwise it builds a new default client
        // without storing it.
        return client == null ? createDefaultClient() : client;
    }

    /**
     * The User-Agent comes first from params, then from the static userAgent, which is also
     * written back into params.
     */
    public static void applyHeaders(Request.Builder builder, RequestParams params) {
        if (params.getUserAgent() != null) {
            builder.addHeader("User-Agent", params.getUserAgent());
        } else if (userAgent != null) {
            params.setUserAgent(userAgent);
            builder.addHeader("User-Agent", userAgent);
        }
        Headers params_headers = params.getHeaders();
        if (params_headers != null) {
            // builder.headers replaces every header set so far, the User-Agent just added
            // included. The check below adds it again if the params headers do not name one.
            // Because of the write-back above, this also covers a User-Agent taken from the static
            // fallback.
            builder.headers(params_headers);

            if (params.getUserAgent() != null && !params_headers.names().contains("User-Agent")) {
                builder.addHeader("User-Agent", params.getUserAgent());
            }
        }
    }

    public static OkHttpClient createDefaultClient() {
        // Connect, read and write timeouts are 60 seconds each, and the client has no cache.
        return new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static void initialize(Context context) {
        // 10 * 1024 * 1024 is 10,485,760 bytes, and the cache name becomes "cache_an".
        Cache cache = NetworkLogger.getCache(context, 10 * 1024 * 1024, "cache" + "_" + "an");
        // Replacing client affects only Calls built after this point. Calls created earlier keep
        // the client they were built with.
        client = new OkHttpClient()
                .newBuilder()
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }
}
