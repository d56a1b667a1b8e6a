/*
 * Single static helper that compiles the pattern on each call and returns the whole first match,
 * or "" for null text or no match.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {
    /**
     * The first part of text that the regex matches, or "" when none does.
     */
    public static String firstMatch(String text, String regex) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
