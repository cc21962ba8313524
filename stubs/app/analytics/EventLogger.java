/*
 * Stand-in for the analytics SDK's event logger: hands the event to the recording client.
 */
package analytics;

import android.content.Context;

public class EventLogger {
    public static void logEvent(Context context, String event) {
        AnalyticsClient.getInstance().logEvent("Event", event);
    }
}
