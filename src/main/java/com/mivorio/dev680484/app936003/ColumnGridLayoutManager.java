/*
 * A GridLayoutManager that, on large screens, changes the column count so that cells in the
 * attached RecyclerView come close to the width the requested columns would have across the full
 * display. It holds the RecyclerView weakly between attach and detach. If the view has no width
 * yet, it registers a one-shot layout listener that recomputes the count later.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so that the manager does not keep the view alive; it is reset to empty on detach, which
     * makes computeSpanCount return its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return requestedSpanCount;

        if (recyclerView.getWidth() == 0) {
            // Wait for recyclerView to get width before computing spans
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(recyclerView));
            return requestedSpanCount;
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.isLargeScreen(context)) {
            int parentWidth = recyclerView.getWidth();
            int bestCount = requestedSpanCount;
            int bestDifference = Integer.MAX_VALUE;
            int cellWidth;
            // Reference cell width is the display width split into the requested columns.
            int targetCellWidth = DeviceUtils.getDisplayWidth(context) / requestedSpanCount;
            int previousDifference = Integer.MAX_VALUE;

            // Tries at most nine counts upward from the request and stops once the difference
            // starts growing. Example: display 1200, request 3, target 400, parent 1600 gives
            // count 3 at 533 (diff 133), then 4 at 400 (diff 0), then 5 at 320 (diff 80, which
            // breaks), so the result is 4.
            for (int offset = 0; offset < 9; offset++) {
                int count = requestedSpanCount + offset;
                cellWidth = parentWidth / count;
                int difference = Math.abs(cellWidth - targetCellWidth);
                if (difference < bestDifference) {
                    bestDifference = difference;
                    bestCount = count;
                } else if (difference > previousDifference) {
                    break;
                }
                previousDifference = difference;
            }

            return bestCount;
        } else {
            recyclerView.getWidth();
            return requestedSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // Computes right away on attach; if the width is still 0, the listener path takes over.
        setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Records every count set, including counts this class computes, as the starting point for
        // the next computation.
        requestedSpanCount = spanCount;
    }

    /**
     * Removes itself before recomputing, so each registration runs once.
     */
    protected final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // The removal method was renamed in Jelly Bean, so older versions need the deprecated
            // name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(requestedSpanCount));
        }

        public LayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
    }
}
