/*
 * Static device helpers: one builds a share chooser for the app's store link, the other tells
 * whether a wallpaper can be set.
 */
package com.mivorio.dev680484.app936003;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * A chooser over a text that names the app and its store page.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appName = context.getString(R.string.app_name);
        // The text is the app name, a space, then a market: link whose id is this package name.
        intent.putExtra(Intent.EXTRA_TEXT, appName + " market://details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    /**
     * True when this device can't take a wallpaper from the app.
     */
    public static boolean isWallpaperDisabled() {
        // Reads the static application instance, so MivorioApplication.onCreate must have run.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Each check is guarded by the API level that added it, isWallpaperSupported on M and
        // isSetWallpaperAllowed on N, so older devices pass both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }
}
