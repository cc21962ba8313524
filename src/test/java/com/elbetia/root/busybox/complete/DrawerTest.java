/*
 * Drives the navigation drawer of a freshly launched app and checks where each item leads. The
 * rating dialog either opens the app's own store page or starts a mail listing the checked
 * reasons. The store-link items and the drawer header each start a market view, and About shows
 * the version text. Every item is fired through open, which runs the menu action and idles the
 * main looper before the newest dialog is read. Started activities are then taken one at a time
 * from the activity's queue, so each assertion sees the intent of the step just before it.
 */
package com.elbetia.root.busybox.complete;

import static com.elbetia.root.busybox.complete.FirstRunTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's own dialogs and store links. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void rateUsWithFourStarsOrMoreOpensTheStorePage() throws Exception {
        Activity activity = StartApp.launch().get();
        Dialog rate = open(activity, R.id.rate_us);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 falls in the four-or-more branch, so the positive button must start a
        // market details view for the app's own package rather than a mail.
        click(rate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsWithFewerStarsMailsTheCheckedReasons() throws Exception {
        Activity activity = StartApp.launch().get();
        Dialog rate = open(activity, R.id.rate_us);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(2);
        ((CheckBox) rate.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) rate.findViewById(R.id.checkBox3)).setChecked(true);
        // With rating 2, boxes 1 and 3 checked and box 2 left clear, the body must hold the two
        // checked labels in box order, comma-separated inside brackets. A label appearing between
        // them would break the match.
        click(rate, DialogInterface.BUTTON_POSITIVE);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:support@apps.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(
                "[Some functionality is broken, Don't like App design & user experience]"));
    }

    @Test
    public void storeLinkItemsOpenTheirPages() throws Exception {
        Activity activity = StartApp.launch().get();

        // This item shows no dialog, so open's return value is ignored and only the started market
        // search is checked.
        open(activity, R.id.nav_more_apps);
        assertEquals("market://search?q=" + StoreConstants.rootEssentialsPublisherName, nextPage(activity));

        // The commands help dialog carries an unlock button that must lead to the pro package's
        // page, the same page the header tap leads to below.
        open(activity, R.id.commands_help).findViewById(R.id.unlock_pro_button).performClick();
        assertEquals("market://details?id=" + StoreConstants.proPackageName, nextPage(activity));

        click(open(activity, R.id.nav_bloatware_cleaner), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + StoreConstants.appManagerPackageName, nextPage(activity));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Header view 0 is the drawer header, and tapping it also opens the pro package page.
        assertEquals("market://details?id=" + StoreConstants.proPackageName, nextPage(activity));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        Activity activity = StartApp.launch().get();
        Dialog about = open(activity, R.id.about);
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        assertTrue(about.isShowing());
    }

    /**
     * Runs the item's action as if tapped and idles so posted work and dialog shows complete. It
     * then returns the newest dialog, which is an older one or null when the item shows none.
     */
    private static Dialog open(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next start. It
     * throws NullPointerException when nothing was started.
     */
    private static String nextPage(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }
}
