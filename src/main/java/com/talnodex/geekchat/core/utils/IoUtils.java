package com.talnodex.geekchat.core.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for uploads and file writes.
 */
public final class IoUtils {

    private static final int BUFFER_SIZE = 32 * 1024;

    private IoUtils() {
    }

    /**
     * Copies the whole input to the output, reporting progress after each chunk. The total is the
     * input's available() at the start, so it is an estimate for network streams.
     *
     * @return true when everything was copied, false when the listener stopped the copy
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener)
            throws IOException {
        int current = 0;
        int total = is.available();
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
            current += count;
            if (listener != null && !listener.onBytesCopied(current, total)) {
                return false;
            }
        }
        os.flush();
        return true;
    }

    /**
     * Closes the stream if there is one and ignores any error doing so.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public interface CopyListener {
        /**
         * @return false to stop copying
         */
        boolean onBytesCopied(int current, int total);
    }
}
