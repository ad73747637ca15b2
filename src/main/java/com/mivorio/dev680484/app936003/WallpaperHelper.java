/*
 * Each check builds a wallpaper-related intent and asks whether any installed activity resolves
 * it; showPicker starts the picker itself.
 */
package com.mivorio.dev680484.app936003;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks the package manager which wallpaper routes this device offers.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    private static boolean hasActivityFor(Intent intent) {
        // Reads the static application instance, so MivorioApplication.onCreate must have run.
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // With flags 0 every matching activity counts, not only the ones that declare the default
        // category.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when some activity takes ACTION_ATTACH_DATA for an image.
     */
    public static boolean supportsAttachData() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system's wallpaper picker is there.
     */
    public static boolean canOpenPicker() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when no picker exists, which
        // canOpenPicker can rule out beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
