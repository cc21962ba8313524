/*
 * Connects an AppletsFragment to its views: the constructor looks up twelve views by resource ID
 * in the given source and writes them straight into the fragment's fields, and unbind later sets
 * the same fields back to null. The two calls must come in that order, and unbind may run only
 * once per binding; the target reference is the shared state that tells whether the bindings are
 * still live.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elbetia.root.busybox.complete.R;
import com.elbetia.root.busybox.complete.custom.ImpactTextView;

import butterknife.internal.Finder;

public class AppletsFragmentBinding<T extends AppletsFragment> implements Unbinder {
  /**
   * Fragment whose fields get filled; it is non-null from construction until unbind and serves as
   * the marker for live bindings.
   */
  protected T target;

  /**
   * Each lookup uses Butter Knife's required-view check, so a missing ID or a view of the wrong
   * class throws at once. The quoted field name goes into that error message, so the failure shows
   * up here rather than later as a null field.
   */
  public AppletsFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.busyBoxCheckHeading = finder.findRequiredViewAsType(source, R.id.busyBoxCheckHeading, "field 'busyBoxCheckHeading'", TextView.class);
    target.busyBoxCheckTextView = finder.findRequiredViewAsType(source, R.id.busyBoxCheckTextView, "field 'busyBoxCheckTextView'", ImpactTextView.class);
    target.busyBoxLocationCheckHeading = finder.findRequiredViewAsType(source, R.id.busyBoxLocationCheckHeading, "field 'busyBoxLocationCheckHeading'", TextView.class);
    target.busyBoxLocationCheckTextView = finder.findRequiredViewAsType(source, R.id.busyBoxLocationCheckTextView, "field 'busyBoxLocationCheckTextView'", TextView.class);
    target.busyBoxVersionCheckHeading = finder.findRequiredViewAsType(source, R.id.busyBoxVersionCheckHeading, "field 'busyBoxVersionCheckHeading'", TextView.class);
    target.busyBoxVersionCheckTextView = finder.findRequiredViewAsType(source, R.id.busyBoxVersionCheckTextView, "field 'busyBoxVersionCheckTextView'", TextView.class);
    target.busyBoxCommandsCheckHeading = finder.findRequiredViewAsType(source, R.id.busyBoxCommandsCheckHeading, "field 'busyBoxCommandsCheckHeading'", TextView.class);
    target.busyBoxCommandsCheckTextView = finder.findRequiredViewAsType(source, R.id.busyBoxCommandsCheckTextView, "field 'busyBoxCommandsCheckTextView'", TextView.class);
    // The field name and the resource ID differ here, so renaming either side means editing this
    // line by hand.
    target.busyBoxButton = finder.findRequiredViewAsType(source, R.id.checkBusyBoxButton, "field 'busyBoxButton'", TextView.class);
    target.busyBoxAvailableIcon = finder.findRequiredViewAsType(source, R.id.busybox_available_icon, "field 'busyBoxAvailableIcon'", ImageView.class);
    target.busyBoxLocationLayout = finder.findRequiredViewAsType(source, R.id.busyboxLocationLayout, "field 'busyBoxLocationLayout'", LinearLayout.class);
    target.getPremium = finder.findRequiredViewAsType(source, R.id.get_premium_button, "field 'getPremium'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.busyBoxCheckHeading = null;
    target.busyBoxCheckTextView = null;
    target.busyBoxLocationCheckHeading = null;
    target.busyBoxLocationCheckTextView = null;
    target.busyBoxVersionCheckHeading = null;
    target.busyBoxVersionCheckTextView = null;
    target.busyBoxCommandsCheckHeading = null;
    target.busyBoxCommandsCheckTextView = null;
    target.busyBoxButton = null;
    target.busyBoxAvailableIcon = null;
    target.busyBoxLocationLayout = null;
    target.getPremium = null;

    // Clearing the reference lets the fragment be collected and arms the check above.
    this.target = null;
  }
}
