/*
 * Sets an activity's status bar to a colour through its window; Window.setStatusBarColor needs API
 * 21 or later.
 */
package com.elbetia.root.busybox.complete.ui;

import android.app.Activity;

public class EasyStatusBar {
    public static class Tint {
        public static void setStatusBarColor(Activity activity, int color) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
