/*
 * Static reads of the current screen configuration and display metrics.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True when the screen layout size is large or more.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits, which rise from small through normal and large to
        // xlarge, so xlarge also counts.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The display's width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        // Pixels, not dp, in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
