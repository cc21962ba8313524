/*
 * Callers set the thresholds and the five texts, then call showIfNeeded on each counted event.
 * Both thresholds default to 0, so an unconfigured builder prompts on the first call. The count
 * and its start time live under countKey and countKey plus "Since", so a subclass with another key
 * keeps its own count but shares PREFS and ANSWER with this class and with RatingTextLoader.
 */
package feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating once the app was launched often enough over enough days. The count,
 * the day counting started and the user's answer ("rate", "later" or "never") are kept in
 * preferences; "rate" and "never" stop every prompt, "later" starts the count again.
 */
public class RateDialogBuilder {
    static final String PREFS = "rate_dialog";
    static final String ANSWER = "answer";
    /**
     * Milliseconds in one day, as a long, so that days times DAY is computed in long and does not
     * overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Activity activity;
    private final String countKey;
    private int daysUntilPrompt;
    private int launchesUntilPrompt;
    private String title, message, rate, later, never;

    public RateDialogBuilder(Activity activity) {
        this(activity, "launches");
    }

    RateDialogBuilder(Activity activity, String countKey) {
        this.activity = activity;
        this.countKey = countKey;
    }

    public void setDaysUntilPrompt(int days) {
        daysUntilPrompt = days;
    }

    public void setLaunchesUntilPrompt(int launches) {
        launchesUntilPrompt = launches;
    }

    public void setTexts(String title, String message, String rate, String later, String never) {
        this.title = title;
        this.message = message;
        this.rate = rate;
        this.later = later;
        this.never = never;
    }

    /** Counts this launch, then shows the dialog if both thresholds are met and no prompt was stopped. */
    public void showIfNeeded() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String answer = prefs.getString(ANSWER, "");
        if (answer.equals("rate") || answer.equals("never")) {
            return;
        }
        long now = System.currentTimeMillis();
        // The first counted call stores now, which fixes the start of the waiting period until
        // "later" clears it.
        long since = prefs.getLong(countKey + "Since", now);
        int count = prefs.getInt(countKey, 0) + 1;
        prefs.edit().putLong(countKey + "Since", since).putInt(countKey, count).apply();
        // Both thresholds must be met. With 5 launches and 3 days, a fifth launch on day 1 returns
        // here, while a sixth launch on day 3 prompts, since the count keeps growing.
        if (count < launchesUntilPrompt || now - since < daysUntilPrompt * DAY) {
            return;
        }
        // Dismissing without pressing a button stores no answer, so the next qualifying call
        // prompts again.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putString(ANSWER, "rate").apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing both keys restarts the count, and the next call records a new
                        // start; the answer "later" does not block future prompts.
                        prefs.edit().putString(ANSWER, "later").remove(countKey).remove(countKey + "Since").apply();
                    }
                })
                .setNegativeButton(never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putString(ANSWER, "never").apply();
                    }
                })
                .show();
    }
}
