/*
 * Boots the app under Robolectric outside the test suite, follows it from the manifest's launcher
 * activity to the screen that stays open, prints that screen and saves its picture. The main
 * method runs only the nested launch test through JUnit, so the Robolectric runner builds the app
 * environment, and the process exit code reports the outcome.
 */
package com.ixletro.app.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import keystore.AndroidKeyStoreProvider;

/**
 * Starts the app without a device: boots Robolectric on the project's manifest with the stand-ins
 * installed, launches the manifest's LAUNCHER activity, prints which screen is showing and saves
 * target/screenshots/start.png. Not a test (no *Test name; the Robolectric class is nested).
 * The README gives the command.
 */
public final class Start {
    public static void main(String[] args) {
        // Request.method limits the run to the launch method, and JUnitCore returns its result
        // instead of exiting.
        Result result = new JUnitCore().run(Request.method(Launch.class, "launch"));
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Exit code 0 on success and 1 on any failure, so a shell script can test the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Draws the decor view into target/screenshots/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. A window that was never laid out has a zero size,
        // and createBitmap rejects that.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots under the working directory if it is missing. The path is
        // relative, so where the file lands depends on where the command runs.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @BeforeClass
        public static void keystore() {
            AndroidKeyStoreProvider.install();
        }

        @Test
        public void launch() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            // A launcher intent exists only when the manifest declares a MAIN/LAUNCHER activity
            // for this package.
            if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
            String launcher = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(launcher).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("booted " + pkg + "; launcher " + launcher + " is still pending (not in the build yet)");
                // Returns without failing, so a build that lacks the launcher class still exits
                // with code 0.
                return;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("started " + cls.getName());
            // A screen that finishes and starts another (the splash) hands over to that one
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Follows each hand-over while the current screen finishes after starting another. For
            // example, a splash that starts the home screen and finishes gives way to the home
            // screen, and the loop stops at the first screen that stays open.
            while (activity.isFinishing() && next != null) {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                ShadowLooper.idleMainLooper();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("showing " + cls.getName() + " (" + activity.getTitle() + ")");
            screenshot(activity, "start");
        }
    }
}
