/*
 * A ViewPager with the two constructors needed to create it in code or from layout XML, plus a
 * package-visible pageState slot that the class never reads itself.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * Cleared when a page is selected.
     */
    Parcelable pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
