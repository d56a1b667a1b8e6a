/*
 * Checks the requests HttpClientManager sends, against a MockWebServer that records them. getData
 * sends a GET with the given headers and puts any params in the query string. postData sends the
 * params as a multipart form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {

    @Test
    public void getSendsHeadersAndPostSendsAMultipartForm() throws Exception {
        // The try-with-resources block shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer answers in queue order, so the GET receives "page" and the POST
            // receives the JSON.
            server.enqueue(new MockResponse().setBody("page"));
            server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
            server.start();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", "http://127.0.0.1/");
            HashMap<String, String> params = new HashMap<>();
            params.put("keysearch", "naruto");

            // No params are passed, so the GET has no query string.
            assertEquals("page", HttpClientManager.getInstance().getData(server.url("/list").toString(), headers, null));
            // takeRequest returns the requests in the order they arrived: the GET first, then the
            // POST.
            RecordedRequest get = server.takeRequest();
            assertEquals("GET", get.getMethod());
            assertEquals("http://127.0.0.1/", get.getHeader("Referer"));

            assertEquals("{\"ok\":1}", HttpClientManager.getInstance().postData(server.url("/ajax").toString(), headers, params));
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            // Only the prefix is checked, because a multipart content type also carries a boundary
            // parameter.
            assertTrue(post.getHeader("Content-Type").startsWith("multipart/form-data"));
            assertTrue(post.getBody().readUtf8().contains("naruto"));

        }
    }

    @Test
    public void getWithParamsSendsThemInTheQueryString() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("page"));
            server.start();
            HashMap<String, String> params = new HashMap<>();
            params.put("q", "one piece");

            // Null headers are accepted here.
            assertEquals("page", HttpClientManager.getInstance().getData(server.url("/list").toString(), null, params));
            RecordedRequest get = server.takeRequest();
            assertEquals("GET", get.getMethod());
            // queryParameter decodes the value, so the space arrives whatever encoding the client
            // used.
            assertEquals("one piece", get.getRequestUrl().queryParameter("q"));
        }
    }
}
