/*
 * Hands out one User-Agent string per call, picked from two fixed pools. Callers share the static
 * instance, and with it a single Random.
 */
package unnamed;

import java.util.Random;

/**
 * Picks a browser User-Agent at random, through one shared instance.
 */
public class UserAgentProvider {

    /**
     * The shared instance holds the only Random, so all callers draw from one sequence.
     */
    public static final UserAgentProvider instance = new UserAgentProvider();

    /**
     * Adding a string to either array widens the pick with no other change, because randomUA sizes
     * the range from the array length.
     */
    private static final String[] DESKTOP = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_5) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.1.1 Safari/605.1.15",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:78.0) Gecko/20100101 Firefox/78.0"
    };
    private static final String[] MOBILE = {
            "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Mobile Safari/537.36",
            "Mozilla/5.0 (iPhone; CPU iPhone OS 13_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.1.1 Mobile/15E148 Safari/604.1"
    };

    private final Random random = new Random();

    /** A random User-Agent: a mobile browser's when {@code mobile} is true, else a desktop browser's. */
    public String randomUA(boolean mobile) {
        String[] pool = mobile ? MOBILE : DESKTOP;
        // nextInt(pool.length) yields 0 to length − 1. For the two-entry mobile pool, each index
        // comes up about half the time.
        return pool[random.nextInt(pool.length)];
    }
}
