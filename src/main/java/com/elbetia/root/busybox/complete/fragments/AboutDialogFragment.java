/*
 * newInstance creates the fragment and show attaches it under the tag "about"; the dialog is
 * rebuilt from the manifest's versionName each time it is created.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.elbetia.root.busybox.complete.R;

/**
 * The about box: the app's name and its version from the manifest.
 */
public class AboutDialogFragment extends DialogFragment {

    public static AboutDialogFragment newInstance() {
        return new AboutDialogFragment();
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "about");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty default keeps the message readable when the package lookup fails; the format
        // resource receives the version as its one argument.
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Building the dialog in onCreateDialog lets the fragment manager recreate it after a
        // configuration change.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.about_version, version))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
