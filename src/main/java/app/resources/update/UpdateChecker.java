/*
 * Reads the stored newest version on the handler's thread and picks one of three outcomes: the
 * update dialog, the up-to-date dialog (manual checks only) or nothing. It never fetches the feed
 * itself; it relies on AppUpdater having stored a value under "version" beforehand. Call setDebug
 * and setManual before check, because the posted task reads both flags when it runs.
 */
package app.resources.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.resources.update.UpdateResources.UpdateDrawableResources;
import app.resources.update.UpdateResources.UpdateStringResources;
import appupdater.AppUpdater;

/**
 * Compares the installed version with the newest one the update feed named (as AppUpdater kept it
 * in the "Updater" preferences). When newer, the "not updated" dialog offers the store page; a
 * manual check shows the please-wait progress first and also tells when the app is up to date.
 */
public class UpdateChecker {
    private final Context context;
    private final Handler handler;
    private boolean debug;
    private boolean manual;

    public UpdateChecker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public UpdateChecker setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateChecker setManual(boolean manual) {
        this.manual = manual;
        return this;
    }

    public void check() {
        // The progress dialog is created before posting, so the task, which runs later on the
        // handler, can dismiss it before deciding anything.
        final ProgressDialog progress = manual ? ProgressDialog.show(context,
                context.getString(UpdateStringResources.please_wait), context.getString(UpdateStringResources.loading)) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                }
                // With no feed stored yet, the empty default fails to parse in isNewer, which then
                // gives false, so an automatic check stays silent.
                String version = context.getSharedPreferences("Updater", Context.MODE_PRIVATE).getString("version", "");
                if (debug) {
                    Log.d("UpdateChecker", "newest version " + version);
                }
                if (AppUpdater.isNewer(context, version)) {
                    new AlertDialog.Builder(context)
                            .setIcon(UpdateDrawableResources.ic_action_collections_cloud_light)
                            .setTitle(UpdateStringResources.you_are_not_updated_title)
                            .setMessage(UpdateStringResources.you_are_not_updated_message)
                            .setPositiveButton(UpdateStringResources.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's store listing through a market: URI built
                                    // from the package name; the negative button only closes the
                                    // dialog.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + context.getPackageName())));
                                }
                            })
                            .setNegativeButton(UpdateStringResources.no, null)
                            .show();
                } else if (manual) {
                    // Only a manual check reports that the app is current; an automatic check that
                    // finds nothing newer shows nothing.
                    new AlertDialog.Builder(context)
                            .setIcon(UpdateDrawableResources.ic_action_collections_cloud_dark)
                            .setTitle(UpdateStringResources.you_are_updated_title)
                            .setMessage(UpdateStringResources.you_are_updated_message)
                            .setPositiveButton(UpdateStringResources.ok, null)
                            .show();
                }
            }
        });
    }
}
