package com.talnodex.geekchat.core.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talnodex.geekchat.R;

/**
 * Holds its content area at a fixed width-to-height ratio. The ratio comes from the first
 * attribute of the AspectRelativeLayout styleable or from setAspectRatio. onMeasure subtracts
 * padding from the offered size and shrinks one side to match the ratio. It then passes EXACTLY
 * specs to RelativeLayout. A ratio of zero or below, including the -1 default, leaves measuring to
 * RelativeLayout unchanged.
 */
public class AspectRelativeLayout extends RelativeLayout {
    private static final String TAG = "AspectRelativeLayout";
    public static final boolean showLog = false;

    public static final float DEFAULT_ASPECT_RATIO = -1;

    /**
     * Any value of zero or below turns the aspect correction off; see the targetAspect > 0 check
     * in onMeasure.
     */
    private float targetAspect = DEFAULT_ASPECT_RATIO;

    public AspectRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AspectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRelativeLayout);
            // Index 0 is the first attribute listed in the AspectRelativeLayout styleable; if it
            // is absent, the -1 default keeps the correction off.
            this.targetAspect = ta.getFloat(0, DEFAULT_ASPECT_RATIO);
            // The TypedArray must be recycled once the value is read, because the framework reuses
            // these arrays.
            ta.recycle();
        } else {
            this.targetAspect = DEFAULT_ASPECT_RATIO;
        }
    }

    public void setAspectRatio(float targetAspect) {
        // Only negative values are rejected, so 0 is accepted and turns the correction off just as
        // -1 does.
        if (targetAspect < 0) throw new IllegalArgumentException();
        // A new layout pass is requested only when the ratio actually changes, so repeated calls
        // with the same value cost nothing.
        if (this.targetAspect != targetAspect) {
            this.targetAspect = targetAspect;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            initialWidth -= horizontalPadding;
            initialHeight -= verticalPadding;

            // Ratios are compared on the content box without padding; for example, a 400x400 spec
            // with 0 padding gives a view ratio of 1.0.
            double viewAspectRatio = (double) initialWidth / (double) initialHeight;
            double aspectDifference = targetAspect / viewAspectRatio - 1;

            // Only re-measure when the current aspect differs noticeably from the target
            if (!(Math.abs(aspectDifference) < 0.01)) {
                if (aspectDifference > 0) {
                    // The target is wider than the space, so width is kept and height shrinks: a
                    // 2.0 target on 400x400 gives a difference of 1.0 and a height of 400 / 2 =
                    // 200.
                    initialHeight = (int) (initialWidth / targetAspect);
                } else {
                    // The target is taller than the space, so height is kept and width shrinks: a
                    // 0.5 target on 400x400 gives a difference of -0.5 and a width of 400 * 0.5 =
                    // 200.
                    initialWidth = (int) (initialHeight * targetAspect);
                }

                // Padding is added back so the EXACTLY specs cover the whole view, while the ratio
                // applies only to the content inside it.
                initialHeight += verticalPadding;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth + horizontalPadding, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
