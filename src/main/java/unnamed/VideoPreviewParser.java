/*
 * Reads an HTML table and builds one PreviewEntry per row, pairing a preview video address taken
 * from a preview_video('...') call with a resolution cell. Rows that lack either value are
 * skipped, and null is returned when parsing fails or the page has no tbody.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class VideoPreviewParser {
    public static ArrayList<PreviewEntry> parsePreviews(String html) {
        Element doc = Jsoup.parse(html);
        try {
            // Only the first tbody is read; when there is none, get(0) throws and the catch leads
            // to the null return.
            ArrayList<Element> els = doc.getElementsByTag("tbody").get(0).getElementsByTag("tr");
            ArrayList<PreviewEntry> previews = new ArrayList<>();
            for (int i = 0; i < els.size(); i++) {
                Element tr = els.get(i);
                String previewUrl = findPreviewUrl(tr);
                String res = findResolution(tr);
                if (previewUrl != null && res != null) {
                    PreviewEntry preview = new PreviewEntry();
                    preview.setLabel(res);
                    preview.setUrl(previewUrl);
                    previews.add(preview);
                }
            }
            return previews;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String findPreviewUrl(Element tr) {
        // Captures the text between "preview_video('" and the next single quote; only the first
        // match in the row is used.
        Pattern p = Pattern.compile("preview_video\\('(.*?)'", Pattern.MULTILINE);
        String s = tr.html();
        Matcher m = p.matcher(s);
        if (m.find()) {
            String r = m.group(1);
            return r;
        }
        return null;
    }

    public static String findResolution(Element tr) {
        ArrayList<Element> els = tr.getElementsByTag("td");
        for (int i = 0; i < els.size(); i++) {
            String s = els.get(i).html();
            // Picks the first cell whose inner HTML does not begin with a tag and contains an "x";
            // spaces are removed, so "1280 x 720" becomes "1280x720".
            if (!s.startsWith("<") && s.contains("x")) {
                if (s.contains(" "))
                    s = s.replace(" ", "");
                return s;
            }
        }
        return null;
    }
}
