/*
 * Replacement of frescozoomablelib's DoubleTapGestureListener (com.bosong) for this build (the library
 * is served by no registry here): the tap listener of a ZoomableDraweeView that zooms in fully about
 * the double-tapped point, or back out to the whole image when already zoomed in.
 */
package com.bosong.frescozoomablelib.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView zoomableDraweeView) {
        draweeView = zoomableDraweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (draweeView.getScaleFactor() > ZoomableDraweeView.MIN_SCALE) {
            draweeView.zoomTo(ZoomableDraweeView.MIN_SCALE, e.getX(), e.getY());
        } else {
            draweeView.zoomTo(ZoomableDraweeView.MAX_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
