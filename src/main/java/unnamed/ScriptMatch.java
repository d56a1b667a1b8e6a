/*
 * Detects and expands packed JavaScript. detect checks the fixed prefix and the argument pattern.
 * unpack takes the payload, radix and word list from the pattern's groups and swaps every word
 * token for the list entry its base-radix value indexes. The script is fixed at construction, and
 * each call rereads it.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a script packed as {@code eval(function(p,a,c,k,e,d){...}('payload',radix,count,'w0|w1|...'.split('|')...))}:
 * each word of the payload is a number in the given radix that indexes the word list.
 */
public class ScriptMatch {

    /**
     * Group 1 is greedy, so quotes inside the payload don't cut it short; group 2 is the radix and
     * group 4 holds the pipe-separated words.
     */
    private static final Pattern PACKED = Pattern.compile(
            "}\\s*\\(\\s*'(.*)',\\s*(\\d+),\\s*(\\d+),\\s*'(.*?)'\\.split\\('\\|'\\)", Pattern.DOTALL);
    private static final Pattern WORD = Pattern.compile("\\b\\w+\\b");
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final String script;

    public ScriptMatch(String script) {
        // Null becomes empty, so detect and unpack never dereference null and both just report no
        // match.
        this.script = script == null ? "" : script;
    }

    public boolean detect() {
        // Spaces are stripped only for the prefix test; the regex runs on the original text.
        return script.replace(" ", "").startsWith("eval(function(p,a,c,k,e,") && PACKED.matcher(script).find();
    }

    /** The unpacked script, or null when it is not packed this way. */
    public String unpack() {
        Matcher m = PACKED.matcher(script);
        if (!m.find()) {
            return null;
        }
        // Turns the escaped quotes in the payload back into plain quotes.
        String payload = m.group(1).replace("\\'", "'");
        int radix = Integer.parseInt(m.group(2));
        // Limit -1 keeps trailing empty entries so indexes stay aligned: a||c splits into three
        // words.
        String[] words = m.group(4).split("\\|", -1);
        Matcher w = WORD.matcher(payload);
        StringBuffer out = new StringBuffer();
        while (w.find()) {
            int index = decode(w.group(), radix);
            // Tokens that don't decode, fall outside the list or hit an empty entry stay as
            // written; in radix 36 the token b is index 11.
            String word = index >= 0 && index < words.length && !words[index].isEmpty() ? words[index] : w.group();
            // quoteReplacement stops a $ or backslash in a word from being read as a group
            // reference.
            w.appendReplacement(out, Matcher.quoteReplacement(word));
        }
        w.appendTail(out);
        return out.toString();
    }

    private static int decode(String word, int radix) {
        int value = 0;
        for (char c : word.toCharArray()) {
            int digit = DIGITS.indexOf(c);
            // A digit at or beyond the radix rejects the whole token: in radix 10, a gives -1.
            if (digit < 0 || digit >= radix) {
                return -1;
            }
            // Accumulates digit by digit: 1z in radix 36 is 1*36+35 = 71.
            value = value * radix + digit;
        }
        return value;
    }
}
