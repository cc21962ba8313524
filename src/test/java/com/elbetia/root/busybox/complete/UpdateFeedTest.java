/*
 * Tests how the app uses the feed it fetches from the MakerServer at launch. Feed values go into
 * the private Updater preferences and a notification is posted. A promo dialog shows on later
 * launches until its positive button is pressed, and showAds there decides whether an interstitial
 * shows. Check update compares the stored version with the app's own and offers the store page
 * when the app is behind. Each test starts the server as needed and stopServer stops it
 * afterwards. Real sleeps cover background downloads, and main looper idling runs what they post
 * back.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standins.MakerServer;

/** The update feed, the promo and "check update", against the maker's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFeedTest {
    /**
     * Read through the application, so it sees the same file the app writes, and it starts empty
     * in each test.
     */
    private final SharedPreferences updater =
            RuntimeEnvironment.getApplication().getSharedPreferences("Updater", Context.MODE_PRIVATE);

    /**
     * Runs after every test, including those that never started the server or had already stopped
     * it.
     */
    @After
    public void stopServer() {
        MakerServer.stop();
    }

    @Test
    public void feedFillsTheUpdaterPreferencesAndNotifies() throws Exception {
        MakerServer.start();
        // Waits until a notification shows the feed was handled.
        Activity activity = launchAndWaitForFeed();

        assertEquals("com.example.filebrowser", updater.getString("promoPackage", null));
        assertEquals("Yes", updater.getString("showAds", null));
        assertTrue(updater.getString("promoText", "").startsWith("Try our file browser"));
        // The first launch must post exactly one notification.
        assertEquals(1, shadowOf(notifications(activity)).getAllNotifications().size());

        // With the server down, the next launch cannot fetch the feed again and overwrite the
        // showAds value set next.
        MakerServer.stop();
        updater.edit().putString("showAds", "No").commit();
        int shown = InterstitialAd.shown;
        StartApp.launch();
        // showAds set to No means the launch shows no interstitial, so the static counter stays at
        // its snapshot.
        assertEquals(shown, InterstitialAd.shown);
    }

    @Test
    public void promoOnALaterStartShowsUntilTriedNow() throws Exception {
        MakerServer.start();
        // The first launch only fetches and stores the promo, and the promo dialog comes on a
        // later launch.
        launchAndWaitForFeed();

        Dialog later = waitForPromo(StartApp.launch().get());
        // The dialog must show the stored promo text and a banner decoded into a bitmap.
        assertEquals(updater.getString("promoText", null), ((TextView) later.findViewById(R.id.promo_text)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) later.findViewById(R.id.promo_banner)).getDrawable()).getBitmap());
        // The neutral button defers the promo, so it must return on the next launch.
        click(later, DialogInterface.BUTTON_NEUTRAL);

        Activity third = StartApp.launch().get();
        click(waitForPromo(third), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.filebrowser", shadowOf(third).getNextStartedActivity().getDataString());
        // The positive button writes displayPromo as false, and the true default makes a missing
        // key fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(third).getBoolean("displayPromo", true));
    }

    @Test
    public void withTheServerDownTheAppStartsWithoutPromo() throws Exception {
        // No server is started, so both launches' fetches fail, and the second launch is the one
        // that would show a promo.
        StartApp.launch();
        Activity second = StartApp.launch().get();
        // Looper time runs delayed work, the real second lets the failed downloads end, and the
        // final idle runs anything they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(second.isFinishing());
        assertFalse(updater.contains("promoText"));
        // No shown dialog may be a promo, which is recognised by its promo_text view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(null, dialog.findViewById(R.id.promo_text));
        }
    }

    @Test
    public void checkUpdateAnswersNotUpdatedOrUpdated() throws Exception {
        Activity activity = StartApp.launch().get();

        // With the stored version at 2 the app reports itself out of date, and at 1 it reports
        // itself up to date.
        updater.edit().putString("version", "2").commit();
        checkUpdate(activity);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.you_are_not_updated_title), shadowOf(answer).getTitle().toString());
        // The positive button of the out-of-date answer opens the app's own store page.
        click(answer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        updater.edit().putString("version", "1").commit();
        checkUpdate(activity);
        assertEquals(activity.getString(R.string.you_are_updated_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Handles only the framework AlertDialog; any other dialog type throws ClassCastException.
     */
    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires check update as a drawer tap and idles so the answer dialog is showing on return.
     */
    private static void checkUpdate(Activity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.check_update, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity launchAndWaitForFeed() throws Exception {
        Activity activity = StartApp.launch().get();
        // Polls up to 100 times at 100 ms, about 10 seconds, without idling the looper. It returns
        // even if no notification came, leaving the callers' assertions to fail.
        for (int i = 0; i < 100 && shadowOf(notifications(activity)).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(100);
        }
        return activity;
    }

    private static NotificationManager notifications(Activity activity) {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Dialog waitForPromo(Activity activity) throws Exception {
        // One second of looper time first runs any delayed show. Up to 100 rounds of a 100 ms
        // sleep and an idle then look for a showing dialog with promo_text, and AssertionError is
        // thrown after about 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.promo_text) != null) {
                return dialog;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no promo dialog");
    }
}
