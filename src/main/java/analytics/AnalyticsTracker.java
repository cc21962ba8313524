/*
 * Names each app event and hands it, with a short detail string, to the shared analytics client
 * through the one private track method. enableTracking gives that client the application context
 * of the activity it is passed. Events with nothing to add send an empty detail rather than null.
 */
package analytics;

import android.app.Activity;
import android.content.Context;

/**
 * The app's analytics events, each handed to the analytics client.
 */
public class AnalyticsTracker {

    public static void enableTracking(Activity activity) {
        AnalyticsClient.getInstance().enableTracking(activity.getApplicationContext());
    }

    public static void trackAppOpen(Context context) {
        track("App Open", "");
    }

    public static void trackSideloadInstall(Context context) {
        track("Install", "sideload");
    }

    public static void trackPlayStoreInstall(Context context) {
        track("Install", "Play Store");
    }

    public static void trackRating(Context context, String rating) {
        track("Rating", rating);
    }

    public static void trackPromoShown(Context context, String packageName) {
        track("Promo Shown", packageName);
    }

    public static void trackPromoClick(Context context, String packageName) {
        track("Promo Click", packageName);
    }

    public static void trackPurchaseSuccess(Context context) {
        track("Purchase", "success");
    }

    public static void trackPurchaseFailed(Context context) {
        track("Purchase", "failed");
    }

    public static void trackUpgradeClick(Context context) {
        track("Upgrade Click", "");
    }

    /**
     * Every public method ends here, so an event name and its detail are the only things this
     * class ever passes to the client.
     */
    private static void track(String event, String detail) {
        AnalyticsClient.getInstance().logEvent(event, detail);
    }
}
