package com.talnodex.geekchat.core.utils.logs;

import com.talnodex.geekchat.core.AppDelegate;

/**
 * L class provide logging across the module.
 */
public final class L {

    private final static String TAG = "<GEEK>";
    private final static boolean VERBOSE = true;
    private static final L instance = new L();

    /**
     * This is read once when L is first loaded, so AppDelegate must already have its instance and
     * logger by then. A logger set later is not seen here.
     */
    private static final Logger logger = AppDelegate.getInstance().getLogger();

    /**
     * Private constructor for the class.
     */
    private L() {

    }

    /**
     * debug logging.
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        // Empty tags and messages are filtered by the logger, not here.
        logger.d(tag, msg);
    }

    /**
     * information logging.
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    /**
     * waring logging.
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        logger.w(tag, msg);
    }

    /**
     * error logging.
     *
     * @param tag
     * @param tr
     */
    public static void e(String tag, Throwable tr) {
        logger.e(tag, tr);

    }
}
