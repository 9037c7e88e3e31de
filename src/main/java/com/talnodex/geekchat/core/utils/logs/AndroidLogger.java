/*
 * Implements Logger over the Android system log, dropping any call whose tag, message or throwable
 * is null or empty; user info and missing-user reports are ignored.
 */
package com.talnodex.geekchat.core.utils.logs;

import android.text.TextUtils;
import android.util.Log;

/**
 * AndroidLogger
 */

public class AndroidLogger implements Logger {
    @Override
    public void d(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, Throwable tr) {
        // Only the throwable's toString text is written, so its stack trace does not appear in the
        // log.
        if (tr != null && !TextUtils.isEmpty(tag)) {
            Log.e(tag, tr.toString());
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void setUserInfo(String id, String name, String email) {

    }

    @Override
    public void reportMainUserNull(String place) {

    }
}
