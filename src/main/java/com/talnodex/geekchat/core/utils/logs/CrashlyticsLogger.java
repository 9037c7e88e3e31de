/*
 * Implements Logger over the Android system log, as the plain Android logger does, and also sends
 * errors, user identity and missing-user notes to Crashlytics. Calls with a null or empty tag,
 * message or throwable are dropped before anything is logged.
 */
package com.talnodex.geekchat.core.utils.logs;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * CrashlyticsLogger
 */

public class CrashlyticsLogger implements Logger {

    @Override
    public void d(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, Throwable tr) {
        if (tr != null && !TextUtils.isEmpty(tag)) {
            Log.e(tag, tr.toString());
            // Runs only after the tag check passes, so an error with an empty tag reaches neither
            // the system log nor Crashlytics.
            Crashlytics.logException(tr);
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
        Crashlytics.setUserIdentifier(id);
        Crashlytics.setUserName(name);
        Crashlytics.setUserEmail(email);
    }

    @Override
    public void reportMainUserNull(String place) {
        Crashlytics.log(place);
    }
}
