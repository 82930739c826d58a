/*
 * Drives a full app start under Robolectric with native graphics, recording each screen it
 * reaches. The loop renders the current activity to a PNG, then polls the main looper for up to 30
 * s for the next activity that screen starts, and builds that activity. It goes through at most
 * two screens and stops early on reaching MainActivity. The list of screens, headed by the backend
 * address, is written to a text file and printed. The test passes only if the last screen is
 * MainActivity.
 */
package ar.com.dorravan.doc24.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ar.com.dorravan.doc24.android.activities.MainActivity;
import ar.com.dorravan.doc24.android.activities.SplashActivity;

/**
 * The README's start command (not part of the test run): launches the app from SplashActivity
 * against the backend stand-in, follows it to the main screen, and saves a screenshot of each
 * screen under target/launch/ with the list of screens in target/launch/screens.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        File dir = new File("target/launch");
        dir.mkdirs();
        StringBuilder screens = new StringBuilder("backend " + TestApp.backendUrl() + "\n");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two steps cover the splash and the screen it opens; a longer chain ends on a screen
        // other than MainActivity and fails the final assertion.
        for (int step = 0; step < 2; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            screens.append(save(screen, dir)).append('\n');
            if (screen instanceof MainActivity) break;
            Intent next = null;
            // Each pass idles the looper so the screen's posted work and callbacks can run, then
            // checks for a started activity; the 100 ms sleep sits in the loop's update clause.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) break;
            // The class is taken from the intent's component, and the activity is built with that
            // same intent so its extras reach the new screen.
            screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        try (FileWriter w = new FileWriter(new File(dir, "screens.txt"))) { w.write(screens.toString()); }
        System.out.print(screens);
        assertTrue(screen instanceof MainActivity);
    }

    private static String save(Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly the bitmap's 480 by 800 size so that
        // the draw fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a screen reached twice overwrites its
        // earlier picture.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return activity.getClass().getSimpleName() + " " + png.getPath();
    }
}
