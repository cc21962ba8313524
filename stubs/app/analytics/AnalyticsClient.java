/*
 * Stand-in for the analytics SDK's client: it sends nothing and records what it is given, in
 * records and in the log.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsClient {
    private static final AnalyticsClient instance = new AnalyticsClient();
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static AnalyticsClient getInstance() {
        return instance;
    }

    public AnalyticsClient initialize(Context context, String apiKey) {
        record("initialize " + apiKey);
        return this;
    }

    public AnalyticsClient enableTracking(Context context) {
        record("enableTracking");
        return this;
    }

    public void logEvent(String event, String detail) {
        record(event + ": " + detail);
    }

    private void record(String what) {
        records.add(what);
        Log.i("AnalyticsClient", what);
    }
}
