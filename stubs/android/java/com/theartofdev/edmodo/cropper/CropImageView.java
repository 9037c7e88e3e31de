/*
 * Replacement of Android-Image-Cropper (com.theartofdev.edmodo.cropper) for this build (the library is
 * served by no registry here): the crop options the app passes to CropImage's activity builder. The
 * library's crop view itself is not part of the replacement; CropImageActivity crops without one.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Shape of the crop window. As in the library, the cropped image is the window's bounding
     * rectangle whatever its shape (a bitmap is rectangular; an oval is drawn by whoever shows it).
     */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /**
     * When the library's crop window draws its grid lines.
     */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
