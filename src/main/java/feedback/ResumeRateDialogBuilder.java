/*
 * Only the count key differs, so the resume count and its start time are kept apart from the
 * launch count.
 */
package feedback;

import android.app.Activity;

/**
 * The rate prompt counted by resumes instead of launches; it shares the user's answer.
 */
public class ResumeRateDialogBuilder extends RateDialogBuilder {
    public ResumeRateDialogBuilder(Activity activity) {
        super(activity, "resumes");
    }
}
