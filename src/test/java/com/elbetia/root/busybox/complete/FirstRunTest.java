/*
 * Walks the first-launch flow. The welcome dialog's positive button brings up a consent dialog,
 * and that dialog's privacy link opens a page that loads a bundled HTML asset. Its positive button
 * stores uxEnabled and, while its checkbox stays ticked, turns tracking on. Tracking is judged
 * from the shared AnalyticsClient's records, which are cleared just before the consent click so
 * only calls it triggers count. The static click helper is also used by other tests.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.CheckBox;

import analytics.AnalyticsClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The first-run welcome and consent dialogs, and the privacy policy page. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * getInstance returns one shared client whose records may already hold entries from the
     * launch, so each test clears them before the step it checks.
     */
    private final AnalyticsClient analytics = AnalyticsClient.getInstance();

    @Test
    public void consentEnablesTrackingAndTracksTheRatingText() throws Exception {
        Activity activity = StartApp.launch().get();
        // The first dialog after launch is the welcome dialog, and confirming it shows the consent
        // dialog read next.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.first_launch_title), shadowOf(consent).getTitle().toString());

        consent.findViewById(R.id.privacy_policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The captured intent is replayed into a separately built activity, because a started
        // activity is only recorded, not run.
        AppCompatActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy), page.getSupportActionBar().getTitle());
        assertEquals("file:///android_asset/help/privacypolicy.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Reads the asset itself to check that the policy text mentions analytics, not only that
        // its URL was loaded.
        assertTrue(new String(page.getAssets().open("help/privacypolicy.html").readAllBytes()).contains("analytics"));

        analytics.records.clear();
        click(consent, DialogInterface.BUTTON_POSITIVE);
        // The rating record arrives after the click returns. The loop polls up to 50 times at 100
        // ms, about 5 seconds, idling the main looper each round to run anything posted back.
        for (int i = 0; i < 50 && !analytics.records.contains("Rating: "); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The false default makes a missing key fail, so the preference must have been written as
        // true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("uxEnabled", false));
        assertTrue(analytics.records.contains("enableTracking"));
        assertTrue(analytics.records.contains("Rating: "));
    }

    @Test
    public void withoutConsentNothingIsEnabled() throws Exception {
        Activity activity = StartApp.launch().get();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) consent.findViewById(R.id.alertPref)).setChecked(false);

        analytics.records.clear();
        click(consent, DialogInterface.BUTTON_POSITIVE);
        // Nothing is expected to appear, so a fixed half-second wait plus one idle gives late work
        // a chance to show before absence is asserted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The true default means this passes only if consent explicitly wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("uxEnabled", true));
        assertFalse(analytics.records.contains("enableTracking"));
        assertFalse(analytics.records.contains("Rating: "));
    }

    /**
     * Accepts both the framework AlertDialog and the support-library AlertDialog, and any other
     * Dialog type throws ClassCastException. Idling afterwards runs the handlers and dialogs the
     * click posted.
     */
    static void click(Dialog dialog, int button) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
