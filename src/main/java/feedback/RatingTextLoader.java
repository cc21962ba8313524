/*
 * Reads the same preferences file and key that RateDialogBuilder writes, so it sees "rate",
 * "later" or "never" as soon as the dialog stores one.
 */
package feedback;

import android.app.Activity;
import android.content.Context;

/**
 * Reads the answer the user gave the rate prompt, as text (empty when none).
 */
public class RatingTextLoader {
    private final Activity activity;

    public RatingTextLoader(Activity activity) {
        this.activity = activity;
    }

    public String load() {
        return activity.getSharedPreferences(RateDialogBuilder.PREFS, Context.MODE_PRIVATE)
                .getString(RateDialogBuilder.ANSWER, "");
    }
}
