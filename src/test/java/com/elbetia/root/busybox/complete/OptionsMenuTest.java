/*
 * Covers the options menu items. Export first asks for storage under request code 112, then shows
 * a dialog whose one EditText holds the target path. Its positive button writes a zip of the
 * bundled arm binary and reports success or failure by toast. Settings starts SettingsActivity,
 * whose first row toggles uxEnabled, and Share starts a SENDTO intent carrying the store link. The
 * export helpers find the path field by walking the newest dialog's views, so they only work once
 * that dialog is shown.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.busybox.BusyboxPaths;
import com.busybox.SettingsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu: export zip, settings, share. */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void exportAsksForStorageThenWritesTheBundledBinary() throws Exception {
        MainActivity activity = (MainActivity) StartApp.launch().get();
        shadowOf(activity).clickMenuItem(R.id.action_zip);
        // The same code 112 is passed back below, so the app matches the result to this request.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The grant is made before the callback, so any permission check the app runs while
        // handling the result passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        EditText path = exportPath();
        // The field is pre-filled with a zip file name under the export directory.
        assertEquals(BusyboxPaths.getExportDir() + "/busybox-1.35.0.zip", path.getText().toString());
        // A fresh temp directory gives a writable target with no older output in it.
        File zip = new File(Files.createTempDirectory("export").toFile(), "busybox.zip");
        export(path, zip.getPath());
        assertEquals(activity.getString(R.string.toast_export_success), ShadowToast.getTextOfLatestToast());
        try (ZipFile written = new ZipFile(zip)) {
            // The zip must hold exactly one entry, named busybox, whose bytes equal the arm static
            // binary asset.
            assertEquals(1, written.size());
            assertArrayEquals(activity.getAssets().open("arm/static/bin/busybox").readAllBytes(), written.getInputStream(written.getEntry("busybox")).readAllBytes());
        }
    }

    @Test
    public void exportToAMissingFolderFailsAndAnEmptyPathWritesNothing() throws Exception {
        Activity activity = StartApp.launch().get();
        // Granting before the click lets the menu item go straight to the path dialog without a
        // permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(activity).clickMenuItem(R.id.action_zip);
        // A parent folder that does not exist makes the write fail, and the failure must surface
        // as the error toast.
        export(exportPath(), "/nonexistent-folder/busybox.zip");
        assertEquals(activity.getString(R.string.toast_export_error), ShadowToast.getTextOfLatestToast());

        // Clearing toasts makes the null check below concern only the empty-path export.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_zip);
        export(exportPath(), "");
        // An empty path must show neither the success toast nor the error toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void settingsCheckboxChangesUxEnabled() throws Exception {
        Activity activity = StartApp.launch().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ListView list = screen.findViewById(android.R.id.list);
        // Row 0 toggles uxEnabled: the first click must store true and the second false. Each
        // default is the opposite of the expected value, so a missing key fails.
        shadowOf(list).performItemClick(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("uxEnabled", false));
        shadowOf(list).performItemClick(0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("uxEnabled", true));
    }

    @Test
    public void shareSendsTheStoreLinkByMail() throws Exception {
        Activity activity = StartApp.launch().get();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Share must go out as SENDTO, with text holding the store details link for the app's
        // package.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.elbetia.root.busybox.complete"));
    }

    private static EditText exportPath() {
        // Searches the decor view of whichever dialog was shown last.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Searches depth-first: the view itself first, then each child in index order. The first
     * EditText found is returned, and null means the tree has none. The loop condition also ends
     * at once for a view that is not a group.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Replaces the field's text, then presses the support-library dialog's positive button. It
     * idles so the export and its toast complete before the caller asserts.
     */
    private static void export(EditText path, String to) {
        path.setText(to);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
