/*
 * Sets up app-wide state at startup: it stores the application in a static field, starts a
 * reporting service and initializes analytics tracking. The other lifecycle overrides only
 * delegate to the superclass.
 */
package com.elbetia.root.busybox.complete;

import android.app.Application;

import services.ServiceStarter;

public class MainApplication extends Application
{

	public static MainApplication instance;

	@Override
	public void onCreate()
	{
		super.onCreate();

		instance = this;
		ServiceStarter.start(this, new reporting.ReportingService());

		analytics.AnalyticsClient.getInstance().initialize(this, "YOUR_API_KEY").enableTracking(this);

	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
}
