/*
 * A process-wide LRU cache of decoded asset bitmaps. On a miss it hands decoding to an
 * ImageLoadTask, which fills the cache from its background thread, so the next load of the same
 * path hits.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's in-memory cache of decoded photos, keyed by asset path.
 */
public final class ImageCache {
    /**
     * Made lazily, under the class lock, by getInstance.
     */
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache() {
        // An eighth of the heap, counted in kilobytes.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Counted in the same kilobyte unit, plus one so that no entry counts as zero: a
                // 10,000-byte bitmap counts 9 + 1 = 10.
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for path, or else starts the task and returns null.
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // The task can run only once. Two misses on one path before a decode ends start two
            // tasks, and the later put replaces the earlier entry.
            task.execute();
        }
        return drawable;
    }

    /**
     * Package-visible; in this code only ImageLoadTask fills the cache.
     */
    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
