/*
 * Turns two signals, the resumed state and the user-visible hint, into paired onBecomeVisible and
 * onBecomeHidden callbacks, whether the page is swiped to or the screen resumes.
 */
package com.elbetia.root.busybox.complete.fragments;

import android.support.v4.app.Fragment;

public abstract class VisibilityAwareFragment extends Fragment
{

	private boolean resumed;

	@Override
	public final void setUserVisibleHint(boolean visible)
	{
		// Computed before super changes the hint. While the fragment is not resumed nothing fires
		// here, and onResume reports visibility instead.
		boolean visibilityChanged = resumed && visible != getUserVisibleHint();
		super.setUserVisibleHint(visible);

		if (visibilityChanged)
		{
			if (visible)
			{
				onBecomeVisible();
			}
			else
			{
				onBecomeHidden();
			}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		resumed = true;

		if (getUserVisibleHint())
		{
			onBecomeVisible();
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		resumed = false;

		if (getUserVisibleHint())
		{
			onBecomeHidden();
		}
	}

	protected abstract void onBecomeVisible();

	protected abstract void onBecomeHidden();
}
