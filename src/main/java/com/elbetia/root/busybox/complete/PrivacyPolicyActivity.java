/*
 * Shows a privacy policy page bundled in the assets inside a WebView. It tints the status bar on
 * newer devices and sets an action bar title with the up button enabled.
 */
package com.elbetia.root.busybox.complete;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.elbetia.root.busybox.complete.ui.EasyStatusBar;

public class PrivacyPolicyActivity extends AppCompatActivity
{

	private WebView webView;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/help/privacypolicy.html");

		configureActionBar();
	}

	public void configureActionBar()
	{
		// The tint call runs only from KitKat (API 19) up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			EasyStatusBar.Tint.setStatusBarColor(this, getResources().getColor(
					R.color.beautiful_red));
		}

		actionBar = this.getSupportActionBar();

		// getSupportActionBar returns null when the theme provides no action bar, in which case
		// this setup is skipped.
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.privacy_policy));
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// webView is assigned in onCreate, so this call relies on onCreate having run first.
		webView.destroy();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

}
