/*
 * A static wrapper that starts an activity from another activity.
 */
package com.mivorio.dev680484.app936003;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    /**
     * Starts the screen that the intent names.
     */
    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
