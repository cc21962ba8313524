/*
 * Inflates the Info layout, lets the generated binding assign the two text views, then gives them
 * their fixed string resources. onDestroyView unbinds, so the fragment keeps no views once they
 * are gone.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elbetia.root.busybox.complete.R;

/**
 * The Info tab: what root is and why to root.
 */
public class InfoFragment extends Fragment {
    TextView whatIsRootTextView;
    TextView whyToRootTextView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        unbinder = new InfoFragmentBinding<>(this, Finder.VIEW, view);
        // The texts are set only after binding, which is what makes these fields non-null.
        whatIsRootTextView.setText(R.string.what_is_root);
        whyToRootTextView.setText(R.string.why_root);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
