/*
 * Runs the app's main screen. It builds the toolbar, the navigation drawer and a three-tab pager.
 * Around that it adds startup work: binding the billing service, update checks, a first-run
 * welcome and consent flow, rating prompts, a delayed promo dialog and interstitial ads. The
 * default preferences hold the first-run, consent, promo, reinstall and purchase flags. A separate
 * "Updater" preferences file supplies the promo text, the promo package and the ads switch. The
 * promo runs from schedulePromo through a one-second Handler delay, a network check and a
 * background image download to showPromoDialog. Purchase results arriving in onActivityResult set
 * the purchased flag, and onResume checks that flag before showing ads.
 */
package com.elbetia.root.busybox.complete;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsTracker;
import appupdater.AppUpdater;
import com.elbetia.root.busybox.complete.billing.ui.base.BillingActivity;
import com.elbetia.root.busybox.complete.fragments.AboutDialogFragment;
import com.elbetia.root.busybox.complete.fragments.AppletsFragment;
import com.elbetia.root.busybox.complete.fragments.InfoFragment;
import com.elbetia.root.busybox.complete.fragments.InstallFragment;
import com.busybox.BusyBoxUtils;
import com.busybox.BusyboxPaths;
import com.busybox.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import debug.DebugLog;
import feedback.DeviceInfo;
import feedback.RateDialogBuilder;
import feedback.RatingTextLoader;
import feedback.ResumeRateDialogBuilder;
import app.pager.TabPagerAdapter;
import app.resources.update.UpdateChecker;
import vending.BillingService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Several static fields outlive any single instance of this activity: the interstitial ad, the
 * rating loader, the last back-press time and the instance reference. State set by one instance
 * stays visible to the next one created.
 */
public class MainActivity extends BillingActivity {
    /**
     * Checked only in ImageLoadTask.onImageLoaded. While it is true, a poster that finished
     * downloading is dropped instead of being shown.
     */
    public static boolean suppressPromo = false;
    /**
     * Starts at zero, so the first back press always fails the two-second window test and shows
     * the toast instead of finishing.
     */
    private static long lastBackPressTime;
    /**
     * Poster fetched by ImageLoadTask each time promoLoadTask finds a network; nothing is cached
     * between runs.
     */
    private static String promoPosterUrl = "http://apps.example/files/android/apps/busybox-installer/promo_poster.jpg";
    /**
     * Handed to AppUpdater in checkForUpdates as the location of the update description.
     */
    private static String appUpdateUrl = "http://www.apps.example/files/android/apps/busybox-installer/appupdate.json";
    /**
     * Assigned in onCreate and returned by getInstance, so it refers to the most recently created
     * activity.
     */
    private static MainActivity instance;
    /**
     * Created in initInterstitialAd. The static showInterstitial dereferences it directly, so it
     * must only be called after onCreate has run.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Created in onPreExecute on the UI thread and then read in doInBackground; that order
     * guarantees it is non-null when the worker uses it.
     */
    private static RatingTextLoader ratingHelper;
    /**
     * Keeps the inherited billingService field in step with the connection: it stays null until
     * the service connects and returns to null if the connection drops.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface wraps the raw binder in the AIDL proxy so billing calls can be made on
            // billingService.
            billingService = BillingService.Stub.asInterface(binder);
        }
    };
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NavigationView navigationView;
    private ActionBar actionBar;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Alias of this, set in onCreate; listeners and the rating task pass it to analytics and
     * dialog builders.
     */
    private Activity activity;
    /**
     * The "Updater" preferences file, read for the promo text, the promo package and the ads
     * switch.
     */
    private SharedPreferences updaterPrefs;
    /**
     * Snapshot of the promo text taken in initPreferences. showPromoDialog compares the current
     * text against it, so a different text shows the dialog even after the promo was marked shown.
     */
    private String lastPromoText;




