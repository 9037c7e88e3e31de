/*
 * Replacement of Android-Image-Cropper (com.theartofdev.edmodo.cropper) for this build (the library is
 * served by no registry here): CropImage.activity(uri)...start(activity) starts CropImageActivity for
 * result under CROP_IMAGE_ACTIVITY_REQUEST_CODE; the result intent carries the cropped file's Uri,
 * which getActivityResult(data).getUri() reads back.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_PADDING_RATIO = "CROP_IMAGE_EXTRA_PADDING_RATIO";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    static final String EXTRA_REQUESTED_WIDTH = "CROP_IMAGE_EXTRA_REQUESTED_WIDTH";
    static final String EXTRA_REQUESTED_HEIGHT = "CROP_IMAGE_EXTRA_REQUESTED_HEIGHT";

    /**
     * The library's default: the crop window starts 10% in from each edge of the image.
     */
    static final float DEFAULT_PADDING_RATIO = 0.1f;

    private CropImage() {
    }

    /**
     * A builder of the crop screen for the image at uri.
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop result in the intent that CropImageActivity returned, or null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? new ActivityResult(data.getData()) : null;
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private float initialCropWindowPaddingRatio = DEFAULT_PADDING_RATIO;
        private boolean fixAspectRatio;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;
        private int requestedWidth;
        private int requestedHeight;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * How far in from each edge the crop window starts, as a part of the image's side (0 to 0.5).
         */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
            this.initialCropWindowPaddingRatio = initialCropWindowPaddingRatio;
            return this;
        }

        /**
         * Guidelines are drawn on the library's crop window. This replacement crops without showing
         * one, so they change nothing.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * The shape of the library's crop window. The library's result is the window's bounding
         * rectangle whatever the shape, and so is this replacement's: the shape changes nothing.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /**
         * Fixes the crop window to aspectRatioX:aspectRatioY (and turns fixAspectRatio on, as the
         * library does).
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.fixAspectRatio = true;
            return this;
        }

        /**
         * The cropped image is scaled down to fit inside reqWidth x reqHeight, keeping its aspect
         * ratio; a smaller crop stays as it is.
         */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            this.requestedWidth = reqWidth;
            this.requestedHeight = reqHeight;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_PADDING_RATIO, initialCropWindowPaddingRatio)
                    .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
                    .putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX)
                    .putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY)
                    .putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth)
                    .putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The cropped image file (a file:// Uri).
         */
        public Uri getUri() {
            return uri;
        }
    }
}
