/*
 * Test helpers shared by the screen tests, each returning a Robolectric controller of the screen
 * it reaches. gallery builds on launch and pager builds on gallery, and every step goes through
 * tap, which checks which activity the tap started. idle drains the main looper after each step so
 * posted loads have finished before callers assert.
 */
package com.mivorio.dev680484.app936003;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Walks the app from its launcher activity the way a user does: the dashboard, a tap on the
 * gallery, a tap on a thumbnail. Photo loads run at once and are posted to the main looper.
 */
final class Screens {
    private Screens() {
    }

    static ActivityController<? extends Activity> launch() {
        // AsyncTask work now runs synchronously on the calling thread, so only what it posts to
        // the main looper is left for idle(); this has to happen before any activity starts a
        // task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            // The launcher class comes from the manifest's MAIN/LAUNCHER intent; a name that does
            // not load fails the test with an AssertionError.
            Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(start, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view and starts the activity that the tap asked for. */
    static <T extends Activity> ActivityController<T> tap(Activity from, View view, Class<T> expected) {
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // A tap that starts a different activity fails here and names the component; a tap that
        // starts nothing leaves next null and throws on getComponent.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    static ActivityController<Gallery195367> gallery() {
        Activity dashboard = launch().get();
        RecyclerView menu = dashboard.findViewById(R.id.recycler);
        // The first dashboard item must lead to the gallery; tap verifies this.
        return tap(dashboard, menu.getChildAt(0), Gallery195367.class);
    }

    static ActivityController<Gallery195367_Content> pager(int position) {
        Gallery195367 gallery = gallery().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // getChildAt counts only the grid's laid-out children, so position must be one of the
        // thumbnails currently on screen.
        return tap(gallery, grid.getChildAt(position), Gallery195367_Content.class);
    }

    /** Long-presses the view and picks the context menu's item with that title. */
    static void contextMenu(View view, int titleRes) {
        view.performLongClick();
        // The long press must have shown an AlertDialog; any other latest dialog fails this cast.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
