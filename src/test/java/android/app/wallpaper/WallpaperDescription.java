package android.app.wallpaper;

/**
 * Test-host shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this API 36
 * class in its method signatures, and the SDK 35 jar that the tests run on lacks it, so every
 * WallpaperManager call failed with NoClassDefFoundError. Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
