/*
 * Creates the widget through the shadow widget manager, then compares the bitmap it shows with a
 * render of the same SVG template with its value tokens removed. The drawn bitmap must have over
 * 100 more light pixels than that baseline, showing that values were written in. A click on the
 * view must then send, as its last broadcast, an update action aimed at BusyBoxWidget.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The home-screen widget, drawn for real (native graphics) from `busybox uptime` on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusyBoxWidgetTest {

    @Test
    public void updateDrawsTheUptimeValuesAndTapAsksForAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widget = shadowOf(manager).createWidget(BusyBoxWidget.class, R.layout.bcawp);

        ImageView view = (ImageView) shadowOf(manager).getViewFor(widget);
        Bitmap drawn = ((BitmapDrawable) view.getDrawable()).getBitmap();
        String template = new String(app.getAssets().open("bbx_widget.svg").readAllBytes());
        Bitmap empty = Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888);
        // The regex deletes xuptimex, xaaa, xbbb and xccc, leaving only the template's fixed
        // drawing as the baseline.
        SVG.getFromString(template.replaceAll("x(uptimex|aaa|bbb|ccc)", "")).renderToCanvas(new Canvas(empty));
        // Requires a baseline that is not blank, so the comparison on the next line measures the
        // added values.
        assertTrue(lightPixels(empty) > 0);
        assertTrue(lightPixels(drawn) > lightPixels(empty) + 100);

        view.performClick();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, which is the one the click caused.
        Intent tap = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, tap.getAction());
        assertEquals(BusyBoxWidget.class.getName(), tap.getComponent().getClassName());
    }

    private static int lightPixels(Bitmap bitmap) {
        int light = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Pixels are ARGB ints, so the low byte is blue; a pixel counts as light when its
                // blue exceeds 0xc0, that is 192 of 255.
                if ((bitmap.getPixel(x, y) & 0xff) > 0xc0) {
                    light++;
                }
            }
        }
        return light;
    }
}
