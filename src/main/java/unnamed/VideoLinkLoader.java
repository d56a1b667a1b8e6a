/*
 * load starts a new thread on each call and tries the parsers in order. It then posts exactly one
 * outcome to the main looper: onLinksLoaded with a non-empty list, or onError. callback is read
 * only when that posted runnable runs, so it may be set or replaced after load; with none set, the
 * outcome is dropped. Calls do not cancel one another, so overlapping loads each report.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Loads the video links behind an external hoster's link, off the main thread, and reports them on it.
 * A hoster with an {@code /v/ID} or {@code /f/ID} player gets its sources from {@code /api/source/ID} (several qualities);
 * any other page is read for a stream token, a packed player script or a table of previews.
 */
public class VideoLinkLoader {

    public interface Callback {
        void onError();

        /**
         * isMFilm is true when the list came from the source API or from the preview table.
         */
        void onLinksLoaded(ArrayList<PreviewEntry> videoItems, boolean isMFilm);
    }

    /**
     * Bound to the main looper, so it can be created on any thread, and its posts always run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public VideoLinkLoader(Context context) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void load(final String link) {
        new Thread(() -> {
            ArrayList<PreviewEntry> items = null;
            boolean multiple = false;
            try {
                Uri uri = Uri.parse(link);
                // matches needs the whole path to fit. "/v/abc" matches, but "/v/" alone and
                // "/embed/abc" do not, so those pages go to the page branch.
                String id = uri.getPath() != null && uri.getPath().matches("/[vf]/.+") ? VideoParser.extractVideoId(uri.getPath()) : null;
                if (id != null) {
                    String api = uri.getScheme() + "://" + uri.getAuthority() + "/api/source/" + id;
                    // If the request or the parse throws, items stays null and the outcome is
                    // onError.
                    items = VideoParser.parseVideoList(HttpClientManager.getInstance().postData(api, null, null));
                    multiple = true;
                } else {
                    String body = HttpClientManager.getInstance().getData(link, null, null);
                    if (AppUtils.isNotEmpty(body)) {
                        items = VideoLinkParser.parseLinks(body);
                        // Each fallback runs only when the one before it gave null or an empty
                        // list.
                        if (items == null || items.isEmpty()) {
                            items = VideoUrlParser.parseVideoLinks(body);
                        }
                        if (items == null || items.isEmpty()) {
                            items = VideoPreviewParser.parsePreviews(body);
                            // multiple is set here even when no previews are found. An empty
                            // result still ends in onError, so the flag is then unused.
                            multiple = true;
                        }
                    }
                }
            } catch (Exception e) {
                AppUtils.logError("VideoLinkLoader: " + e);
            }
            // The posted lambda needs effectively final copies, because items and multiple are
            // reassigned above.
            final ArrayList<PreviewEntry> result = items;
            final boolean isMFilm = multiple;
            handler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result == null || result.isEmpty()) {
                    callback.onError();
                } else {
                    callback.onLinksLoaded(result, isMFilm);
                }
            });
        }).start();
    }
}
