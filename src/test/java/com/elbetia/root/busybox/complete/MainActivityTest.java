/*
 * Checks the launched app's layout and its back-press rule. The launcher must resolve to
 * MainActivity, analytics must be initialized during launch, and the tabs must read Install,
 * Verify and Info in order. The drawer must hold exactly the ten listed items. The first back
 * press only warns with a toast, and a second press soon after finishes the activity.
 */
package com.elbetia.root.busybox.complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import analytics.AnalyticsClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensMainActivityWithTabsAndDrawer() throws Exception {
        Activity activity = StartApp.launch().get();

        assertTrue(activity instanceof MainActivity);
        // The shared AnalyticsClient must have recorded the initialize call made during the
        // launch.
        assertTrue(AnalyticsClient.getInstance().records.contains("initialize YOUR_API_KEY"));
        TabLayout tabs = activity.findViewById(R.id.ui_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.install_title), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.verify_title), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.info_title), tabs.getTabAt(2).getText());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The exact count together with the id loop fails on any item that is added, removed or
        // renamed.
        assertEquals(10, drawer.size());
        for (int id : new int[]{R.id.privacy, R.id.nav_more_apps, R.id.commands_help, R.id.nav_unlock_premium,
                R.id.nav_bloatware_cleaner, R.id.nav_cleaner, R.id.nav_root_explorer, R.id.rate_us, R.id.check_update, R.id.about}) {
            assertNotNull(drawer.findItem(id));
        }
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity activity = StartApp.launch().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.action_press_again), ShadowToast.getTextOfLatestToast());

        // No clock is advanced between the presses, so the second falls well inside the two-second
        // window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
