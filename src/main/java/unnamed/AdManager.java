/*
 * Gate for ad measurement: activate does the one-time setup, and the static checks guard arguments
 * and session state for callers.
 */
package unnamed;

import android.content.Context;

/**
 * Activates ad measurement once per process (remembering the application context and watching
 * the screen state) and checks the arguments and sessions its API is given.
 */
public class AdManager {
    public boolean active;

    public boolean activate(String version, Context context) {
        // The context is checked on every call, even after activation, so a null context always
        // throws.
        checkNotNull(context, "Application Context cannot be null");
        if (!active) {
            active = true;
            AppContextHolder.getInstance().setContext(context);
            ScreenStateMonitor.getInstance().attach(context);
        }
        // Returns true on every call that gets past the null check, including repeat calls.
        return true;
    }

    public boolean isActive() {
        return active;
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkSessionState(AdSession session) {
        // Only finished sessions are rejected; a session that has not been started yet passes.
        if (session.isFinished()) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
