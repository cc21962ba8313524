/*
 * Binds InfoFragment's two text views by resource ID through Butter Knife's required-view lookup,
 * which throws if either view is missing, and clears them again in unbind.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.widget.TextView;

import butterknife.Unbinder;

import com.elbetia.root.busybox.complete.R;

import butterknife.internal.Finder;

public class InfoFragmentBinding<T extends InfoFragment> implements Unbinder {
  protected T target;

  public InfoFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.whatIsRootTextView = finder.findRequiredViewAsType(source, R.id.whatIsRootTextView, "field 'whatIsRootTextView'", TextView.class);
    target.whyToRootTextView = finder.findRequiredViewAsType(source, R.id.whyToRootTextView, "field 'whyToRootTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.whatIsRootTextView = null;
    target.whyToRootTextView = null;

    this.target = null;
  }
}
