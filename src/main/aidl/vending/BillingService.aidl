package vending;

import android.os.Bundle;

// The Play billing service, with the one call the purchase flow makes.
interface BillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);
}