    /**
     * Kept so a second back press inside the window can cancel the visible "press again" toast
     * before finishing.
     */
    private Toast toast;
    public static synchronized MainActivity getInstance() {
        return instance;
    }
    /**
     * Looked up in initMenuItems. Each id must exist in the navigation menu, or the listener setup
     * that follows fails on null.
     */
    MenuItem moreAppsItem, bloatwareCleanerItem, cleanerItem, rootExplorerItem, rateUsItem, checkUpdateItem, aboutItem,
            unlockPremiumItem, commandsHelpItem, privacyItem;

    /**
     * Cleared in onResume and set in onPause, onStop and onDestroy. The promo dialog is only shown
     * while it is false, so a download finishing after the user left shows nothing.
     */
    private boolean paused = false;

    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it, such
     * as promoLoadTask, run on the UI thread.
     */
    private Handler handler = new Handler();

    ImageView profileImage;
    TextView profileName;


    SharedPreferences prefs;
    /**
     * The order here matters. initPreferences must run before any flag is read. initToolbar must
     * precede initDrawer because the drawer toggle takes the toolbar. initDrawer must precede
     * initMenuItems and initNavHeader because both read navigationView.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        initPreferences();

        //Bind Billing Service
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Since Android 5.0, bindService rejects implicit service intents, so the target package
        // is set explicitly.
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);


        // Two independent update checks run: AppUpdater against the update URL, and an automatic
        // (non-manual) UpdateChecker. The drawer's check item reruns the latter in manual mode.
        checkForUpdates();
        new UpdateChecker(this, new Handler()).setDebug(false).check();

        // Assigned before the init methods because the listeners they install use activity.
        activity = this;
        instance = this;

        initToolbar();
        initDrawer();
        initMenuItems();
        initNavHeader();
        initViewPager();
        initInterstitialAd();



        // On later launches the promo is scheduled; on the first launch the welcome dialog takes
        // its place.
        if (!isFirstRun()) {
            schedulePromo();
        }


        //If first run, show welcome dialog
        if (isFirstRun()) {
            showWelcomeDialog();
            // Dialogs show asynchronously, so the first-run flag is committed right away, even if
            // the user leaves before pressing OK; the next launch is treated as a normal run.
            markFirstRunDone();
        }

        AnalyticsTracker.trackAppOpen(this);

        //Show rate dialog
        RateDialogBuilder rateDialog = new RateDialogBuilder(activity);
        // Zero days and five launches are the thresholds handed to the builder; showIfNeeded
        // decides whether they are met.
        rateDialog.setDaysUntilPrompt(0);
        rateDialog.setLaunchesUntilPrompt(5);
        rateDialog.setTexts("Rate Storage Booster", "Do you love the app?\n\nShow us your love and give the app 5 star ratings.\n\n                        ★★★★★\n\nYou have no idea how much that would make us happy. In case of any queries please free to contact us. We would be happy to help you. Thanks for the support :) ", "Rate Now", "Not Now", "Never");
        rateDialog.showIfNeeded();

        // Installs from the listed store installers are tracked as store installs; everything
        // else, including a null installer, counts as sideloaded.
        if (!isFromPlayStore(this)) {
            AnalyticsTracker.trackSideloadInstall(this);
        } else {
            AnalyticsTracker.trackPlayStoreInstall(this);
        }
        if (isUxEnabled()) {


        }

    }






    /**
     * commit writes synchronously, so isUxEnabled called right afterwards in the consent dialog
     * sees the new value.
     */
    public void setUxEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("uxEnabled", enabled);
        editor.commit();
    }

    /**
     * The checkbox starts checked and the dialog cannot be cancelled. OK is therefore the only way
     * out, and a consent choice is always stored.
     */
    public void showUxDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_ux, null);
        final TextView messageView = (TextView) dialogView.findViewById(R.id.alertMessage);
        final CheckBox prefCheckBox = (CheckBox) dialogView.findViewById(R.id.alertPref);
        Button privacy = (Button) dialogView.findViewById(R.id.privacy_policy);
        messageView.setText(Html.fromHtml(getString(R.string.first_launch_detail)));
        // Needed for links in the HTML string to respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
        prefCheckBox.setChecked(true);
        prefCheckBox.setText(R.string.pref_text);

        new AlertDialog.Builder(this).setTitle(R.string.first_launch_title).setView(dialogView).setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches write, so unchecking the box overwrites a consent stored
                        // earlier.
                        if (prefCheckBox.isChecked()) {
                            setUxEnabled(true);
                        } else {
                            setUxEnabled(false);
                        }
                        // Tracking is enabled and the rating is loaded only when consent was
                        // given.
                        if (isUxEnabled()) {
                            AnalyticsTracker.enableTracking(activity);
                            loadAndShowRating();
                        }
                        dialog.dismiss();
                    }
                }
        ).setCancelable(false).show();
    }

    public boolean isUxEnabled() {
        // With no stored choice the default is false, so there is no tracking until the consent
        // dialog has been answered.
        return prefs.getBoolean("uxEnabled", false);
    }

    public static boolean isFromPlayStore(Context context) {
        final List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // getInstallerPackageName returns null when the installer is unknown, for example for adb
        // installs; the null check makes that case return false.
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * onPreExecute creates the loader on the UI thread, doInBackground calls load on a worker, and
     * onPostExecute reports the result to analytics back on the UI thread.
     */
    private void loadAndShowRating() {
        final AsyncTask<String, Void, String> ratingTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... voids) {
                return ratingHelper.load();
            }

            @Override
            protected void onPreExecute() {
                ratingHelper = new RatingTextLoader(activity);

            }

            @Override
            protected void onPostExecute(String rating) {
                AnalyticsTracker.trackRating(activity,rating);
            }
        };
        ratingTask.execute();
    }


    //Shows welcome dialog
    public void showWelcomeDialog() {
        // OK closes the welcome dialog and opens the consent dialog, so the two always appear in
        // that order.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final View welcomeDialog = LayoutInflater.from(this).inflate(R.layout.dialog_welcome, null);
        builder.setView(welcomeDialog)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showUxDialog();
                    }
                }).create().show();
    }

    //Check for first run
    public boolean isFirstRun() {
        // A missing key defaults to true, so a fresh install counts as the first run until
        // markFirstRunDone commits false.
        return prefs.getBoolean("firstRun", true);
    }

    //Marks first run completed
    public void markFirstRunDone() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstRun", false);
        editor.commit();
    }


    private void checkForUpdates(){
        new AppUpdater.Builder(this)
                .setUpdateUrl(appUpdateUrl)
                .setNotify(true)
                .setDebug(false)
                .build()
                .start();
    }

    public void schedulePromo() {
        // The one-second delay lets onCreate finish before the promo work starts; promoLoadTask
        // then runs on the main thread through handler.
        handler.postDelayed(promoLoadTask, 1000);
    }

    private Runnable promoLoadTask = new Runnable() {

        @Override
        public void run() {
            // Without a network nothing is fetched, and no retry is scheduled for this launch.
            if (isNetworkAvailable()) {
                new ImageLoadTask().execute(promoPosterUrl);
            }
        }
    };

    //return true if network is available
    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void initPreferences() {
        // Both preference handles must exist before onCreate reads any flag. The promo text
        // snapshot is taken here, before any promo can run.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        updaterPrefs = this.getSharedPreferences(
                "Updater", Context.MODE_PRIVATE);
        lastPromoText = getPromoText();
    }

    private String getPromoText() {
        // "promoText" is key, default value is empty string

        return updaterPrefs.getString("promoText", "");
    }

    private boolean areAdsEnabled() {
        // "showAds" is key, "Yes" is default value
        return updaterPrefs.getString("showAds", "Yes").equals("Yes");
    }

    private String getPromoPackage() {
        // "promoPackage" is key
        return updaterPrefs.getString("promoPackage", "com.example.filebrowser");
    }

    /**
     * Stamps promo as shown to mark any next promo suppressed
     */
    public void markPromoShown() {
        // Writes to the default preferences, not the Updater file, so only shouldDisplayPromo sees
        // this flag.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("displayPromo", false);
        editor.commit();
    }

    public boolean shouldDisplayPromo() {
        // Defaults to true, so the promo stays eligible until one of the dialog's buttons marks it
        // shown.
        return prefs.getBoolean("displayPromo", true);
    }

    /**
     * Downloads a bitmap image for given url
     */
    public static Bitmap downloadBitmap(String url) {
        // Performs blocking network I/O, so it must run off the main thread, as ImageLoadTask
        // does. It returns null when an IOException occurs or when BitmapFactory cannot decode the
        // stream. The connection is disconnected in finally in both cases.
        Bitmap bitmap = null;

        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            bitmap = BitmapFactory.decodeStream(conn.getInputStream());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Builds the dialog from the downloaded bitmap and the current promo text. The dialog appears
     * when displayPromo is still true, or when the text differs from the startup snapshot. For
     * example, after "No, thanks" displayPromo is false; with a snapshot of "A" and a current text
     * of "B", the dialog still shows.
     */
    private void showPromoDialog(Bitmap image) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.promotion_dialog, null);
        TextView promoText = (TextView) dialogView.findViewById(R.id.promo_text);
        ImageView promoBanner = (ImageView) dialogView.findViewById(R.id.promo_banner);
        promoBanner.setImageBitmap(image);
        promoText.setText(getPromoText());
        AlertDialog dialog = builder.setView(dialogView).setCancelable(false).setPositiveButton("Try Now!", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // "Try Now!" opens the promo package's store page, records the click and then
                // marks the promo shown, so later launches skip it.
                openMarketPage(getPromoPackage());
                AnalyticsTracker.trackPromoClick(activity, getPromoPackage());
                markPromoShown();
            }
        }).setNeutralButton("Later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing, the promo stays enabled for a later launch
            }
        }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining writes the same flag as accepting, ending the promo until the text
                // changes.
                markPromoShown();
            }
        }).create();

        if ((activity != null && shouldDisplayPromo()) || !lastPromoText.equals(getPromoText())) {
            AnalyticsTracker.trackPromoShown(activity, getPromoPackage());
            dialog.show();
        }
    }

    /**
     * Downloads the poster on a worker thread and delivers it on the UI thread through
     * onPostExecute, where the dialog can be built.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        @Override
        protected void onPreExecute() {
            Log.i("ImageLoadTask", "Loading image...");
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first parameter is used; promoLoadTask always passes exactly one URL.
            Log.i("ImageLoadTask", "Attempting to load image URL: " + params[0]);
            Bitmap bitmap;
            // downloadBitmap already handles IOException; this catch turns any other exception
            // into a null result, so onImageLoaded handles every failure the same way.
            try {
                bitmap = downloadBitmap(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }

            return bitmap;
        }

        // Once bitmap is loaded, hand it over for display
        @Override
        protected void onPostExecute(Bitmap result) {
            onImageLoaded(result);

        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        /**
         * Handles loaded promo image and displays the promo dialog
         */
        protected void onImageLoaded(Bitmap loadedImage) {
            if (loadedImage != null) {
                // paused is checked when the image arrives, not when the download started, because
                // the activity may have stopped in the meantime.
                if (!paused && !suppressPromo) {
                    showPromoDialog(loadedImage);
                }
            } else {
                Log.e("ImageLoadTask", "Failed to load  image");
            }

        }
    }

    /**
     * The close listener requests a fresh ad after each one is shown, and the first request is
     * made immediately, so an ad can be ready by the first onResume.
     */
    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();
            }
        });
        loadAdRequest();
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void showInterstitial() {
        // Does nothing when no ad has finished loading; nothing is queued to show later.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * The drawer toggle needs the toolbar, so initToolbar must run first.
     */
    public void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.ui_drawer);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            setNavigationListener(navigationView);
        }

        navigationView.setBackgroundColor(getResources().getColor(R.color.background_grey));

        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Rebuilds the options menu whenever the drawer opens or closes.
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                MainActivity.this.invalidateOptionsMenu();

            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is called here and again in onPostCreate, after any restored drawer state is
        // applied, so the indicator matches the drawer's real state.
        drawerToggle.syncState();
    }

    private void setNavigationListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Closes the drawer and reports the selection as handled.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * Each listener returns true to mark the click as consumed. The commands help and unlock
     * premium items both open the upgrade dialog.
     */
    public void initMenuItems() {

        bloatwareCleanerItem = navigationView.getMenu().findItem(R.id.nav_bloatware_cleaner);
        rateUsItem = navigationView.getMenu().findItem(R.id.rate_us);
        checkUpdateItem = navigationView.getMenu().findItem(R.id.check_update);
        cleanerItem = navigationView.getMenu().findItem(R.id.nav_cleaner);
        rootExplorerItem = navigationView.getMenu().findItem(R.id.nav_root_explorer);
        moreAppsItem = navigationView.getMenu().findItem(R.id.nav_more_apps);
        aboutItem = navigationView.getMenu().findItem(R.id.about);
        unlockPremiumItem = navigationView.getMenu().findItem(R.id.nav_unlock_premium);
        commandsHelpItem = navigationView.getMenu().findItem(R.id.commands_help);
        privacyItem = navigationView.getMenu().findItem(R.id.privacy);


        privacyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                return true;
            }
        });


        moreAppsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchMarket(StoreConstants.rootEssentialsPublisherName);
                return true;
            }
        });

        commandsHelpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showUpgradeDialog();
                return true;
            }
        });


        unlockPremiumItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showUpgradeDialog();
                return true;
            }
        });
        bloatwareCleanerItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showOpenAppDialog(StoreConstants.appManagerPackageName);
                return true;
            }
        });
        rateUsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showRateUsDialog();
                return true;
            }
        });
        cleanerItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showOpenAppDialog(StoreConstants.cleanerPackageName);
                return true;
            }
        });
        rootExplorerItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showOpenAppDialog(StoreConstants.explorerPackageName);
                return true;
            }
        });

        checkUpdateItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // setManual(true) marks this check as user-triggered, unlike the automatic check
                // made in onCreate.
                new UpdateChecker(activity, new Handler()).setManual(true).setDebug(false).check();


                return true;
            }
        });

        aboutItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AboutDialogFragment.newInstance().show(MainActivity.this);
                return true;
            }
        });
    }


    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The upgrade button lives inside the toolbar layout, so it is wired before the toolbar
        // becomes the action bar.
        toolbar.findViewById(R.id.upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpgradeDialog();
            }
        });
        // getSupportActionBar returns null until a toolbar is set, so these two calls must stay in
        // this order.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setTitle("");
    }

    public void initNavHeader() {
        //Setup Nav Header
        View header = navigationView.getHeaderView(0);

        //Setup nav header members
        profileImage = (ImageView) header.findViewById(R.id.profile_image);
        profileName = (TextView) header.findViewById(R.id.profile_name);
        profileImage.setVisibility(View.VISIBLE);
        profileImage.setImageResource(R.drawable.key_xxl);

        //Setup nav header click listener
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the header opens the store page of the pro package.
                openMarketPage(StoreConstants.proPackageName);
            }
        });
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the market scheme. The
     * catch then retries with the web address; that second call is not guarded.
     */
    private void openMarketPage(String packageName) {
        try {
            // Check if Google Play is installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            // Google Play is not installed, use the Browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Uses the same two-step fallback as openMarketPage, but with a search query for the publisher
     * name.
     */
    private void searchMarket(String publisherName) {
        try {
            // Check if Google Play is installed
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + publisherName)));
        } catch (Exception e) {
            // Google Play is not installed, use the Browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + publisherName)));
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.ui_pager);
        tabLayout = (TabLayout) findViewById(R.id.ui_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 exceeds the number of tabs, so all three fragments stay alive as the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of addFragment calls sets the tab order: install, verify, info.
        adapter.addFragment(new InstallFragment(), getResources().getString(R.string.install_title));
        adapter.addFragment(new AppletsFragment(), getResources().getString(R.string.verify_title));
        adapter.addFragment(new InfoFragment(), getResources().getString(R.string.info_title));
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Second sync, after restored state is applied, so the drawer icon matches the drawer
        // after recreation.
        drawerToggle.syncState();
    }

    @Override
    public void onDestroy() {
        // Unbinds the billing service, clears the reinstall flag and marks the activity paused so
        // late promo images are dropped.
        super.onDestroy();

        //Unbind Billing Connection
        if (billingConnection != null) {
            unbindService(billingConnection);
        }

        setReinstallCheck(false);
        paused = true;

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the reinstall flag and sets paused whenever the activity leaves the screen, not
        // only on destroy.
        setReinstallCheck(false);
        paused = true;
    }

    /**
     * showMessage is inherited from BillingActivity; onActivityResult calls this after a
     * successful purchase result.
     */
    public void onPurchaseSuccess() {
        DebugLog.log("SKU purchased");
        showMessage("Success! Thank you! You made my day! :)");

    }

    public void onPurchaseFailed() {
        DebugLog.log("SKU purchase failed");
        showMessage("Purchase Failed, Please Check Google wallet");
    }

    /**
     * Public, void and taking one View, which is the shape a layout's onClick attribute needs.
     */
    public void irate(View v) {
        Intent viewIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + "com.example.root.busybox.complete"));
        startActivity(viewIntent);
    }

    public void donatexl(View v) {
        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
        startActivity(viewIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No case returns early; every selection falls through to the superclass's return value.
        switch (item.getItemId()) {
            case R.id.action_zip:
                exportWithPermission();
                break;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.action_share:
                // Guarded because startActivity throws when no app handles the mailto intent; the
                // failure is only logged.
                try {
                    shareApp();
                } catch (Exception e) {
                    DebugLog.log(e.toString());
                }
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showExportDialog() {
        // The suggested path combines the export directory with the version. The user can edit it,
        // and an empty path is silently ignored.
        String defaultPath = BusyboxPaths.getExportDir() + "/busybox-" + BusyboxPaths.getVersion() + ".zip";
        // Create an EditText view to get user input
        final EditText input = new EditText(this);
        input.setText(defaultPath);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.title_export_dialog)
                .setCancelable(false)
                .setView(input, 16, 32, 16, 0)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String finalPath = input.getText().toString();
                        if (!finalPath.isEmpty()) {
                            // exportZip reports success as a boolean, and each outcome gets its
                            // own toast.
                            boolean exportStatus = BusyBoxUtils.exportZip(getApplicationContext(), finalPath);
                            if (exportStatus) {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_export_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.toast_export_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the purchase flow
        if (2012 == requestCode) {
            if (RESULT_OK == resultCode) {
                AnalyticsTracker.trackPurchaseSuccess(activity);
                onPurchaseSuccess();
                // Stores the flag that onResume checks, so ads stop from the next resume onward.
                markPurchased();
            } else {
                AnalyticsTracker.trackPurchaseFailed(activity);
                onPurchaseFailed();
            }
        }
    }

    private void exportWithPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // Request code 112 must match the case in onRequestPermissionsResult, or a grant never
            // reaches the export dialog.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        } else {
            showExportDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 112: {
                // grantResults can be empty when the request is interrupted; that case is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showExportDialog();
                } else {
                    Toast.makeText(this, getString(R.string.write_permissions_disallow), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void showUpgradeDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_upgrade_pro, null);
        ImageButton closeDialog = (ImageButton) dialogLayout.findViewById(R.id.close_dialog);
        LinearLayout unlockPro = (LinearLayout) dialogLayout.findViewById(R.id.unlock_pro_button);

        // The dialog is created and shown before the listeners are attached; both listeners
        // capture this instance so they can dismiss it.
        final android.support.v7.app.AlertDialog dialog = builder.setView(dialogLayout).create();
        dialog.show();

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        unlockPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMarketPage(StoreConstants.proPackageName);
                dialog.dismiss();
                AnalyticsTracker.trackUpgradeClick(activity);
            }
        });
    }

    /**
     * commit writes synchronously. onStop and onDestroy write false here each time the activity
     * leaves the screen.
     */
    public void setReinstallCheck(boolean enabled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("reinstallCheck", enabled);
        editor.commit();
    }

    /**
     * A rating of 4 or more sends the user to this app's store page. A lower rating collects the
     * checked reasons and opens a support email. The 4 threshold is shared with the listener that
     * shows or hides the reasons block.
     */
    private void showRateUsDialog(){
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        final View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_rateus, null);
        final RelativeLayout reasonsLayout = (RelativeLayout)dialogLayout.findViewById(R.id.checkBoxes);
        final CheckBox[] checkBoxes = {(CheckBox) dialogLayout.findViewById(R.id.checkBox1), (CheckBox) dialogLayout.findViewById(R.id.checkBox2), (CheckBox) dialogLayout.findViewById(R.id.checkBox3), (CheckBox) dialogLayout.findViewById(R.id.checkBox4)};

        // Indexes line up with checkBoxes, so reason[x] is the label and the report text for
        // checkBoxes[x].
        final String[] reason = {"Some functionality is broken", "Too many Ads", "Don't like App design & user experience", "App has performance issues. Needs fixes"};

        for (int j = 0; j < 4; j++) {
            checkBoxes[j].setText(reason[j]);
        }

        final RatingBar ratingBar = (RatingBar)dialogLayout.findViewById(R.id.ratingBar);
        ratingBar.setHovered(true);
        ratingBar.setFocusableInTouchMode(true);

        android.support.v7.app.AlertDialog alertDialog = builder.setTitle(R.string.rate_us_title)
                .setView(dialogLayout)
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // getRating returns a float, so a half-star value such as 3.5 falls below
                        // the threshold and takes the email path.
                        if (ratingBar.getRating() >= 4) {
                            openMarketPage(getApplicationContext().getPackageName());
                        } else {
                            String badThings = "";
                            ArrayList<String> data = new ArrayList<String>();
                            for (int x = 0; x < 4; x++) {
                                if (checkBoxes[x].isChecked()) {
                                    badThings = badThings + " " + reason[x];
                                    data.add(reason[x]);
                                }
                            }
                            // ArrayList.toString gives a bracketed, comma-separated list: with the
                            // first and third boxes checked it is "[Some functionality is broken,
                            // Don't like App design & user experience]", and "[]" when none are
                            // checked.
                            String addInfo = data.toString();
                            // The thank-you toast still shows if no mail app exists and the send
                            // fails.
                            try {
                                sendSupportEmail(addInfo);

                            } catch (Exception e) {
                                DebugLog.log(e.getMessage());
                            }
                            Toast.makeText(activity, "Thanks, your response has been noted.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();

        final TextView introView = (TextView)dialogLayout.findViewById(R.id.text_content_intro);
        final TextView contentView = (TextView)dialogLayout.findViewById(R.id.text_content);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The reasons block is shown only for ratings below 4.
                if (rating < 4) {
                    reasonsLayout.setVisibility(View.VISIBLE);
                } else {
                    reasonsLayout.setVisibility(View.GONE);
                }

            }
        });

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener runs before the RatingBar processes the event, and returning
                // false lets the bar still handle it. The rating read here is therefore the value
                // before this touch is applied.
                introView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                float rating = ratingBar.getRating();
                // Bands go up by whole stars: 0 to 1, up to 2, up to 3, up to 4, then above 4. A
                // value of 3.5 falls in the fourth band.
                if(rating <= 1){
                    contentView.setText("Oh no! Please tell us whats wrong!");
                }
                else if(rating <= 2){
                    contentView.setText("Okay! This isn't good. How can we do better?");
                }
                else if(rating <= 3){
                    contentView.setText("Hmm! We must do something about this. Tell us how!");
                }
                else if(rating <= 4){
                    contentView.setText("This feels awesome! Please share the love on the Play Store!");
                }
                else{
                    contentView.setText("Yay! We love you too. Lets share the love of Play Store!");
                }

                return false;
            }
        });

        alertDialog.show();
    }

    public void sendSupportEmail(String issue) {
        // ACTION_SENDTO with mailto data limits the chooser to email apps. The body appends the
        // device model and the Android version to the list of reasons.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Apps | " + getString(R.string.app_name) + " Support | X 106");
        String message = "Dear Sam,\n\nI have the following issues: " + issue + "\n\nDevice Model: " + DeviceInfo.getModel() + "\n\nAndroid Version: " + DeviceInfo.getAndroidVersion();
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.setData(Uri.parse("mailto:support@apps.example"));
        // NEW_TASK lets the mail app open as its own task. A missing mail app makes startActivity
        // throw to the caller.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }

    public void shareApp() {
        // The mailto data has no recipient, so the user picks one; the support address is added as
        // CC, and the store link is built from this package's name.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "You have to check out this app!");
        String message = "Hey,\n\nHope you are doing great. I just came across this app that lets me find cool stuff about my phone.\n\nYou have to check it out!\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\ncheers!";
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"support@apps.example"});
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(emailIntent);
    }
    @Override
    public void onPause() {
        super.onPause();
        if (interstitialAd != null) {
            // Removing the listener while paused means a close during that time requests no new
            // ad; onResume uses the null listener as its signal to request one.
            interstitialAd.setAdListener(null);
        }

        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears paused first, so a promo image delivered after this point can be shown.
        paused = false;

        ResumeRateDialogBuilder resumeDialog = new ResumeRateDialogBuilder(activity);
        // Same idea as the launch-time rate dialog, but with eight launches handed to the resume
        // builder.
        resumeDialog.setDaysUntilPrompt(0);
        resumeDialog.setLaunchesUntilPrompt(8);
        resumeDialog.setTexts("Rate Storage Booster", "Do you love the app?\n\nShow us your love and give the app 5 star ratings.\n\n                        ★★★★★\n\nYou have no idea how much that would make us happy. In case of any queries please free to contact us. We would be happy to help you. Thanks for the support :) ", "Rate Now", "Not Now", "Never");
        resumeDialog.showIfNeeded();

        // Ads are shown only when no purchase is stored and the Updater switch allows them.
        // showInterstitial shows only an ad that is already loaded, so a request made just before
        // it rarely produces an ad in the same call.
        if (!prefs.getBoolean(StoreConstants.purchasedState, false) && areAdsEnabled() == true) {
            if (interstitialAd.getAdListener() == null) {
                loadAdRequest();
            }
            MainActivity.showInterstitial();
        }
    }

    public void showOpenAppDialog(final String packageName) {
        // A generic confirm dialog: "Yes" opens the given package's store page and "No" just
        // dismisses.
        android.support.v7.app.AlertDialog alert = new android.support.v7.app.AlertDialog.Builder(this).create();
        alert.setTitle("Open App");
        alert.setMessage("Do you want to open the app in Play store?");

        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                openMarketPage(packageName);
                dialog.dismiss();
            }

        });

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alert.show();
    }


    private void markPurchased() {
        // Reads the same default preferences file as the prefs field, so onResume sees the
        // purchased key on the next resume.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StoreConstants.purchasedState, true);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Finishes only when the previous press was less than two seconds ago. For example, a press at
     * 10000 ms (last 0) toasts and records 10000; a press at 11500 finds 12000 > 11500 and
     * finishes.
     */
    private void handleBackPress() {
        if (lastBackPressTime + 2000L > System.currentTimeMillis() ) {
            if (toast != null) {
                toast.cancel();
            }
            this.finish();
        } else {
            toast = Toast.makeText(
                    getBaseContext(),
                    getString(R.string.action_press_again),
                    Toast.LENGTH_SHORT
            );

            toast.show();
        }

        // Updated on both branches, so every press restarts the two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }


    //End of MainActivity class
}
