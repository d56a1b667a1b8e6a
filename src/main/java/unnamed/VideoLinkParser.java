package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoLinkParser {

    // Reads the token from the page and resolves the links behind it; null when there is no token.
    public static ArrayList<PreviewEntry> parseLinks(String body) {
        ArrayList<PreviewEntry> videoItems = new ArrayList<>();
        String token = VideoLinkParser.extractToken(body);
        if (token != null) {
            String streamUrl = "https://verystream.com/gettoken/" + token;
            StreamLinkResolver.resolve(streamUrl, "Normal", videoItems);
            return videoItems;
        }
        return null;
    }

    public static String extractToken(String input) {
        // Captures up to the first "<" after the marker: videolink">abc</p><p>x</p> gives abc.
        String regex = "videolink\">(.*?)<";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find() ? matcher.group(1) : null;
    }

}
