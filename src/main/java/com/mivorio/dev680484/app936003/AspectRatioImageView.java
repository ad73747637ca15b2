/*
 * An ImageView that measures itself from its drawable's intrinsic aspect ratio, following an
 * aspectFit flag attribute. It can also cap the space it uses at a fraction of a chosen ancestor
 * view's size. The constructor reads every attribute once into final fields. onMeasure then works
 * out the free content space, shrinks it from the ancestor if one is configured, and turns the
 * result into exact measure specs for ImageView.onMeasure.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

@SuppressWarnings({ "WeakerAccess", "unused" })
public class AspectRatioImageView extends ImageView {
    // Fractions of the target ancestor's width and height used as an upper bound on content space;
    // both default to 1.0, and when both are exactly 1.0 the ancestor is never looked up.
    private final double widthRatio;
    private final double heightRatio;
    // Neither flag set means the view measures exactly like a plain ImageView.
    private final boolean matchWidth;
    private final boolean matchHeight;
    private final int targetViewId;

    // Delegates with defStyle 0 so attribute reading lives only in the three-argument constructor.
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get optional attributes.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // Bit 1 matches width, bit 2 matches height, and both together fit the whole image.
        int flags = attributes.getInt(R.styleable.AspectRatioImageView_aspectFit, 0);
        // For example, aspectFit 3 sets both flags, while 2 sets only matchHeight.
        matchWidth = (flags & 1) == 1;
        matchHeight = (flags & 2) == 2;

        // View.NO_ID means no target view, and the ancestor search is skipped.
        targetViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_scaleToView, View.NO_ID);

        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // Every attribute has already been copied into a field, because the TypedArray must not be
        // read after recycle.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is subtracted to get the content space and added back when exact specs are
        // built, so the drawable's ratio applies to the content area only.
        final int horizontalPadding, verticalPadding;
        horizontalPadding = getPaddingLeft() + getPaddingRight();
        verticalPadding = getPaddingTop() + getPaddingBottom();

        double maxScaleWidth, maxScaleHeight;

        // The spec size is taken whatever the spec's mode is, so it serves as the starting limit
        // even when the parent did not impose one.
        maxScaleWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        maxScaleHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // Find the view in which we will get our width/height factors
        if (targetViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walks up the parent chain and stops at the first ancestor whose id equals
            // targetViewId; if none matches, the limits stay unchanged.
            View scaleFrom = null;
            ViewParent parent = getParent();
            while (parent != null) {
                View view = (View)parent;
                if (view.getId() == targetViewId) {
                    scaleFrom = view;
                    break;
                }
                parent = view.getParent();
            }

            if (scaleFrom != null) {
                ViewGroup.LayoutParams lp = scaleFrom.getLayoutParams();
                if (lp != null) {
                    double parentViewNewWidth;
                    double parentViewNewHeight;

                    // A positive fixed layout size wins over the measured size, while MATCH_PARENT
                    // and WRAP_CONTENT are negative and fall back to the measured size. For
                    // example, lp.width 400 with widthRatio 0.5 and 20 px of horizontal padding
                    // gives 180.
                    if (lp.width > 0) {
                        parentViewNewWidth = lp.width * widthRatio - horizontalPadding;
                    } else {
                        parentViewNewWidth = scaleFrom.getMeasuredWidth() * widthRatio -
                                horizontalPadding;
                    }
                    if (lp.height > 0) {
                        parentViewNewHeight = lp.height * heightRatio - verticalPadding;
                    } else {
                        parentViewNewHeight = scaleFrom.getMeasuredHeight() * heightRatio -
                                verticalPadding;
                    }
                    // The ancestor can only shrink the limit, never enlarge it, and a non-positive
                    // result is ignored.
                    if (parentViewNewWidth > 0.0 && maxScaleWidth > parentViewNewWidth)
                        maxScaleWidth = parentViewNewWidth;

                    if (parentViewNewHeight > 0.0 && maxScaleHeight > parentViewNewHeight)
                        maxScaleHeight = parentViewNewHeight;
                }
            }
        }

        // Get the drawable to tell us what the intrinsic dimensions are
        Drawable d = this.getDrawable();
        if (d != null) {
            final double newViewWidth, newViewHeight;

            // With both flags set, one uniform scale is used, the smaller of the two. For space
            // 300x200 and a 100x100 image the scales are 3 and 2, so the content becomes 200x200.
            if (matchWidth && matchHeight) {
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();
                // Drawables without a fixed size report -1 here, so the default measuring is used.
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                    // Unknown image size
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    // Scale the image to fit the available space while keeping its ratio
                    double widthScale = maxScaleWidth / intrinsicWidth;
                    double heightScale = maxScaleHeight / intrinsicHeight;
                    // abs keeps the scale non-negative when padding exceeds the spec size and the
                    // free space came out negative.
                    double scale = Math.min(Math.abs(widthScale), Math.abs(heightScale));

                    // The following (int)(x + 0.5) rounds these positive sizes half up to whole
                    // pixels.
                    newViewWidth = intrinsicWidth * scale;
                    newViewHeight = intrinsicHeight * scale;

                    // Round sizes to the nearest pixel
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (newViewWidth + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (newViewHeight + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                }
            } else if (matchWidth) {
                // The width spec passes through unchanged and only the height is forced. With 300
                // px of space and a 200x100 image, the height is 150 plus vertical padding.
                double intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    double intrinsicHeight = d.getIntrinsicHeight();
                    // The ratio is applied to the maximum free width, not to whatever width the
                    // parent finally grants.
                    newViewWidth = maxScaleWidth;
                    newViewHeight = newViewWidth * intrinsicHeight / intrinsicWidth;

                    // Round sizes to the nearest pixel
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (newViewHeight + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                }
            } else if (matchHeight) {
                // Mirror of the width case: the height spec is kept and the width is derived from
                // it.
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    double intrinsicWidth = d.getIntrinsicWidth();
                    newViewHeight = maxScaleHeight;
                    newViewWidth = newViewHeight * intrinsicWidth / intrinsicHeight;

                    // Round sizes to the nearest pixel
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (newViewWidth + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            } else {
                // Keep original measure specs
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Without a drawable there is no ratio to keep.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
