/*
 * Drives the install screen. Five buttons route through onClick to one of these flows: a
 * confirm-then-run flow that installs or removes BusyBox through BusyBoxInstaller, a local
 * copy-and-symlink setup that hands off to a terminal app, or one of two in-app purchases.
 * onCreateView must run first, because it loads the two preference stores and creates the
 * interstitial ad that the dialog callbacks read later. After an install or removal is launched,
 * the flow records a reinstall flag. It may also show an ad, but only when the purchase flag is
 * unset and ads are switched on.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import analytics.EventLogger;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.elbetia.root.busybox.complete.StoreConstants;
import com.elbetia.root.busybox.complete.MainActivity;
import com.elbetia.root.busybox.complete.R;
import com.busybox.BusyBoxInstaller;
import com.busybox.RootHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

@SuppressWarnings("deprecation")
public class InstallFragment extends Fragment implements View.OnClickListener {

  /**
   * Static so that showInterstitialAd can be called without an instance. Each onCreateView
   * replaces it with a fresh ad, so it is only set after at least one view has been created.
   */
  private static InterstitialAd interstitialAd;
  /**
   * Private app directory where installBusybox writes the copied binary. The shell and terminal
   * commands below repeat this path literally, so all of them must change together.
   */
  private String dataDirectory = "/data/data/com.elbetia.root.busybox.complete/";
  private SharedPreferences updaterPreferences;
  /**
   * Read inside dialog callbacks for the purchase flag and written by setReinstallCheck; it stays
   * null until onCreateView runs.
   */
  SharedPreferences defaultPreferences;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_install, container, false);
    view.findViewById(R.id.btnInstall).setOnClickListener(this);
    view.findViewById(R.id.btnBusyBoxShell).setOnClickListener(this);
    view.findViewById(R.id.btnUninstall).setOnClickListener(this);
    view.findViewById(R.id.btnSupport).setOnClickListener(this);
    view.findViewById(R.id.btnDonation).setOnClickListener(this);
    defaultPreferences =
        PreferenceManager.getDefaultSharedPreferences(getActivity());
    updaterPreferences = getActivity().getSharedPreferences("Updater", Context.MODE_PRIVATE);
    setUpInterstitialAd();
    return view;
  }

  /**
   * Ads are off unless the Updater preferences hold exactly the string Yes under showAds; a
   * missing key falls back to No, which gives false.
   */
  private boolean isAdsEnabled() {
    return updaterPreferences.getString("showAds", "No").equals("Yes");
  }

  private void setUpInterstitialAd() {
    interstitialAd = new InterstitialAd(getActivity());
    interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
    // Loading a new ad as soon as one closes means the next showInterstitialAd call can find a
    // loaded ad instead of doing nothing.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        requestAd();
      }
    });
    requestAd();
  }

  private void requestAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Does nothing when no ad has finished loading, so callers never wait for one.
   */
  public static void showInterstitialAd() {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
  }

  private void showUninstallDialog() {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
        .setTitleText(getActivity().getResources().getString(R.string.title_confirm_remove_dialog))
        .setContentText(getActivity().getResources().getString(R.string.message_confirm_remove_dialog))
        .setCancelText(getActivity().getResources().getString(android.R.string.no))
        .setConfirmText(getActivity().getResources().getString(android.R.string.yes))
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.cancel();
          }
        })
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            // Closes the confirm dialog first; the outcome is then shown in a new dialog of its
            // own.
            sDialog.dismissWithAnimation();
            if (RootHelper.isRootAvailable(getActivity())) {
              BusyBoxInstaller installer = new BusyBoxInstaller(getActivity().getApplicationContext(), "remove");
              installer.start();

              // The success dialog appears straight after start returns and waits on no result
              // from the installer, so it reports that removal was launched, not that it was
              // checked.
              new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                  .setTitleText(InstallFragment.this.getString(R.string.uninstall_successful))
                  .setContentText(InstallFragment.this.getString(R.string.uninstall_success_text))
                  .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                      sweetAlertDialog.dismissWithAnimation();
                      if (!defaultPreferences.getBoolean(StoreConstants.purchasedState, false) && isAdsEnabled()) {
                        showInterstitialAd();
                      }
                    }
                  })
                  .show();

              // Stored as true after removal as well as after install.
              setReinstallCheck(true);
            } else {
              new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                  .setTitleText(InstallFragment.this.getString(R.string.operation_unsuccessful))
                  .setContentText(InstallFragment.this.getString(R.string.operation_unsuccessful_text))
                  .show();
            }
          }
        }).show();
  }

  private void showInstallDialog() {
    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
        .setTitleText(getActivity().getResources().getString(R.string.title_confirm_install_dialog))
        .setContentText(getActivity().getResources().getString(R.string.message_confirm_install_dialog))
        .setCancelText(getActivity().getResources().getString(android.R.string.no))
        .setConfirmText(getActivity().getResources().getString(android.R.string.yes))
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.cancel();
          }
        })
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog sDialog) {
            sDialog.dismissWithAnimation();
            if (RootHelper.isRootAvailable(getActivity())) {
              BusyBoxInstaller installer = new BusyBoxInstaller(getActivity().getApplicationContext(), "install");
              installer.start();

              // Made non-cancelable so that Back cannot close it; the timer below later turns this
              // same dialog into the success dialog.
              final SweetAlertDialog progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText("Installing busybox..");
              progressDialog.show();
              progressDialog.setCancelable(false);

              // Steps through progress messages while the installer thread runs
              new CountDownTimer(3500, 700) {

                // Index of the next message. The timer's 3500 ms total and 700 ms interval give
                // about five ticks, one per case 0 to 4, and any later tick matches no case. The
                // messages follow the clock only, not the installer's real progress.
                int i = 0;

                public void onTick(long millisUntilFinished) {
                  switch (i++) {
                    case 0:
                      progressDialog.setTitleText("Checking system..")
                          .getProgressHelper()
                          .setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
                      break;
                    case 1:
                      progressDialog.setTitleText("Unpacking assets..")
                          .getProgressHelper()
                          .setBarColor(getResources().getColor(R.color.material_deep_teal_50));
                      break;
                    case 2:
                      progressDialog.setTitleText("Mounting system..")
                          .getProgressHelper()
                          .setBarColor(getResources().getColor(R.color.success_stroke_color));
                      break;
                    case 3:
                      progressDialog.setTitleText("Copying files..")
                          .getProgressHelper()
                          .setBarColor(getResources().getColor(R.color.warning_stroke_color));
                      break;
                    case 4:
                      progressDialog.setTitleText("Finishing install..")
                          .getProgressHelper()
                          .setBarColor(getResources().getColor(R.color.material_deep_teal_20));
                      break;
                  }
                }

                public void onFinish() {
                  i = -1;
                  // After 3.5 s the progress dialog is reused: it gets a new title, text and OK
                  // button, and then changeAlertType switches it to the success style.
                  progressDialog.setTitleText(InstallFragment.this.getString(R.string.install_successful))
                      .setContentText(InstallFragment.this.getString(R.string.install_success_text))
                      .setConfirmText(InstallFragment.this.getString(android.R.string.ok))
                      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                          sDialog.dismissWithAnimation();
                          // The donation prompt appears only after the user confirms success; its
                          // OK button may lead to an interstitial ad, while Cancel just closes it.
                          new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                              .setTitleText(getActivity().getResources().getString(R.string.please_donate))
                              .setCustomImage(getActivity().getResources().getDrawable(R.drawable.busybox))
                              .setContentText(getActivity().getResources().getString(R.string.message_after_install_conversion))
                              .setCancelText(getActivity().getResources().getString(android.R.string.cancel))
                              .setConfirmText(getActivity().getResources().getString(android.R.string.ok))
                              .showCancelButton(true)
                              .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                  sweetAlertDialog.cancel();
                                }
                              })
                              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                  sweetAlertDialog.dismissWithAnimation();
                                  if (!defaultPreferences.getBoolean(StoreConstants.purchasedState, false) && isAdsEnabled()) {
                                    showInterstitialAd();
                                  }
                                }
                              }).show();
                        }
                      }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
              }.start();

              // Runs as soon as the timer is started, not when it finishes, so the flag is set
              // before the success message shows.
              setReinstallCheck(true);
            } else {
              new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                  .setTitleText(InstallFragment.this.getString(R.string.operation_unsuccessful))
                  .setContentText(InstallFragment.this.getString(R.string.operation_unsuccessful_text))
                  .show();
            }
          }
        })
        .show();
  }

  private String getArchitecture() {
    String architectureName = "";
    // Keys off the first three letters of os.arch, upper-cased. For example, aarch64 gives AAR and
    // armv7l gives ARM, and both map to ARM; i686, x86_64 and amd64 give I68, X86 and AMD, and all
    // three map to X86. Any other value matches no branch.
    String targetArchitecture = System.getProperty("os.arch").substring(0, 3).toUpperCase();

    if (targetArchitecture.equals("ARM") || targetArchitecture.equals("AAR")) {
      architectureName = "ARM";
    } else if (targetArchitecture.equals("MIP")) {
      architectureName = "MIPS";
    } else if (targetArchitecture.equals("I68") || targetArchitecture.equals("X86") || targetArchitecture.equals("AMD")) {
      architectureName = "X86";
    }

    return architectureName;
  }

  /**
   * Copies in 1024-byte chunks until read reports end of stream with -1. It neither flushes nor
   * closes the streams, leaving both to the caller.
   */
  private void copyStream(InputStream input, OutputStream output) throws IOException {
    final int BUFFER_SIZE = 1024;
    byte[] buffer = new byte[BUFFER_SIZE];
    int length;
    while ((length = input.read(buffer)) != -1) {
      output.write(buffer, 0, length);
    }
  }

  /**
   * Runs three stages in order: copy the BusyBox asset for this architecture into the app
   * directory, mark it executable through a shell, then ask a terminal app to create one symlink
   * per applet and start BusyBox. A failed copy stops the method here with a toast, so the later
   * stages never run without a binary.
   */
  public void installBusybox() throws InterruptedException {
    String sourceToCopy = "";

    if (getArchitecture().equals("ARM")) {
      sourceToCopy = "arm/static/bin/busybox";
    } else if (getArchitecture().equals("MIPS")) {
      sourceToCopy = "mips/static/bin/busybox";
    }

    // This is a separate if rather than another else branch, but the three architecture names
    // exclude each other, so at most one path is chosen.
    if (getArchitecture().equals("X86")) {
      sourceToCopy = "intel/static/bin/busybox";
    }

    // Try-with-resources closes both streams even if copying throws.
    try (InputStream source = getActivity().getAssets().open(sourceToCopy);
         OutputStream target = new FileOutputStream(dataDirectory + "busybox")) {
      copyStream(source, target);
      target.flush();
    } catch (IOException e) {
      e.printStackTrace();
      Toast.makeText(getActivity().getApplicationContext(), "BusyBox could not be copied for this device!", Toast.LENGTH_LONG).show();
      return;
    }

    try {
      StringBuffer output = new StringBuffer();

      // Starts a plain shell with no root request; the commands go in through its stdin.
      final Process p = Runtime.getRuntime().exec("/system/bin/sh");

      final DataOutputStream stdin = new DataOutputStream(p.getOutputStream());

      // 0711 lets other users pass through the app directory without listing it, and 0755 lets
      // anyone run the binary, so another app's shell can execute it.
      stdin.writeBytes("chmod 0711 /data/data/com.elbetia.root.busybox.complete; chmod 0755 /data/data/com.elbetia.root.busybox.complete/busybox;\n");
      // exit makes the shell end after chmod, which closes its stdout and lets the read loop below
      // finish.
      stdin.writeBytes("exit\n");
      stdin.flush();

      final BufferedReader stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
      char[] buffer = new char[4096];
      int read;

      // Reading stdout to the end before waitFor keeps the shell from blocking on a full output
      // pipe.
      while ((read = stdout.read(buffer)) > 0) {
        output.append(buffer, 0, read);
      }
      stdout.close();

      // waitFor may throw InterruptedException; it is not caught here and leaves the method, and
      // onClick catches it.
      p.waitFor();
      output.toString();
    } catch (IOException e) {
      e.printStackTrace();
    }

    try {
      Intent intent = new Intent("jackpal.androidterm.RUN_SCRIPT");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      // The terminal command enters the app directory and links every name printed by busybox
      // --list to the binary, discarding link errors. It then removes bbconfig, lists the
      // directory and runs busybox.
      intent.putExtra("jackpal.androidterm.iInitialCommand", "cd /data/data/com.elbetia.root.busybox.complete/ ; PATH=$PATH:/data/data/com.elbetia.root.busybox.complete; for i in $(./busybox --list); do ./busybox ln -s ./busybox ./$i 2> /dev/null ; done ; rm bbconfig ; ls ;  busybox ");
      startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(getActivity().getApplicationContext(), "Please install \"Terminal Emulator\" first for using Command line!", Toast.LENGTH_LONG).show();
      Intent browser = new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=com.ksharkapps.androidterminal"));
      startActivity(browser);
    }
  }

  /**
   * Both purchase entry points assume the host activity is MainActivity and pass a store SKU
   * constant to its billing helper.
   */
  public void navigateToDonation() {
    ((MainActivity) getActivity()).getBillingHelper().purchase(StoreConstants.sku499);
  }

  public void navigateToSupport() {
    ((MainActivity) getActivity()).getBillingHelper().purchase(StoreConstants.sku299);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnInstall:
        showInstallDialog();
        break;
      case R.id.btnUninstall:
        showUninstallDialog();
        break;
      case R.id.btnBusyBoxShell:
        // installBusybox runs on the calling UI thread, including the wait for the shell.
        try {
          installBusybox();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        break;
      case R.id.btnSupport:
        // The event is logged before the purchase starts, so it counts taps, not completed
        // purchases.
        EventLogger.logEvent(getActivity(), "Small");
        navigateToSupport();
        break;
      case R.id.btnDonation:
        EventLogger.logEvent(getActivity(), "Large");
        navigateToDonation();
        break;
    }
  }

  /**
   * commit writes synchronously, and its boolean result is ignored.
   */
  public void setReinstallCheck(boolean state) {
    SharedPreferences.Editor editor = defaultPreferences.edit();
    editor.putBoolean("reinstallCheck", state);
    editor.commit();
  }
}
