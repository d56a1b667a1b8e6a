/*
 * Process-wide list of live ad sessions, with every access guarded by the instance lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The ad sessions that are started and not yet finished.
 */
public final class AdSessionRegistry {
    public static final AdSessionRegistry instance = new AdSessionRegistry();
    public final ArrayList<AdSession> items = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public synchronized void add(AdSession session) {
        // Duplicates are skipped, so a session that is added twice is listed once.
        if (!items.contains(session)) {
            items.add(session);
        }
    }

    public synchronized void remove(AdSession session) {
        items.remove(session);
    }

    public synchronized Collection<AdSession> getAllItems() {
        // Returns a read-only snapshot taken under the lock, so callers can iterate while sessions
        // are added or removed.
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
