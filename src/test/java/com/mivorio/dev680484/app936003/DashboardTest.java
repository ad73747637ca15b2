/*
 * Robolectric tests of the start screen: its menu list and where a tap on it leads, the share and
 * home options, the menu recycler dropping its adapter once detached, and how
 * ColumnGridLayoutManager picks a span count on large and normal screens.
 */
package com.mivorio.dev680484.app936003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void startListsTheGalleryAndATapOpensIt() {
        // The test checks that Screens.launch gives a DashboardActivity as the start screen.
        Activity dashboard = Screens.launch().get();
        assertTrue(dashboard instanceof DashboardActivity);
        RecyclerView menu = dashboard.findViewById(R.id.recycler);
        assertTrue(menu instanceof DetachingRecyclerView);
        assertTrue(menu.getLayoutManager() instanceof ColumnGridLayoutManager);
        // A single row means the start screen's class list has exactly one entry.
        assertEquals(1, menu.getChildCount());
        // The row text is the target activity's manifest label.
        assertEquals("MTB Downhill Photos", ((TextView) menu.getChildAt(0)).getText().toString());

        menu.getChildAt(0).performClick();
        // Robolectric records started intents instead of starting them, and this one comes from
        // the tap.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery195367.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareMenuStartsAChooserNamingTheAppAndItsStorePage() {
        Activity dashboard = Screens.launch().get();
        RoboMenu options = new RoboMenu(dashboard);
        // The options menu is inflated into a RoboMenu so its items can be found by id.
        dashboard.onCreateOptionsMenu(options);
        // A true return means the share item was handled.
        assertTrue(dashboard.onOptionsItemSelected(options.findItem(R.id.share)));

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The message argument prints the full text if the check fails.
        assertTrue(text, text.contains("MTB Downhill Wallpaper"));
        assertTrue(text, text.contains("market://details?id=com.mivorio.dev680484.app936003"));

        // Home is one of the items common to all screens: it closes the screen.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        // No menu holds this item; onOptionsItemSelected gets only the bare home id.
        assertTrue(dashboard.onOptionsItemSelected(home));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void menuRecyclerDropsItsAdapterWhenDetached() {
        Activity dashboard = Screens.launch().get();
        RecyclerView menu = dashboard.findViewById(R.id.recycler);
        ((ViewGroup) menu.getParent()).removeView(menu);
        // Removing the recycler from its parent detached it from the window.
        assertNull(menu.getAdapter());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-xlarge-mdpi")
    public void columnGridChoosesTheSpanCountNearestTheDisplayCellOnlyOnLargeScreens() {
        // A 2400 px wide grid asking for 3 columns of a 1200 px display: 6 columns give 400 px.
        assertEquals(6, spanCountOfWideGrid());

        // On the same 1200 dp display at normal size, the requested 3 columns are kept.
        RuntimeEnvironment.setQualifiers("w1200dp-h800dp-normal-mdpi");
        assertEquals(3, spanCountOfWideGrid());
    }

    private static int spanCountOfWideGrid() {
        // A bare Activity hosts the grid, apart from the app's own screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
        grid.setLayoutManager(layoutManager);
        FrameLayout frame = new FrameLayout(activity);
        // At mdpi one dp is one pixel, so the grid is 2400 px wide against a 1200 px display.
        frame.addView(grid, new FrameLayout.LayoutParams(2400, 100));
        activity.setContentView(frame);
        Screens.idle();
        // The span count depends on the measured width, so it is read after the idle step has let
        // layout run.
        return layoutManager.getSpanCount();
    }
}
