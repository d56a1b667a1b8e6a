/*
 * Collects static helpers for the screens, tasks and parsers: null-tolerant string checks, toasts,
 * navigation to the detail screen and the player by class name, Glide image loading, formatting,
 * and permission and network checks. It also holds mutable static lists and strings that screens
 * use to hand data to one another, so a reader sees whatever was last written there. Most helpers
 * return quietly or log on null or failing input rather than throw.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.garnefen.animetv.anime247.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens, the tasks and the parsers.
 */
public class AppUtils {

    private static final String TAG = "Anime247";

    /** Cookie sent to the AH source (AppConfig.requestHeaders). */
    public static String sessionCookie = "";

    /** Public directory type the player downloads into. */
    public static String downloadDir = Environment.DIRECTORY_DOWNLOADS;

    /** Lowercase names of titles whose poster stays hidden in the lists. */
    public static ArrayList<String> hiddenPosterNames = new ArrayList<>();

    /** The seasons and episode lists the detail screen found, for EpisodeZFragment. */
    public static ArrayList<AnimeItem> animeItems = new ArrayList<>();
    /**
     * Shared by reference; nothing here replaces the list object, so every holder of it sees later
     * changes.
     */
    public static ArrayList<Movie> videoItems = new ArrayList<>();

    /**
     * Matches http or https followed by at least one non-space character, and is used with find
     * below, so surrounding text is allowed.
     */
    private static final Pattern HTTP_URL = Pattern.compile("https?://\\S+");
    /**
     * Matched as lowercase substrings, so a word anywhere inside the genre text counts, whatever
     * its case in the original.
     */
    private static final String[] ADULT_WORDS = {"18+", "sex", "hentai", "người lớn"};

    public static void logError(String message) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.e.
        Log.e(TAG, String.valueOf(message));
    }

    public static boolean isEmpty(String value) {
        // Whitespace-only input counts as empty: null and "  " both give true, while " a " gives
        // false.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static void showToast(Context context, String message) {
        // A null context shows nothing instead of throwing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastResource(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // A missing service reads as offline; context itself must not be null.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, and so does one that is present but not connected.
        return info != null && info.isConnected();
    }

    /**
     * Opens the detail screen of a title with extra "video"; the shared view is not animated. The screen is named, not
     * linked, so that the lists compile apart from the detail screen and the player.
     */
    public static void openDetailAnime(Activity activity, Movie movie, View sharedView) {
        // Returns silently on null input; sharedView is accepted but never used.
        if (activity == null || movie == null) {
            return;
        }
        // setClassName resolves the activity by name at run time, so a renamed or missing class
        // fails only when startActivity runs.
        Intent intent = new Intent().setClassName(activity, "com.garnefen.animetv.activities.DetailAnimeActivity");
        intent.putExtra("video", movie);
        activity.startActivity(intent);
        // Applies the enter and exit animations to this switch, which is why it must come right
        // after startActivity.
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /** Opens the player on a title's watch link, with extras "video" and "link". */
    public static void openPlayer(Activity activity, Movie movie, String link) {
        Intent intent = new Intent().setClassName(activity, "com.garnefen.animetv.watching.PlayerActivity");
        intent.putExtra("video", movie);
        // The link travels separately from the Movie, so the player gets the chosen link even when
        // it differs from the Movie's own.
        intent.putExtra("link", link);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public static void startActivityWithTransition(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a view, because its window token names the window whose keyboard is
        // hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses loads for a destroyed Activity, so late callbacks after destruction are
        // dropped here.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The default image shows while loading and again when the load fails.
        Glide.with(context).load(url).placeholder(R.drawable.img_default).error(R.drawable.img_default).into(imageView);
    }

    /** Drops brackets and doubled spaces from a badge text such as "[HD] Tập 5"; null gives "". */
    public static String removeSpecialWord(String text) {
        if (text == null) {
            return "";
        }
        // Example: "[HD] Tập 5" becomes " HD  Tập 5", then " HD Tập 5", then "HD Tập 5" after
        // trimming.
        return text.replaceAll("[\\[\\]()|]", " ").replaceAll("\\s+", " ").trim();
    }

    /** Milliseconds as H:MM:SS, or MM:SS under an hour. */
    public static String formatDuration(int millis) {
        // Negative input is clamped to 0, which gives "00:00".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, millis));
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        // Example: 3,725,000 ms is 3725 s, so h=1, m=2, s=5 and the result is "1:02:05"; 65,000 ms
        // gives "01:05".
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static void sendFeedbackEmail(Activity activity, String body) {
        // ACTION_SENDTO with a bare mailto: URI restricts the choice to email apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
        } catch (ActivityNotFoundException e) {
            // A failure to start is only logged; the user is shown nothing.
            logError(e.toString());
        }
    }

    /** Opens an app's store page, or a URL as it is. */
    public static void openApp(Context context, String packageOrUrl) {
        // Anything starting with "http" is opened as a URL, and anything else is treated as a
        // package name for the store's market scheme.
        String url = packageOrUrl.startsWith("http") ? packageOrUrl
                : "market://details?id=" + packageOrUrl;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageOrUrl));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    /** A VIEW intent for a web page, kept in a browser when one is installed. */
    public static Intent createViewIntent(PackageManager packageManager, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only builds the intent; the caller must start it.
        return intent;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // With a null context or a null array the check is skipped and true is returned; an empty
        // array also gives true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                // Stops at the first permission not granted.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean containsHttpUrl(String text) {
        return text != null && HTTP_URL.matcher(text).find();
    }

    /** Logs the app's signing-key hash (what Facebook login asks for). */
    public static void printSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; each signer's digest is logged on its own line,
                // Base64-encoded with no line breaks.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                logError("KeyHash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            logError(e.toString());
        }
    }

    public static boolean isExternalStorageMounted() {
        // True only for the read-write mounted state; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when a title's genre text names adult content. */
    public static boolean isAdultContent(String categories) {
        if (categories == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, for example the
        // dotless i of Turkish.
        String lower = categories.toLowerCase(Locale.ROOT);
        for (String word : ADULT_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** Whole days since the app was first installed. */
    public static long daysSinceInstall(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Truncates toward zero: 47 hours since install gives 1 day.
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installed);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found reports 0 days.
            return 0;
        }
    }

    /** "one-piece_tap-1" → "One Piece Tap 1": dashes and underscores become spaces, each word capitalized. */
    public static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder();
        // Example: "one-piece_tap-1" becomes "one piece tap 1" and splits into four words, each
        // then getting a capital first letter; text must not be null.
        for (String word : text.replaceAll("[-_]", " ").trim().split("\\s+")) {
            // Blank input splits into one empty string, which this skip turns into an empty
            // result.
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            // Only the first character changes and the rest keeps its case, so "tAP" becomes
            // "TAP".
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }
}
