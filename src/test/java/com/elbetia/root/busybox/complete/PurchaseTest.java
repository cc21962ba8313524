/*
 * Checks the Donation and Support buttons against PlayBilling. An instance is built from the
 * application before launch so the app can reach it, and answerPaid makes it report a paid
 * purchase. finishPurchase completes the flow the button started and returns the started request.
 * Outcomes are read from the toast, from the purchased flag in default preferences, and from the
 * static InterstitialAd.shown counter for whether ads still appear.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standins.PlayBilling;

/** Support and Donation purchases through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void unpaidDonationFails() throws Exception {
        // Created before the launch and never told to answer paid, so the donation ends unpaid.
        PlayBilling billing = new PlayBilling(RuntimeEnvironment.getApplication());
        Activity activity = StartApp.launch().get();

        activity.findViewById(R.id.btnDonation).performClick();
        // The flow runs under request code 2012, and the first requested SKU is the donation
        // item's.
        assertEquals(2012, billing.finishPurchase(activity).requestCode);
        assertEquals("bbx.499", billing.requestedSkus.get(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase Failed"));
        assertFalse(purchased(activity));
    }

    @Test
    public void withoutBillingServiceTheSupportPurchaseFails() throws Exception {
        // No PlayBilling is created in this test, so the support purchase has nothing to reach and
        // must fail.
        Activity activity = StartApp.launch().get();

        activity.findViewById(R.id.btnSupport).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase Failed"));
        assertFalse(purchased(activity));
    }

    @Test
    public void paidSupportMarksPurchasedAndStopsAds() throws Exception {
        PlayBilling billing = new PlayBilling(RuntimeEnvironment.getApplication());
        billing.answerPaid();
        // The counter is static and carries over between tests, so it is compared against a
        // snapshot rather than zero.
        int shown = InterstitialAd.shown;
        ActivityController<? extends Activity> controller = StartApp.launch();
        Activity activity = controller.get();
        // The launch shows exactly one interstitial while unpurchased.
        assertEquals(shown + 1, InterstitialAd.shown);

        activity.findViewById(R.id.btnSupport).performClick();
        billing.finishPurchase(activity);
        assertEquals("bbx.299", billing.requestedSkus.get(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Success!"));
        assertTrue(purchased(activity));

        // Once purchased, a pause and resume must not show another interstitial.
        controller.pause().resume();
        assertEquals(shown + 1, InterstitialAd.shown);
    }

    private static boolean purchased(Activity activity) {
        // Defaults to false, so an unwritten flag counts as not purchased.
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(StoreConstants.purchasedState, false);
    }
}
