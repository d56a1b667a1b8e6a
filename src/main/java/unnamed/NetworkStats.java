/*
 * One shared instance whose methods are synchronized, so reports and reads from several threads
 * see a consistent average.
 */
package unnamed;

/**
 * Keeps the measured download bandwidth in kbit/s as a running average over the requests seen.
 */
public final class NetworkStats {
    public static final NetworkStats instance = new NetworkStats();
    public int samples;
    public double averageKbps;

    public static NetworkStats getInstance() {
        return instance;
    }

    public synchronized void updateBandwidth(long bytes, long timeMs) {
        if (timeMs <= 0 || bytes <= 0) {
            return;
        }
        double kbps = bytes * 8.0 / timeMs;
        // Incremental mean: with 2 samples averaging 100 and a new sample of 400, the result is
        // (200 + 400) / 3 = 200.
        averageKbps = (averageKbps * samples + kbps) / (samples + 1);
        samples++;
    }

    public synchronized double getAverageKbps() {
        return averageKbps;
    }
}
