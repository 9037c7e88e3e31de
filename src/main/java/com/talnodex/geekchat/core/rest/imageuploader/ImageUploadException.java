/*
 * Checked exception that carries whatever failure an image upload hit as its cause, so subscribers
 * see one error type.
 */
package com.talnodex.geekchat.core.rest.imageuploader;

public class ImageUploadException extends Exception {
    public ImageUploadException(Throwable e) {
        super(e);
    }
}
