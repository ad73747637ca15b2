/*
 * Decodes an asset image off the main thread and, back on that thread, shows it in the waiting
 * ImageView. ImageCache.load starts it on a miss. The drawable goes into ImageCache before the
 * view's tag is checked, so even a result the view no longer wants still serves later loads.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background and caches it. The view gets the drawable only if its tag
 * is still this path, as it may have been bound to another photo meanwhile; the tag is then
 * cleared.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final Context context;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        // The application context is used to reach assets and resources from the background
        // thread.
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Bitmap bitmap;
        InputStream in = null;
        // A missing or unreadable path throws IOException and gives a null result; finally still
        // closes any stream that was opened.
        try {
            in = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // decodeStream returns null for data it can't decode, and such a result is never cached.
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        ImageCache.getInstance(context).put(path, drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A null result, or a tag that has moved on to another path, leaves the view untouched.
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
