package com.elbetia.root.busybox.complete.fragments;

import android.support.v4.app.Fragment;

public abstract class VisibilityAwareFragment extends Fragment
{

	private boolean resumed;

	@Override
	public final void g(boolean visible)
	{
		boolean visibilityChanged = resumed && visible != p();
		super.g(visible);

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
	public final void r()
	{
		super.r();
		resumed = true;

		if (p())
		{
			onBecomeVisible();
		}
	}

	@Override
	public final void s()
	{
		super.s();
		resumed = false;

		onBecomeHidden();
	}

	protected abstract void onBecomeVisible();

	protected abstract void onBecomeHidden();
}
