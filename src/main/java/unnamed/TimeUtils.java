/*
 * Turns millisecond counts into clock strings for playback and seek display.
 */
package unnamed;

import java.util.Locale;

public class TimeUtils {
    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(long ms) {
        // Negative input is clamped to zero first. For example, 3,725,000 ms gives 3725 s, which
        // is 1 hour, so the result is "1:02:05".
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        // Under an hour the minutes are padded to two digits, so 65,000 ms gives "01:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Like formatTime, with a "-" in front of a backward seek.
     */
    public static String formatSeekTime(long ms) {
        // For example, -5000 ms gives "-00:05".
        return (ms < 0 ? "-" : "") + formatTime(Math.abs(ms));
    }
}
