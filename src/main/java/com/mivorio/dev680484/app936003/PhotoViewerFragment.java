/*
 * One pager page: an asset photo, taken from the cache or loaded in the background, under a title
 * and a caption box that can be toggled. The strings travel in the arguments Bundle and so survive
 * re-creation, while newInstance sets the cache and the first caption state as fields, which
 * onCreate restores. setCaptionVisible may be called before the view exists or after it is gone;
 * it records the state, and onCreateView applies it.
 */
package com.mivorio.dev680484.app936003;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache;
    /**
     * The wanted caption state, kept even while there is no view.
     */
    private boolean captionVisible;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View captionBox;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        fragment.setArguments(args);
        // Fields, unlike arguments, are lost when the system re-creates the fragment; onCreate
        // covers both of them.
        fragment.imageCache = cache;
        fragment.captionVisible = captionVisible;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved state wins, and the field set by newInstance is the fallback.
            captionVisible = savedInstanceState.getBoolean(STATE_CAPTION_VISIBLE, captionVisible);
        }
        // A page re-made by the FragmentManager has no cache handed to it.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionBox = view.findViewById(R.id.caption_box);
        captionBox.setVisibility(captionVisible ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_ASSET_PATH);
        // The path is tagged before the load, so ImageLoadTask finds it on the view when it
        // finishes.
        photo.setTag(path);
        // The ImageLoadTask is built every time, but it runs only on a miss, when load returns
        // null.
        BitmapDrawable drawable = imageCache.load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no task runs, so the tag is cleared here, as the task would have cleared
            // it.
            photo.setTag(null);
        }
        // A long press opens the activity's context menu.
        registerForContextMenu(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that setCaptionVisible stops touching the old view.
        captionBox = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
    }

    /**
     * Shows or hides the caption: at once when immediate, otherwise with a short fade.
     */
    public void setCaptionVisible(boolean visible, boolean immediate) {
        // Computed before the field is overwritten, so a repeat call with the same value doesn't
        // fade.
        boolean changed = visible != captionVisible;
        captionVisible = visible;
        if (captionBox == null) {
            // There is no view yet, or none any more, so only the state is kept for the next
            // onCreateView.
            return;
        }
        if (changed && !immediate) {
            // Showing fades alpha from 0 to 1 and hiding from 1 to 0, over 250 ms.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(250);
            captionBox.startAnimation(fade);
        }
        // Visibility is set in every case, animated or not.
        captionBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
