/*
 * Replacement of Android-Image-Cropper (com.theartofdev.edmodo.cropper) for this build (the library is
 * served by no registry here): the crop screen that CropImage's activity builder starts for result.
 * It shows no crop window: it crops the image as the library's window first frames it (the padding
 * ratio in from each edge, then the largest centred rectangle of the fixed aspect ratio), that is
 * what the user gets by accepting the window as offered. The crop is turned upright by the image's
 * EXIF orientation, scaled down to fit inside the requested size, written as a JPEG file to the cache
 * folder and returned as the result intent's data (a file:// Uri), with RESULT_OK.
 * Needs a manifest entry: <activity android:name="com.theartofdev.edmodo.cropper.CropImageActivity"
 * android:theme="@android:style/Theme.NoDisplay"/>
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    /**
     * The library's default JPEG quality of the cropped file.
     */
    private static final int OUTPUT_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Uri cropped = crop(source,
                    intent.getFloatExtra(CropImage.EXTRA_PADDING_RATIO, CropImage.DEFAULT_PADDING_RATIO),
                    intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1),
                    intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0),
                    intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0));
            setResult(RESULT_OK, new Intent().setData(cropped));
        } catch (IOException e) {
            Log.e(TAG, "cannot crop " + source, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri crop(Uri source, float paddingRatio, boolean fixAspectRatio, int aspectRatioX,
                     int aspectRatioY, int requestedWidth, int requestedHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image");
        }
        int degrees = readRotationDegrees(source);
        boolean sideways = degrees == 90 || degrees == 270;
        int width = sideways ? bounds.outHeight : bounds.outWidth;
        int height = sideways ? bounds.outWidth : bounds.outHeight;

        // The crop window in the upright image's pixels.
        RectF window = new RectF(width * paddingRatio, height * paddingRatio,
                width * (1 - paddingRatio), height * (1 - paddingRatio));
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (window.width() / window.height() > ratio) {
                float inset = (window.width() - window.height() * ratio) / 2;
                window.inset(inset, 0);
            } else {
                float inset = (window.height() - window.width() / ratio) / 2;
                window.inset(0, inset);
            }
        }

        // Scale that fits the crop inside the requested size; a smaller crop keeps its size.
        float scale = 1f;
        if (requestedWidth > 0 && requestedHeight > 0) {
            scale = Math.min(1f, Math.min(requestedWidth / window.width(), requestedHeight / window.height()));
        }
        // Decode at the coarsest power-of-two sampling that still gives at least that many pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("cannot decode");
        }

        // One transform: turn the decoded image upright, then scale it to the output size.
        float decodedScale = (float) (sideways ? decoded.getHeight() : decoded.getWidth()) / width;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        RectF upright = new RectF(0, 0, decoded.getWidth(), decoded.getHeight());
        matrix.mapRect(upright);
        matrix.postTranslate(-upright.left, -upright.top);
        matrix.postScale(scale / decodedScale, scale / decodedScale);
        Bitmap whole = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (whole != decoded) {
            decoded.recycle();
        }
        int left = clamp(Math.round(window.left * scale), whole.getWidth() - 1);
        int top = clamp(Math.round(window.top * scale), whole.getHeight() - 1);
        int right = clamp(Math.round(window.right * scale), whole.getWidth());
        int bottom = clamp(Math.round(window.bottom * scale), whole.getHeight());
        Bitmap cropped = Bitmap.createBitmap(whole, left, top,
                Math.max(1, right - left), Math.max(1, bottom - top));

        File output = File.createTempFile("cropped", ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, OUTPUT_QUALITY, out);
        }
        return Uri.fromFile(output);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * Degrees to turn the image clockwise to show it upright, from its EXIF orientation (0 when it has
     * none).
     */
    private int readRotationDegrees(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }
}
