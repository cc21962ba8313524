/*
 * Builds its screen from the settings XML resource, which is loaded only after super.onCreate has
 * set up the activity.
 */
package com.busybox;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elbetia.root.busybox.complete.R;

/**
 * The settings screen: the preferences the app reads that a user may change.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
