/*
 * Switches the main pager to the Verify and Info tabs and checks what they show. The Verify tab
 * fills its text views only after a background lookup, so the test polls until the location
 * appears before reading the rest. The reported location is checked against the host's file
 * system. The Info tab shows fixed string resources.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Verify and Info tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void verifyTabShowsTheMachinesBusyBox() throws Exception {
        Activity activity = StartApp.launch().get();
        ((ViewPager) activity.findViewById(R.id.ui_pager)).setCurrentItem(1);
        // Page 1 is Verify, and this view stays empty until the lookup completes.
        TextView location = activity.findViewById(R.id.busyBoxLocationCheckTextView);
        // Polls up to 100 times at 100 ms, about 10 seconds, idling the main looper so results
        // posted back get applied.
        for (int i = 0; i < 100 && location.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.busybox_found), text(activity, R.id.busyBoxCheckTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.busyboxLocationLayout).getVisibility());
        // The shown location is a directory that must hold an executable busybox.
        assertTrue(new File(location.getText().toString(), "busybox").canExecute());
        assertTrue(text(activity, R.id.busyBoxVersionCheckTextView).startsWith("BusyBox v"));
        // The command list text must name uptime.
        assertTrue(text(activity, R.id.busyBoxCommandsCheckTextView).contains("uptime"));

        activity.findViewById(R.id.get_premium_button).performClick();
        // The premium button opens a dialog recognised by the same unlock button as the commands
        // help dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.unlock_pro_button));
    }

    @Test
    public void infoTabShowsWhatRootIsAndWhyToRoot() throws Exception {
        Activity activity = StartApp.launch().get();
        ((ViewPager) activity.findViewById(R.id.ui_pager)).setCurrentItem(2);

        // Page 2 is Info, whose texts come straight from string resources, so no waiting is
        // needed.
        assertEquals(activity.getString(R.string.what_is_root), text(activity, R.id.whatIsRootTextView));
        assertEquals(activity.getString(R.string.why_root), text(activity, R.id.whyToRootTextView));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
