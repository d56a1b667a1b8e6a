/*
 * onPreExecute signals the start. doInBackground builds one Movie per file off the UI thread and
 * appends it to videos. onPostExecute then signals the end. videos is the caller's own list and is
 * changed from the background thread, so read it only after onLoadEnd. Nothing is cleared first,
 * so running the task twice on one list adds every file twice.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Fills the caller's list with the video files in the app's download folder, newest first: the path is the link
 * (the downloads table's key), the thumbnail source and the local path; the name comes from the
 * downloads table when the player recorded the file, else from the file name.
 */
public class VideoLoaderTask extends AsyncTask<Void, Void, Void> {

    public Activity activity;
    public ArrayList<Movie> videos;
    public VideoLoadListener listener;

    public VideoLoaderTask(Activity activity, ArrayList<Movie> videos, VideoLoadListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.onLoadStart();
    }

    @Override
    public Void doInBackground(Void... voids) {
        File[] files = AppStorage.getInstance(activity).listDownloadedFiles();
        // With no listing nothing is added, but onLoadEnd still runs.
        if (files == null) {
            return null;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a gives descending order of modification time.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<Movie> recorded = new AnimeDatabase(activity).getDownloads();
        for (File file : files) {
            // Directories and other non-files are skipped.
            if (!file.isFile()) {
                continue;
            }
            String path = file.getAbsolutePath();
            // Strips only the last extension and turns underscores into spaces: "my_show.ep1.mp4"
            // becomes "my show.ep1". A name with no dot keeps its full text.
            String name = file.getName().replaceFirst("\\.[^.]*$", "").replace('_', ' ');
            Movie video = new Movie(name, path, null);
            video.setImage(path);
            video.setPathLocal(path);
            video.setChapter("");
            // Holds the modification time in epoch milliseconds, as text.
            video.setDateCreate(String.valueOf(file.lastModified()));
            // The loop does not stop at a match, so when several rows share the path, the last one
            // with a non-empty name wins.
            for (Movie row : recorded) {
                if (path.equals(row.getPathLocal()) && !AppUtils.isEmpty(row.getName())) {
                    video.setName(row.getName());
                }
            }
            videos.add(video);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        listener.onLoadEnd();
    }
}
