// Stand-in (StartApp SDK, not served): a verification script resource of the SDK's ad measurement, as AdWebView uses it.
package com.startapp.android.publish.adsCommon.a;

import java.net.URL;

public final class f {
    public final URL url;

    public f(URL url) {
        this.url = url;
    }

    /** The script's URL. */
    public URL b() {
        return url;
    }
}
