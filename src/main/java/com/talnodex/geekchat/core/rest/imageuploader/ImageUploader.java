/*
 * Uploads local JPEG files to storage through signed URLs. Each upload is an RxJava Observable
 * that emits a single null and completes, or errors with ImageUploadException. The public helpers
 * only choose the storage key from an id. The private builder first asks ApiService for a signed
 * URL, then runs the blocking HTTP PUT inside Observable.create. The avatar helper builds two such
 * uploads, runs both on the io scheduler and joins them.
 */
package com.talnodex.geekchat.core.rest.imageuploader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.utils.ImageUtils;
import com.talnodex.geekchat.core.utils.IoUtils;
import com.talnodex.geekchat.core.utils.logs.L;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ImageUploader {

    private ImageUploader() {

    }

    /**
     * Eagerly created singleton; the class holds only static final fields, so one instance can
     * serve concurrent uploads.
     */
    private static final ImageUploader INSTANCE = new ImageUploader();

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    private static final String TAG = ImageUploader.class.getSimpleName();

    public Observable<Void> uploadImageForId(@NonNull String imagePath,
                                             @NonNull String id) {
        // Key is the id plus ".jpg", e.g. id "42" gives "42.jpg"; the avatar helper uses this one
        // for the original image.
        return uploadImage(imagePath, String.format("%s.jpg", id));
    }

    public Observable<Void> uploadImageFullForId(@NonNull String imagePath,
                                                 @NonNull String id) {
        // Key gets a "_full.jpg" suffix, e.g. id "42" gives "42_full.jpg".
        return uploadImage(imagePath, String.format("%s_full.jpg", id));
    }

    public Observable<Void> uploadImageThumbForId(@NonNull String thumbPath,
                                                  @NonNull String id) {
        return uploadImage(thumbPath, String.format("%s_thumb.jpg", id));
    }

    public Observable<Void> uploadAttachment(@NonNull String imagePath, @NonNull final String id) {
        // The id is used unchanged as the key, so the caller must supply any extension.
        return uploadImage(imagePath, id);
    }

    /**
     * Upload resized user avatar
     * and full-size user avatar image with proper format.
     *
     * @param avatarFullPath full-size user avatar path
     * @param userId user identifier
     * @param avatarThumbSideLength length of a side of resized thumb image
     * @param context application context
     * @return created observable
     */
    public Observable<Void> uploadThumbAndFullAvatarImagesForUserId(@NonNull final String avatarFullPath,
                                                                    @NonNull final String userId,
                                                                    final int avatarThumbSideLength,
                                                                    @NonNull Context context) {

        // Decoding runs on the calling thread as soon as this method is called, not when the
        // returned Observable is subscribed; only the uploads move to the io scheduler.
        Bitmap originalBitmap = BitmapFactory.decodeFile(avatarFullPath);
        Observable<String> rxThumbAvatarPath = ImageUtils.rxScaleBitmapToFile(context, originalBitmap,
                "avatar_thumb", avatarThumbSideLength, avatarThumbSideLength);
        
        // The scaled file path arrives asynchronously, so the thumbnail upload is chained with
        // flatMap and stored under "<userId>_thumb.jpg".
        Observable<Void> rxThumbUpload = rxThumbAvatarPath
                .flatMap(thumbPath -> {
                    return getInstance().uploadImageThumbForId(thumbPath, userId);
                })
                .subscribeOn(Schedulers.io());

        // The original file goes under "<userId>.jpg", not under the "_full" key.
        Observable<Void> rxFullUpload = getInstance().uploadImageForId(avatarFullPath, userId)
                .subscribeOn(Schedulers.io());

        // Each upload emits exactly one null, so combineLatest emits one null once both have
        // finished; an error from either upload ends the combined stream with that error.
        return Observable.combineLatest(rxThumbUpload, rxFullUpload,
                (aVoid, aVoid2) -> null);
    }

    private Observable<Void> uploadImage(@NonNull final String filePath,
                                         @NonNull final String key) {
        // The same ACL and content type go to the signing call and to the PUT headers below; keep
        // the two in step when changing either.
        return ApiService.getInstance().getS3Signature("public-read", "image/jpeg",
                key).flatMap(url -> Observable.create(subscriber -> {
            // The PUT blocks the thread that subscribes; the avatar helper uses subscribeOn(io)
            // for this.
            try {
                uploadImage(url, "public-read", "image/jpeg",
                        filePath);
                subscriber.onNext(null);
                subscriber.onCompleted();
            } catch (Exception e) {
                // Any failure, including a missing file or a non-2xx response, reaches subscribers
                // wrapped in ImageUploadException.
                ImageUploadException baseException = new ImageUploadException(e);
                subscriber.onError(baseException);
            }
        }));
    }

    private void uploadImage(@NonNull final String url,
                             @NonNull final String acl,
                             @NonNull final String contentType,
                             @NonNull final String filePath) throws Exception {
        // Setup connection
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());

        // Request properties and method must be set before connect; setDoOutput enables the
        // request body that carries the file.
        connection.setDoOutput(true);
        connection.setRequestProperty("x-amz-acl", acl);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestMethod("PUT");

        // Opened before the try, so a missing file throws FileNotFoundException before any
        // connection is made.
        FileInputStream inputStream = new FileInputStream(new File(filePath));
        OutputStream outputStream = null;

        try {
            connection.connect();
            outputStream = connection.getOutputStream();

            IoUtils.copyStream(
                    inputStream,
                    outputStream,
                    new IoUtils.CopyListener() {
                        @Override
                        public boolean onBytesCopied(int current, int total) {
                            L.d(TAG, "uploading " + current + " of " + total);

                            return true;
                        }
                    }
            );

            Log.d(TAG, "copyStream finished");
        } catch (Exception e) {
            // Drops the connection on a failed write before the exception propagates; the finally
            // block still closes both streams.
            connection.disconnect();
            throw e;
        } finally {
            // Closing the output stream finishes the request body, which has to happen before the
            // response code is read below.
            IoUtils.closeSilently(outputStream);
            IoUtils.closeSilently(inputStream);
            Log.d(TAG, "closeSilently finished");
        }

        try {
            // getResponseCode waits for the server's reply. Anything outside 200 to 299 fails:
            // e.g. 403 throws "Upload failed with response code 403", while 204 passes.
            int responseCode = connection.getResponseCode();
            Log.d(TAG, "Service returned response code " + responseCode);
            if (responseCode < 200 || responseCode >= 300) {
                throw new IOException("Upload failed with response code " + responseCode);
            }
        } finally {
            // Runs whether the status check passes or throws, so the connection is released on
            // this path too.
            connection.disconnect();
        }

        Log.d(TAG, "Upload file finished");
    }
}
