/*
 * When exactly one side of the layout params is WRAP_CONTENT, that side is computed from the other
 * side's size and the drawable's intrinsic ratio, with padding added, and the other side is kept
 * as given. When neither or both sides wrap, or when there is no drawable, ImageView measures as
 * usual.
 */
package jp.co.bradetix.android.golf.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that derives its wrap_content side from the drawable's aspect ratio.
 * 
 * @see android.widget.ImageView
 */
public class StreachFrameImageView extends ImageView {
    private static final String TAG = "StreachFrameImageView";

    public StreachFrameImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StreachFrameImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private void logMeasureSpec(final int spec) {
        final int mode = MeasureSpec.getMode(spec);
        final int size = MeasureSpec.getSize(spec);
        switch (mode) {
        case MeasureSpec.AT_MOST:
            new StringBuilder().append("").append(size).append("  AT_MOST");
            break;
        case MeasureSpec.EXACTLY:
            new StringBuilder().append("").append(size).append("  EXACTLY");
            break;
        case MeasureSpec.UNSPECIFIED:
            new StringBuilder().append("").append(size).append("  UNSPECIFIED");
            break;
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Read from the layout params rather than the measure specs, so the same rules hold
        // whatever mode the parent passes.
        final boolean isWrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        final boolean isWrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // only one side wraps its content: derive it from the other side
        if (isWrapWidth != isWrapHeight) {
            final Drawable drawable = getDrawable();
            if (drawable == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();

            // A drawable with no intrinsic size reports a negative value, and 1 takes its place;
            // e.g. 200 wide with no height gives a ratio of 200.
            int width = intrinsicWidth < 0 ? 1 : intrinsicWidth;
            final int height = intrinsicHeight < 0 ? 1 : intrinsicHeight;

            final int measuredWidth;
            final int measuredHeight;
            if (isWrapWidth) {
                // With MATCH_PARENT the size comes from the spec; any other value here is a fixed
                // pixel height taken from the layout params.
                final int parentHeight = layoutParams.height == ViewGroup.LayoutParams.FILL_PARENT ?
                        MeasureSpec.getSize(heightMeasureSpec) :
                        layoutParams.height;
                // Example: a 200x100 drawable with height 300 and 20 of top plus bottom padding
                // gets ceil(280 * 2) = 560 content pixels, plus horizontal padding.
                width = (int) Math.ceil((parentHeight - getPaddingTop() - getPaddingBottom()) * ((float) width / height));
                measuredWidth = width + (getPaddingLeft() + getPaddingRight());
                measuredHeight = parentHeight;

            } else {
                final int parentWidth = layoutParams.width == ViewGroup.LayoutParams.FILL_PARENT ?
                        MeasureSpec.getSize(widthMeasureSpec) :
                        layoutParams.width;
                // Example: a 200x100 drawable in a 420-wide view with 20 of side padding gets
                // ceil(400 * 0.5) = 200, plus vertical padding.
                final int measuredHeightSize =
                        (int) Math.ceil((parentWidth - getPaddingLeft() - getPaddingRight()) * ((float) height / width));

                measuredWidth = parentWidth;

                measuredHeight = measuredHeightSize + (getPaddingTop() + getPaddingBottom());
            }

            new StringBuilder().append("extends width ").append(measuredWidth).append(" height ")
                    .append(measuredHeight);
            // Both values are set as computed, without being resolved against the incoming specs.
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
