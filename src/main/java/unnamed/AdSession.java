/*
 * Tracks one ad session's lifecycle. start registers the session and starts its publisher, and
 * finish unregisters it and ends the publisher. The started and finished flags make both calls run
 * their body only once.
 */
package unnamed;

/**
 * One measured ad: its id, the publisher that reports its state into the ad's web view, and
 * whether impressions are reported natively. Started sessions are listed in AdSessionRegistry.
 */
public class AdSession {
    public final String id;
    public final AdSessionPublisher publisher;
    public final boolean nativeImpressionOwner;
    public boolean started;
    public boolean finished;

    public AdSession(String id, AdSessionPublisher publisher, boolean nativeImpressionOwner) {
        this.id = id;
        this.publisher = publisher;
        this.nativeImpressionOwner = nativeImpressionOwner;
    }

    public String getId() {
        return id;
    }

    public AdSessionPublisher getPublisher() {
        return publisher;
    }

    public boolean isNativeImpressionOwner() {
        return nativeImpressionOwner;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // The session is listed first, then the publisher starts, and only then is the current
        // screen state pushed so the script receives it straight away.
        AdSessionRegistry.getInstance().add(this);
        publisher.start();
        publisher.setScreenOn(ScreenStateMonitor.getInstance().isScreenOn());
    }

    public void impressionOccurred() {
        // Publishes whatever the started or finished state is. After finish, the publisher's web
        // view reference has been cleared.
        publisher.publishEvent("impression");
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Removal takes the registry's lock, and removing a session that is not listed changes
        // nothing.
        AdSessionRegistry.getInstance().remove(this);
        publisher.finish();
    }
}
