/*
 * Starts the app for a person to look at rather than checking it. start runs the MakerServer,
 * launches the launcher activity and waits for background downloads. It then saves PNG images of
 * the window and of any showing dialog under target, and prints the visible texts they hold. The
 * static launch method is what every other test uses to start the app. Native graphics mode makes
 * drawing produce real pixels for the images.
 */
package com.elbetia.root.busybox.complete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standins.MakerServer;

/**
 * The start command (README): launches the app as Android does, under Robolectric, with the
 * maker's server stand-in serving; writes PNGs of the window (and of a dialog that shows) under
 * target/ and prints the texts on screen. Its name keeps it out of the default `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Starts the manifest's MAIN/LAUNCHER activity and runs it to resumed with the main looper idle. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity. A package without one yields null, and
        // the next line then throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException when the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Running posted work here means dialogs shown from onCreate or onResume are already up
        // when callers look.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        MakerServer.start();
        try {
            Activity activity = launch().get();
            Thread.sleep(1000); // the update feed's and the promo's downloads
            // The real sleep lets background threads finish, and this looper time then runs their
            // posted results and delayed work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            save(activity.getWindow().getDecorView(), "start-window.png");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), "start-dialog.png");
            }
        } finally {
            // Stopping in finally keeps the server from outliving a failed launch.
            MakerServer.stop();
        }
    }

    private static void save(View view, String name) throws Exception {
        // Sizes are clamped to 1 because Bitmap.createBitmap rejects zero, so a view never laid
        // out gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the working directory, which
        // must already exist.
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + " shows:");
        printTexts(view);
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews print, and buttons and edit fields count since they
        // extend TextView. Children are visited in index order, so output follows the view tree
        // depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
