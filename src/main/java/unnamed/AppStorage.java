/*
 * Builds paths under the public Downloads folder of external storage, where the app keeps a folder
 * of its own. Constructing the shared instance creates that folder, but only when storage is
 * mounted, readable and writable. The listing and path methods rebuild the same path without
 * creating anything.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppStorage {

    public static AppStorage instance;

    public static AppStorage getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (AppStorage.class) {
                if (instance == null) {
                    instance = new AppStorage();
                }
            }
        }
        return instance;
    }

    public AppStorage() {
        if (isStorageReady()) {
            getSubDirectory("Anime 247 TV");
        }
    }

    public static String getDownloadsPath() {
        return Environment.getExternalStorageDirectory() + "/" +
                Environment.DIRECTORY_DOWNLOADS + "/";
    }

    public File[] listDownloadedFiles() {
        File parentDir = new File(AppStorage.getDownloadsPath() + "Anime 247 TV");
        // File.listFiles returns null, not an empty array, when the folder is missing or
        // unreadable.
        return parentDir.listFiles();
    }

    public boolean isStorageReady() {
        boolean available = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                && Environment.getExternalStorageDirectory().canWrite()
                && Environment.getExternalStorageDirectory().canRead()) {
            available = true;
        }
        return available;
    }

    public File getSubDirectory(String directoryName) {
        File subDirectory = new File(AppStorage.getDownloadsPath() + directoryName);
        // The result of mkdirs is ignored, so the File is returned even if creation failed or the
        // folder already existed.
        subDirectory.mkdirs();
        return subDirectory;
    }

    public String getAppDirectory() {
        return AppStorage.getDownloadsPath() + "Anime 247 TV" + "/";
    }
}
