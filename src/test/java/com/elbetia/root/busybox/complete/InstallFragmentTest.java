/*
 * Exercises the Install tab's buttons. Install and uninstall run after confirm dialogs on a
 * background thread named BusyBoxInstaller, and their results are checked on the file system of
 * the machine running the test. The shell button copies a binary into the app's data directory and
 * sends a terminal intent, falling back to a toast and a market page when that intent cannot be
 * resolved. The order is fixed: confirm to start the job, join the thread, then advance the looper
 * to see the dialogs the job updates.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Install tab's jobs on the device stand-in (stubs/device.sh). */
@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {
    /**
     * Read with java.io.File, so it refers to the host's file system.
     */
    private final File installed = new File("/system/xbin/busybox");

    @Test
    public void installThenUninstallThroughTheDialogs() throws Exception {
        Activity activity = StartApp.launch().get();

        activity.findViewById(R.id.btnInstall).performClick();
        // Confirms the install prompt and returns the progress dialog, whose title later changes
        // in place.
        SweetAlertDialog progress = confirmLatestDialog();
        // Only threads alive at this call are waited on.
        joinInstaller();
        assertTrue(installed.canExecute());
        // Four seconds of looper time run the delayed posts that set the success title and show
        // the donate dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(activity.getString(R.string.install_successful), progress.getTitleText());
        // Confirming the success dialog makes the donate dialog the newest one.
        SweetAlertDialog donate = confirmLatestDialog();
        assertEquals(activity.getString(R.string.please_donate), donate.getTitleText());

        activity.findViewById(R.id.btnUninstall).performClick();
        // Returns the dialog that reports the uninstall result, read right after the thread
        // finishes.
        SweetAlertDialog done = confirmLatestDialog();
        joinInstaller();
        assertFalse(installed.exists());
        assertEquals(activity.getString(R.string.uninstall_successful), done.getTitleText());
    }

    @Test
    public void shellSendsTheTerminalIntentOrFallsBackToTheMarket() throws Exception {
        Activity activity = StartApp.launch().get();
        File dataDir = new File("/data/data/com.elbetia.root.busybox.complete");
        // Deleting the copy first forces the click to copy it again, so the checks below test this
        // run's copy.
        new File(dataDir, "busybox").delete();

        activity.findViewById(R.id.btnBusyBoxShell).performClick();
        assertTrue(new File(dataDir, "busybox").canExecute());
        // After the copy, the data directory must not be writable by others.
        assertFalse(Files.getPosixFilePermissions(dataDir.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        Intent terminal = shadowOf(activity).getNextStartedActivity();
        assertEquals("jackpal.androidterm.RUN_SCRIPT", terminal.getAction());
        assertTrue(terminal.getStringExtra("jackpal.androidterm.iInitialCommand").contains("./busybox --list"));

        // Registers an activity that answers market VIEW intents, then turns on activity checking
        // so starts that nothing resolves throw ActivityNotFoundException. The terminal intent now
        // fails, and the app must fall back.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnBusyBoxShell).performClick();
        // The fallback toast names the terminal app, and the market intent that follows points at
        // that app's package.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Terminal Emulator"));
        assertEquals("market://details?id=com.ksharkapps.androidterminal",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Taps the confirm button of the dialog on top and returns the dialog on top after it. */
    private static SweetAlertDialog confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Thread.getAllStackTraces gives a snapshot of live threads, and each one bearing the
     * installer's name is joined for up to 20 seconds. If no such thread exists, nothing is waited
     * for. After a timeout the test goes on to its assertions.
     */
    private static void joinInstaller() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BusyBoxInstaller")) {
                thread.join(20000);
            }
        }
    }
}
