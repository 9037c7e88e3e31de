package com.talnodex.geekchat.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its temporary image files.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The app's cache folder on external storage when that is mounted, otherwise the internal one.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }
}
