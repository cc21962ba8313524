/*
 * Stand-in for Google Play's billing service. It hands out a buy intent for any product and its
 * buy screen ends unpaid (canceled); only a test's own call to answerPaid() makes it end paid.
 */
package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

import vending.BillingService;

public class PlayBilling extends BillingService.Stub {
    public final List<String> requestedSkus = new ArrayList<>();
    private final Application application;
    private boolean paid;

    /** Binds the stand-in for the app's billing intent. */
    public PlayBilling(Application application) {
        this.application = application;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), this);
    }

    public void answerPaid() {
        paid = true;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Any sku is accepted; Play answers unavailable or already owned items with an error code.
        requestedSkus.add(sku);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** Plays the buy screen the activity started for result: it ends paid or canceled. */
    public ShadowActivity.IntentSenderRequest finishPurchase(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The result Intent is empty even when paid; Play's carries the purchase data and
        // signature.
        shadowOf(activity).callOnActivityResult(request.requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        return request;
    }
}
