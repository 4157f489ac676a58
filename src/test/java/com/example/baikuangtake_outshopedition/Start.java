/*
 * Runs the launcher activity in the simulated device and reports what it shows, using a test
 * method as its entry point, so the application and activity come from the manifest as on a
 * device. After the looper runs the posted startup work, the decor view is drawn into a bitmap of
 * its laid-out size and saved as PNG, and the first WebView found in the view tree supplies the
 * last loaded URL.
 */
package com.example.baikuangtake_outshopedition;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app in its host, Robolectric (mvn test -Dtest=Start). The
 * application comes from the manifest, the activity is the one it marks MAIN/LAUNCHER; its window
 * goes to target/start.png and the URL that the WebView loaded is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed in so the activity receives the same intent as a real
        // launch.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work queued during startup so the window is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory, so the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With no WebView in the tree, findWebView returns null and shadowOf fails.
        System.out.println(launcher.getSimpleName() + " started; the WebView loaded " + shadowOf(findWebView(root)).getLastLoadedUrl());
    }

    /**
     * Depth-first in child order, returning the first WebView found; a non-group view that is not
     * a WebView skips the loop and gives null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
