/*
 * Holds an HTTP request's url, method, headers and tag, filled in through the nested Builder,
 * whose build method requires a url and passes the builder to the constructor. The constructor
 * turns the builder's header list into okhttp Headers and uses the request itself as its tag when
 * none was given.
 */
package unnamed;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public final class HttpRequest {
    public final HttpUrl url;
    public final String method;
    public final Headers headers;
    public final Object tag;

    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers.build();
        // Because of this fallback the tag is never null. toString compares the tag with this, so
        // a self tag prints as null.
        this.tag = builder.tag != null ? builder.tag : this;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public Headers getHeaders() {
        return headers;
    }

    public static class Builder {
        public HttpUrl url;
        public String method;
        public Headers.Builder headers;
        public RequestBody body;
        public Object tag;

        public Builder() {
            // A new builder defaults to GET with an empty header list, so build works with only a
            // url set.
            this.method = "GET";
            this.headers = new Headers.Builder();
        }

        public Builder setUrl(HttpUrl url) {
            if (url == null) throw new IllegalArgumentException("url == null");
            this.url = url;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public HttpRequest build() {
            // setUrl already rejects null, but a builder whose setUrl was never called still has a
            // null url, so build checks again.
            if (url == null) throw new IllegalStateException("url == null");
            return new HttpRequest(this);
        }
    }

    @Override
    public String toString() {
        return "Request{"
                + "method="
                + method
                + ", url="
                + url
                + ", tag="
                + (tag != this ? tag : null)
                + '}';
    }

}
