/*
 * Replacement of frescozoomablelib's ZoomableDraweeView (com.bosong) for this build (the library is
 * served by no registry here): a Fresco DraweeView, built on the served drawee, whose image can be
 * pinched to zoom (1x to 2x) and dragged while zoomed, kept inside the view. Taps go to the tap listener
 * set here (such as DoubleTapGestureListener, which toggles the zoom).
 */
package com.bosong.frescozoomablelib.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 2f;

    private final Matrix transform = new Matrix();
    private final float[] matrixValues = new float[9];
    private final RectF imageBounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;
    private boolean allowTouchInterceptionWhileZoomed;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHierarchy(GenericDraweeHierarchyInflater.inflateHierarchy(context, attrs));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleFactor() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                transform.postTranslate(-distanceX, -distanceY);
                keepImageInView();
                invalidate();
                return true;
            }
        });
        panDetector.setIsLongpressEnabled(false);
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        if (tapDetector != null) {
            tapDetector.setIsLongpressEnabled(enabled);
        }
    }

    /**
     * Whether a parent (a ViewPager, say) may still take over the touches while the image is zoomed
     * in. When not, the parent is asked to leave them to this view until the gesture ends.
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        allowTouchInterceptionWhileZoomed = allow;
    }

    /**
     * Gets the view's taps, double taps (and long presses when enabled).
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        tapDetector = new GestureDetector(getContext(), tapListener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    @Override
    public void setController(DraweeController draweeController) {
        // A new image starts unzoomed.
        transform.reset();
        super.setController(draweeController);
    }

    /**
     * The current zoom: 1 shows the whole image.
     */
    float getScaleFactor() {
        transform.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (kept between MIN_SCALE and MAX_SCALE) about the focus point, in view pixels.
     */
    void zoomTo(float scale, float focusX, float focusY) {
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = clamped / getScaleFactor();
        transform.postScale(factor, factor, focusX, focusY);
        keepImageInView();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
        }
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        if (!allowTouchInterceptionWhileZoomed && getScaleFactor() > MIN_SCALE) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Moves the zoomed image so that it covers the view where it is larger than the view, and is
     * centred where it is smaller.
     */
    private void keepImageInView() {
        getHierarchy().getActualImageBounds(imageBounds);
        if (imageBounds.isEmpty()) {
            imageBounds.set(0, 0, getWidth(), getHeight());
        }
        transform.mapRect(imageBounds);
        transform.postTranslate(
                offset(imageBounds.left, imageBounds.right, getWidth()),
                offset(imageBounds.top, imageBounds.bottom, getHeight()));
    }

    private static float offset(float start, float end, float limit) {
        if (end - start < limit) {
            return (limit - start - end) / 2;
        }
        if (start > 0) {
            return -start;
        }
        if (end < limit) {
            return limit - end;
        }
        return 0;
    }
}
