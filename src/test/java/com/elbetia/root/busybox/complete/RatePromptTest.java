/*
 * Counts launches and resumes toward the rate prompt, identified by its dialog title. Robolectric
 * gives each test a fresh application with empty preferences, so both counters start at zero in
 * every test. The negative button, Never, must silence both prompts for good.
 */
package com.elbetia.root.busybox.complete;

import static com.elbetia.root.busybox.complete.FirstRunTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate prompts: after 5 launches, after 8 resumes, never again after Never. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    @Test
    public void launchPromptShowsAtTheFifthLaunchAndNeverStopsIt() throws Exception {
        // Launches one to four must not show the prompt, and the fifth must.
        for (int launch = 1; launch < 5; launch++) {
            StartApp.launch();
            assertFalse(ratePromptShowing());
        }
        StartApp.launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Storage Booster", shadowOf(prompt).getTitle().toString());
        click(prompt, DialogInterface.BUTTON_NEGATIVE);

        ActivityController<? extends Activity> controller = StartApp.launch();
        // The sixth launch plus ten resumes push the resume count past eight. Silence here
        // therefore shows that Never stops the resume prompt as well.
        for (int resume = 0; resume < 10; resume++) {
            controller.pause().resume();
            assertFalse(ratePromptShowing());
        }
    }

    @Test
    public void resumePromptShowsAtTheEighthResume() throws Exception {
        ActivityController<? extends Activity> controller = StartApp.launch();
        // The launch itself counts as the first resume, so the loop covers resumes two to seven
        // and the call below is the eighth.
        for (int resume = 2; resume < 8; resume++) {
            controller.pause().resume();
            assertFalse(ratePromptShowing());
        }
        controller.pause().resume();
        assertEquals("Rate Storage Booster", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static boolean ratePromptShowing() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Handles a null dialog and a null title, since String.valueOf turns a null title into the
        // text "null".
        return latest != null && latest.isShowing() && "Rate Storage Booster".equals(String.valueOf(shadowOf(latest).getTitle()));
    }
}
