package com.elbetia.root.busybox.complete.fragments;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elbetia.root.busybox.complete.R;
import com.elbetia.root.busybox.complete.custom.ImpactTextView;

import u.a_2;

public class AppletsFragmentBinding<T extends AppletsFragment> implements Unbinder {
  protected T target;

  public AppletsFragmentBinding(T target, a_2 finder, Object source) {
    this.target = target;

    target.busyBoxCheckHeading = finder.a(source, R.id.busyBoxCheckHeading, "field 'busyBoxCheckHeading'", TextView.class);
    target.busyBoxCheckTextView = finder.a(source, R.id.busyBoxCheckTextView, "field 'busyBoxCheckTextView'", ImpactTextView.class);
    target.busyBoxLocationCheckHeading = finder.a(source, R.id.busyBoxLocationCheckHeading, "field 'busyBoxLocationCheckHeading'", TextView.class);
    target.busyBoxLocationCheckTextView = finder.a(source, R.id.busyBoxLocationCheckTextView, "field 'busyBoxLocationCheckTextView'", TextView.class);
    target.busyBoxVersionCheckHeading = finder.a(source, R.id.busyBoxVersionCheckHeading, "field 'busyBoxVersionCheckHeading'", TextView.class);
    target.busyBoxVersionCheckTextView = finder.a(source, R.id.busyBoxVersionCheckTextView, "field 'busyBoxVersionCheckTextView'", TextView.class);
    target.busyBoxCommandsCheckHeading = finder.a(source, R.id.busyBoxCommandsCheckHeading, "field 'busyBoxCommandsCheckHeading'", TextView.class);
    target.busyBoxCommandsCheckTextView = finder.a(source, R.id.busyBoxCommandsCheckTextView, "field 'busyBoxCommandsCheckTextView'", TextView.class);
    target.busyBoxButton = finder.a(source, R.id.checkBusyBoxButton, "field 'busyBoxButton'", TextView.class);
    target.busyBoxAvailableIcon = finder.a(source, R.id.busybox_available_icon, "field 'busyBoxAvailableIcon'", ImageView.class);
    target.busyBoxLocationLayout = finder.a(source, R.id.busyboxLocationLayout, "field 'busyBoxLocationLayout'", LinearLayout.class);
    target.getPremium = finder.a(source, R.id.get_premium_button, "field 'getPremium'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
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

    this.target = null;
  }
}
