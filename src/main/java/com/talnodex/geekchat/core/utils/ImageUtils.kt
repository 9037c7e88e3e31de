package com.talnodex.geekchat.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import rx.Observable

/**
 * Utility class related to images.
 * Use static methods.
 */
object ImageUtils {

    /**
     * Calculate inSampleSize (power2) for [BitmapFactory.Options]
     * @param options An options for bitmap
     * @param reqWidth the min width which will be required
     * @param reqHeight the min height which will be required
     * @return the calculated insample size (power of 2)
     */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // An image that already fits within the requested size is decoded at full size
        // (inSampleSize 1).
        if (height > reqHeight || width > reqWidth) {

            var halfHeight = height shr 1
            var halfWidth = width shr 1

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                // This keeps the decoded size at or above the request. For a 4000x3000 image and a
                // 1000x750 request, the halves are 2000x1500. The first pass gives 2, then 2000/2
                // = 1000 equals 1000, so it gives 4; 2000/4 = 500 is below 1000, so the result is
                // 4, which decodes to 1000x750.
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Scale a bitmap and save it on disk
     * The scaled bitmap will be saved on disk and the absolute path will be emitted.
     * @param ctx        a calling context
     * @param bitmap     the bitmap to resize and save on disk
     * @param fileName   the name of the created image on disk (without the extension)
     * @param width      the desired width
     * @param height     the desired height
     * @return an observable emitting the absolute path of the created image
     */
    @JvmStatic
    fun rxScaleBitmapToFile(ctx: Context,
                            bitmap: Bitmap,
                            fileName: String,
                            width: Int,
                            height: Int): Observable<String> {

        // The work runs on whichever thread subscribes. Each subscription scales the bitmap again
        // and rewrites the file, and any exception is delivered through onError.
        return Observable.create<String> { subscriber ->
            try {
                subscriber.onNext(scaleBitmapToFile(ctx, bitmap, fileName, width, height))
                subscriber.onCompleted()
            } catch (e: Exception) {
                subscriber.onError(e)
            }
        }


    }

    private fun scaleBitmapToFile(ctx: Context,
                                  bitmap: Bitmap,
                                  fileName: String,
                                  width: Int,
                                  height: Int): String {
        var result: String
        val scaledBitmap: Bitmap?

        //Resize the bitmap
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)

        if (null != scaledBitmap) {
            val cacheDir: File? = StorageUtils.getCacheDirectory(ctx)
            //Create the file
            val file = File(cacheDir, fileName + ".jpg")

            //If the file already exist, overwrite it
            if (file.exists()) {
                // Any existing file with the same name is deleted, so repeated calls replace the
                // earlier image.
                file.delete()
            }
            var out: OutputStream? = null
            try {
                out = FileOutputStream(file)
                // JPEG quality 80. Exceptions while writing are passed on to the caller.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            } finally {
                try {
                    // Flush and close have separate guards, so a failed flush cannot stop the
                    // stream from closing.
                    out?.flush()
                } catch (ignored: Exception) {
                }
                IoUtils.closeSilently(out)
            }
            // The path is returned whenever a scaled bitmap exists and writing it raised no
            // exception.
            result = file.absolutePath
        } else {
            result = ""
        }
        return result
    }

    /**
     * Save a [Bitmap] object as file
     *
     * @param bitmap   The bitmap object to save
     * @param dir      The directory where it should be saved
     * @param file     The name of the file
     * @return The absolute path of the saved file
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: File, file: String): String {
        // File name
        val filename = "$file.jpg"
        // Output file
        val output = File(dir, filename)
        // ".jpg" is always appended. For example, saveBitmap(bmp, dir, "a") writes dir/a.jpg.
        return saveBitmap(bitmap, output)
    }

    private fun saveBitmap(bitmap: Bitmap, output: File): String {
        // Save
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(output)
            // The boolean result of compress is not checked, so the path is returned even when it
            // reports false. Only an exception leads to the early return, and the finally block
            // still closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        } catch (e: Exception) {
            return ""
        } finally {
            try {
                stream?.close()
            } catch (ignored: IOException) {
            }

        }
        return output.absolutePath
    }

    /**
     * Save a [Bitmap] object at a path
     *
     * @param bitmap   The bitmap object to save
     * @param file     The path and the name of the file
     * @return The absolute path of the saved file
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: String): String {
        // Output file
        val output = File(file)
        // The path is used exactly as given, with no extension added, unlike the directory
        // overload.
        return saveBitmap(bitmap, output)
    }
}
