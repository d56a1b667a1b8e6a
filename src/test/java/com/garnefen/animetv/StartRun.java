/*
 * Drives the app from its launcher entry the way a device would, one screen at a time. start()
 * resolves the launcher activity from the manifest, builds each activity through Robolectric with
 * the intent that started it, and hands it to show(). show() lays out the decor view, saves a PNG
 * and walks the view tree through printTexts(). The loop follows the next started intent only
 * while it targets the app's own package, and the run must end on MainActivity. The 360x640 dp
 * qualifier and native graphics mode fix the size and real pixels of every PNG.
 */
package com.garnefen.animetv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StandIns.settle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInSites;

/**
 * The README's start command (mvn -B test -Dtest=StartRun): starts the stand-in sites, launches the app's launcher
 * activity as a device would, follows each activity it starts while the started one is the app's, lets the
 * background loads finish, then writes a PNG of each screen reached to target/start-N-Name.png and prints the texts
 * shown on it. -Dstubs.catalogue=FILE and -Dstubs.remoteConfig=FILE pick another catalogue and settings file.
 * Not named *Test, so the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("stand-in sites on 127.0.0.1:" + StandInSites.start());
        // setPackage limits the launcher query to this app, so a launcher activity of another
        // package is never picked.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertTrue("no launcher activity in the manifest", !launchers.isEmpty());
        // The first resolved launcher is taken, and setClassName makes the intent explicit, so
        // getComponent() is non-null and the loop can load its class by name.
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);

        int screen = 0;
        Activity activity = null;
        // A null intent, or one without a component, ends the walk, and so does a fifth screen:
        // screen counts from 1, so a chain that keeps forwarding stops after start-5.
        while (intent != null && intent.getComponent() != null && screen < 5) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so it has a
            // window and decor view to draw.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(activity, ++screen);
            // Returns the intent this activity started while being set up or settled, or null if
            // it started none.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent for another package, such as a browser, ends the walk and leaves activity
            // as the last app screen, which must be MainActivity.
            intent = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName()) ? next : null;
        }
        assertNotNull(activity);
        assertTrue("the start stopped at " + activity.getClass().getSimpleName(),
                activity.getClass().getSimpleName().equals("MainActivity"));
    }

    /** Lays the screen out, writes its PNG and prints the texts a person sees on it (shown and on the screen). */
    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured at exactly the decor's current size, so the layout and the bitmap below share
        // one width and height.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Settles again so work posted during the layout pass runs before the view is drawn.
        settle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name carries the order and the class, e.g. screen 2 in MainActivity gives
        // target/start-2-MainActivity.png; FileOutputStream fails if the target directory is
        // missing.
        File png = new File("target", "start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png.getPath() + ")");
        printTexts(root);
    }

    /**
     * Depth-first walk in child order that prints each non-empty TextView text, indented two
     * spaces.
     */
    private static void printTexts(View view) {
        // isShown() is false when this view or any ancestor is not visible, so one hidden group
        // cuts off its whole subtree.
        if (!view.isShown()) return;
        // getGlobalVisibleRect returns false for a view clipped out entirely, such as a row
        // scrolled off the window, so only text actually on the screen is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
