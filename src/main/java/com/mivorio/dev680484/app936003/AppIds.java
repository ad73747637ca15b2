/*
 * Static helpers shared by the screens: one reads a number out of the package name, the other
 * handles the home menu item.
 */
package com.mivorio.dev680484.app936003;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

public final class AppIds {
    private AppIds() {
    }

    /**
     * The app's number, from the package name's last segment: app936003 gives 936003.
     */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        // Everything after the last dot; a name without dots is kept whole, as lastIndexOf gives
        // -1.
        String lastSegment = packageName.substring(packageName.lastIndexOf('.') + 1);
        // Non-digits are stripped first, so a segment with no digits makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(lastSegment.replaceAll("\\D", ""));
    }

    /**
     * Handles the menu items common to the app's screens; returns false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // android.R.id.home is the action bar's up button, and here it just closes the current
        // screen.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
