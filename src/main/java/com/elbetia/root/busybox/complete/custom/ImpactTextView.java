/*
 * A TextView that can be inflated from layouts, adding nothing beyond the two-argument constructor
 * that inflation calls.
 */
package com.elbetia.root.busybox.complete.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ImpactTextView extends TextView {
    public ImpactTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
