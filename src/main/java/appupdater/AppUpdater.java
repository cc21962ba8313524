/*
 * A Builder sets the context, feed URL and flags; start then spawns a thread named after TAG that
 * runs update once. update downloads the whole response, parses it as one JSON object and writes
 * every top-level key as a string into the "Updater" preferences, where UpdateChecker later reads
 * "version". isNewer is shared by both classes. A failure to read or parse is swallowed and logged
 * only in debug mode, and the values stored earlier stay in place.
 */
package appupdater;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elbetia.root.busybox.complete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Reads the maker's update feed (a JSON object) off the main thread and keeps each of its fields
 * in the "Updater" preferences under its own name; with notify set, it posts a notification when
 * the feed's version is higher than the installed version code.
 */
public class AppUpdater {
    private static final String TAG = "AppUpdater";
    private final Context context;
    private final String updateUrl;
    private final boolean notify;
    private final boolean debug;

    private AppUpdater(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        notify = builder.notify;
        debug = builder.debug;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                update();
            }
        }, TAG).start();
    }

    private void update() {
        try (InputStream in = new URL(updateUrl).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as a single token.
            JSONObject feed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            SharedPreferences.Editor editor = context.getSharedPreferences("Updater", Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = feed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString also turns non-string values, such as a numeric version, into text, so
                // readers of these preferences always find strings.
                editor.putString(key, feed.getString(key));
            }
            // commit writes synchronously, which is acceptable on this worker thread and ensures
            // the values are stored before the notify check.
            editor.commit();
            if (debug) {
                Log.d(TAG, "feed " + feed);
            }
            // optString gives "" when the feed has no version; isNewer then returns false and no
            // notification is posted.
            if (notify && isNewer(context, feed.optString("version"))) {
                notifyUpdate();
            }
        } catch (IOException | JSONException e) {
            if (debug) {
                Log.d(TAG, "no feed: " + e);
            }
        }
    }

    /** Whether a version from the feed is higher than the installed version code. */
    public static boolean isNewer(Context context, String version) {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // trim lets a value such as " 42\n" parse. For example, feed "42" with installed
            // versionCode 41 gives true, while 41 or lower gives false. "1.2" or "" throw
            // NumberFormatException and give false.
            return Integer.parseInt(version.trim()) > installed;
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void notifyUpdate() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26 on; the channel id TAG must match the one given to the
            // builder below, or those versions will not show the notification.
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The fixed id 1 makes a later notice replace an earlier one; auto-cancel removes it once
        // tapped, and the tap opens the store listing.
        manager.notify(1, new NotificationCompat.Builder(context, TAG)
                .setSmallIcon(R.drawable.ic_action_collections_cloud_light)
                .setContentTitle(context.getString(R.string.you_are_not_updated_title))
                .setContentText(context.getString(R.string.you_are_not_updated_message))
                .setContentIntent(PendingIntent.getActivity(context, 0, market, 0))
                .setAutoCancel(true)
                .build());
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private boolean notify;
        private boolean debug;

        public Builder(Context context) {
            // Keeping the application context means the worker thread holds no reference to the
            // caller's activity.
            this.context = context.getApplicationContext();
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AppUpdater build() {
            return new AppUpdater(this);
        }
    }
}
