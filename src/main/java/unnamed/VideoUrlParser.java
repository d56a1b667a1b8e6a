/*
 * Pulls one playable URL out of page text. It finds the first eval(...) line, unpacks it with
 * ScriptMatch, reads the player.src("...") argument, and returns it as a single entry labelled
 * "Normal". It returns null whenever any of these steps finds nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUrlParser {
    public static ArrayList<PreviewEntry> parseVideoLinks(String txtJs){
        String rawJsFirst = findEvalScript(txtJs);
        ScriptMatch scriptMatch = new ScriptMatch(rawJsFirst);
        if(scriptMatch.detect()) {
            String src = extractSource(scriptMatch.unpack());
            if(src!=null && src.length()>0){
                PreviewEntry v = new PreviewEntry();
                v.setUrl(src);
                v.setLabel("Normal");
                ArrayList<PreviewEntry> array = new ArrayList<>();
                array.add(v);
                return array;
            }
        }
        return null;
    }

    public static String findEvalScript(String html) {
        // "." does not match line breaks, so the match runs from the first "eval" to the end of
        // that line only. MULTILINE has no effect here because the pattern has no ^ or $.
        Pattern pattern = Pattern.compile("eval(.*)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    public static String extractSource(String evalJs) {
        // The lazy group stops at the first closing quote, so for player.src("a.mp4", x) it
        // returns a.mp4.
        Pattern pattern = Pattern.compile("player.src\\(\"(.*?)\"", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(evalJs);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

}
