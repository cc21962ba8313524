/*
 * Whenever the tab becomes visible or its button is tapped, a background task finds the first
 * busybox on the search path. It runs the binary bare for its banner and with --list for its
 * applets, and returns the folder, the first banner line and the comma-joined applet list.
 * onPostExecute then fills the views or shows the not-found state. The generated binding assigns
 * the view fields in onCreateView and unbind clears them in onDestroyView; the null check in the
 * task relies on this. The upgrade button hands over to MainActivity's dialog.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.busybox.BusyBoxUtils;
import com.busybox.BusyboxPaths;
import com.elbetia.root.busybox.complete.MainActivity;
import com.elbetia.root.busybox.complete.R;
import com.elbetia.root.busybox.complete.custom.ImpactTextView;

/**
 * The Verify tab: whether BusyBox is there, where, which version and which applets.
 */
public class AppletsFragment extends VisibilityAwareFragment {
    TextView busyBoxCheckHeading;
    ImpactTextView busyBoxCheckTextView;
    TextView busyBoxLocationCheckHeading;
    TextView busyBoxLocationCheckTextView;
    TextView busyBoxVersionCheckHeading;
    TextView busyBoxVersionCheckTextView;
    TextView busyBoxCommandsCheckHeading;
    TextView busyBoxCommandsCheckTextView;
    TextView busyBoxButton;
    ImageView busyBoxAvailableIcon;
    LinearLayout busyBoxLocationLayout;
    Button getPremium;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applets, container, false);
        // Binding must come before the listeners below, since it is what assigns busyBoxButton and
        // getPremium.
        unbinder = new AppletsFragmentBinding<>(this, Finder.VIEW, view);
        busyBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBusyBox();
            }
        });
        // The host activity must be a MainActivity, since the tap casts it to one.
        getPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showUpgradeDialog();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields, which lets a task that is still running see a null
        // view and skip its update.
        unbinder.unbind();
    }

    @Override
    protected void onBecomeVisible() {
        // Checking on each show keeps the tab current after changes made while it was hidden.
        checkBusyBox();
    }

    @Override
    protected void onBecomeHidden() {
    }

    /** Looks for BusyBox off the main thread: {folder, version line, applets}, or null when not found. */
    private void checkBusyBox() {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                String dir = BusyboxPaths.find(BusyboxPaths.getSearchPath());
                if (dir == null) {
                    return null;
                }
                String busybox = dir + "/busybox";
                // exec returns "" when the binary cannot run, and splitting that still yields one
                // element, so the version line is then just empty.
                String version = BusyBoxUtils.exec(null, busybox).split("\n")[0];
                // --list prints one applet per line; trimming the final newline before joining
                // avoids a trailing comma, so "ash\ncat\n" becomes "ash, cat".
                String applets = BusyBoxUtils.exec(null, busybox, "--list").trim().replace("\n", ", ");
                return new String[]{dir, version, applets};
            }

            @Override
            protected void onPostExecute(String[] found) {
                if (busyBoxCheckTextView == null) {
                    return; // the view went away while checking
                }
                // One found test drives the text, the icon and the visibility together, so the
                // not-found state also hides the whole location block.
                busyBoxCheckTextView.setText(found != null ? R.string.busybox_found : R.string.busybox_not_found);
                busyBoxAvailableIcon.setImageResource(found != null ? R.drawable.ic_busybox_found : R.drawable.ic_busybox_missing);
                busyBoxLocationLayout.setVisibility(found != null ? View.VISIBLE : View.GONE);
                if (found != null) {
                    busyBoxLocationCheckTextView.setText(found[0]);
                    busyBoxVersionCheckTextView.setText(found[1]);
                    busyBoxCommandsCheckTextView.setText(found[2]);
                }
            }
        }.execute();
    }
}
