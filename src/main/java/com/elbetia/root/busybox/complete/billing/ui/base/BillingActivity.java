/*
 * A subclass calls getBillingHelper().purchase with a product id. Either the store's buy flow
 * starts and its result later reaches onActivityResult, or purchase calls onActivityResult itself
 * with a cancelled result and no data, so one handler sees both outcomes. showMessage is a long
 * toast for reporting results.
 */
package com.elbetia.root.busybox.complete.billing.ui.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import debug.DebugLog;
import vending.BillingService;

/**
 * Base of the activities that sell in-app products through the Play billing service. The
 * subclass binds the service into {@link #billingService}; the answer of a purchase reaches
 * onActivityResult with request code {@link #PURCHASE_REQUEST}.
 */
public class BillingActivity extends AppCompatActivity {
    public static final int PURCHASE_REQUEST = 2012;
    protected BillingService billingService;
    private final BillingHelper billingHelper = new BillingHelper();

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Inner class, so it can read the activity's billingService and start the flow for a result on
     * this activity.
     */
    public class BillingHelper {
        /**
         * Starts the store's buy flow for an in-app product; without a service or a buy intent
         * the purchase ends as failed.
         */
        public void purchase(String sku) {
            if (billingService != null) {
                try {
                    Bundle buy = billingService.getBuyIntent(3, getPackageName(), sku, "inapp", "");
                    PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
                    // Only a response code of 0 with a non-null buy intent starts the flow; any
                    // other answer falls through to the cancelled result below.
                    if (buy.getInt("RESPONSE_CODE") == 0 && buyIntent != null) {
                        startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
                        return;
                    }
                } catch (RemoteException | IntentSender.SendIntentException e) {
                    DebugLog.log(e.toString());
                }
            }
            // Reached when there is no service, the service refused, or a call threw; the null
            // data tells the handler that no purchase data exists.
            onActivityResult(PURCHASE_REQUEST, RESULT_CANCELED, null);
        }
    }
}
