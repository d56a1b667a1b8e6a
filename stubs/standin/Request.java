// Stand-in sites (not part of the app): one HTTP request as the handlers read it: the path split
// after the source prefix, the query string and the form fields of a POST (multipart/form-data, as
// HttpClientManager sends them, or url-encoded), and the headers.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    public final String method;
    public final String source;
    /** Path segments after the source prefix, each percent-decoded; "//" counts as "/". */
    public final List<String> segs = new ArrayList<>();
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    public final HttpExchange exchange;

    public Request(HttpExchange ex) throws Exception {
        exchange = ex;
        method = ex.getRequestMethod();
        List<String> all = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) all.add(decodePath(s));
        }
        // "/vuighe" is the AVG site under its own name: the news articles link there, and the
        // article reader opens only links that name it
        source = all.isEmpty() ? "" : all.get(0).equals("vuighe") ? "avg" : all.get(0);
        if (!all.isEmpty()) segs.addAll(all.subList(1, all.size()));
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
        if (method.equals("POST")) readForm();
    }

    public String seg(int i) {
        return i < segs.size() ? segs.get(i) : "";
    }

    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public String cookie(String name) {
        for (String part : header("Cookie").split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    private static String decodePath(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private void readForm() throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            parseUrlEncoded(body, form);
            return;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, split));
            if (m.find()) {
                String value = part.substring(split + 4);
                form.put(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
    }
}
