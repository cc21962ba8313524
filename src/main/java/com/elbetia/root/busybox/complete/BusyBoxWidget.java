/*
 * For each instance of this widget provider, runs busybox uptime through a shell and reshapes the
 * text into four values. It writes those values into an SVG template from the assets and renders
 * the result into the bitmap the widget shows. A tap on the image sends an update broadcast back
 * to this provider, which reruns onUpdate and refreshes the figures. Failures of the command or
 * the SVG are only logged, leaving empty values or a transparent image.
 */
package com.elbetia.root.busybox.complete;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.RemoteViews;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BusyBoxWidget extends AppWidgetProvider
{

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{

		// Loops over every ID registered for this provider, not only the appWidgetIds passed in.
		int[] allWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						BusyBoxWidget.class));

		for (int widgetId : allWidgetIds)
		{
			// Empty defaults mean a failed command leaves the template placeholders blank.
			String uptimeString = "";
			String uptime = "";
			String load = "";
			String users = "";
			String loadAverage = "";
			try
			{
				Process process = Runtime.getRuntime()
						.exec("/system/bin/sh");
				DataOutputStream stdin = new DataOutputStream(
						process.getOutputStream());
				stdin.writeBytes("busybox uptime" + "\n");
				stdin.writeBytes("exit\n");
				stdin.flush();
				// Closing stdin after writing exit lets the shell finish, so the read loop below
				// reaches end of stream instead of waiting.
				stdin.close();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
				char[] buffer = new char[4096];
				StringBuffer output = new StringBuffer();
				int read;
				while ((read = reader.read(buffer)) > 0)
				{
					output.append(buffer, 0, read);
				}

				reader.close();
				process.getErrorStream().close();
				process.waitFor();
				// Example: " 12:00:00 up 1 day,  3:04,  load average: 0.50, 0.40, 0.30" becomes
				// "@12:00:00 ~1 day +  3:04,  load average: 0.50, 0.40, 0.30" after these
				// replacements. The "@" prefix lets the "@ " replacement strip exactly one leading
				// space.
				uptimeString = "@" + output.toString();
				uptimeString = uptimeString.replace(" up ", " ~");
				uptimeString = uptimeString.replace("days,", "days +");
				uptimeString = uptimeString.replace("day,", "day +");
				uptimeString = uptimeString.replace("@ ", "@");
				String[] tokens = uptimeString.split(",");
				// Output without the expected fields (e.g. busybox missing) leaves the defaults
				if (tokens.length >= 4)
				{
					// Continuing the example, splitting gives four tokens. uptime gets " hrs"
					// appended because it lacks "min", and load becomes "  0.50". The last two
					// become "0.40" and "0.30" plus the trailing newline, since only spaces are
					// removed.
					uptime = tokens[0].toLowerCase();
					if (!uptime.contains("min"))
						uptime = uptime + " hrs";
					load = tokens[1].replace(" load average:", "");
					users = tokens[2].replace(" ", "");
					loadAverage = tokens[3].replace(" ", "");
				}

			} catch (IOException e)
			{
				e.printStackTrace();
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.bcawp);

			Bitmap bm = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			
			Bitmap bm2 = Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(bm2);
			canvas2.drawARGB(0, 0, 0, 0);
			
			try
			{
				InputStream is = context.getAssets().open("bbx_widget.svg");

				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String svgText = new String(buffer);
				SVG svg = null;
				// Fill the template's placeholders with the parsed uptime values
				svgText = svgText.replace("xuptimex", uptime);
				svgText = svgText.replace("xaaa", load);
				svgText = svgText.replace("xbbb", users);
				svgText = svgText.replace("xccc", loadAverage);
				svg = SVG.getFromString(svgText);
				svg.renderToCanvas(canvas2);

			} catch (SVGParseException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			canvas.drawBitmap(bm2, 0, 0, null);
			
			rv.setImageViewBitmap(R.id.svg_back, bm2);
			
			Log.w("uptime_bbx", uptimeString);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras are
			// replaced by the latest appWidgetIds on each pass.
			Intent intent = new Intent(context, BusyBoxWidget.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.svg_back, pendingIntent);
			
			appWidgetManager.updateAppWidget(widgetId, rv);
		}

	}
}
