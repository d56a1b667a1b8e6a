/*
 * Process-wide holder for one Context. setContext stores it and getContext returns it, null until
 * set; instance is created eagerly when the class loads.
 */
package unnamed;

import android.content.Context;

/**
 * The application context ad measurement was activated with.
 */
public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();
    public Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
