package com.talnodex.geekchat.core.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose image is panned by dragging and zoomed by pinching, between a minimum and a
 * maximum zoom. The zoom is the scale from image pixels to view pixels. The image always covers
 * the view where it is large enough, and never leaves it where it is smaller.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix touchMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    private float minZoom = 1f;
    private float maxZoom = 3f;

    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getCurrentZoom();
                float newZoom = clampZoom(zoom * detector.getScaleFactor());
                float factor = newZoom / zoom;
                touchMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Sets the zoom, kept within the minimum and maximum, with the image's top-left corner at the
     * view's top-left corner.
     */
    public void setZoom(float zoom) {
        float newZoom = clampZoom(zoom);
        touchMatrix.setScale(newZoom, newZoom);
        applyMatrix();
    }

    public float getCurrentZoom() {
        touchMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * A copy of the matrix from image pixels to view pixels, as the user has panned and zoomed it.
     */
    public Matrix getTouchedMatrix() {
        return new Matrix(touchMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) break;
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress()) {
                    touchMatrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the dragging finger lifts, another one takes over the drag.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor sets an image from the layout.
        if (scaleDetector != null) {
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private void applyMatrix() {
        fixTranslation();
        setImageMatrix(touchMatrix);
    }

    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        touchMatrix.getValues(matrixValues);
        float zoom = matrixValues[Matrix.MSCALE_X];
        float dx = getFixedTranslation(matrixValues[Matrix.MTRANS_X], getWidth(), drawable.getIntrinsicWidth() * zoom);
        float dy = getFixedTranslation(matrixValues[Matrix.MTRANS_Y], getHeight(), drawable.getIntrinsicHeight() * zoom);
        touchMatrix.postTranslate(dx, dy);
    }

    /**
     * The shift that brings the translation back into range: an image larger than the view keeps
     * covering it, and a smaller one stays inside it.
     */
    private static float getFixedTranslation(float translation, float viewSize, float contentSize) {
        float min;
        float max;
        if (contentSize <= viewSize) {
            min = 0;
            max = viewSize - contentSize;
        } else {
            min = viewSize - contentSize;
            max = 0;
        }
        if (translation < min) return min - translation;
        if (translation > max) return max - translation;
        return 0;
    }
}
