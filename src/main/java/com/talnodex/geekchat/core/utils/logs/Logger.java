/*
 * Contract for logging backends: four severity methods plus hooks to attach user identity and note
 * a missing main user.
 */
package com.talnodex.geekchat.core.utils.logs;

/**
 * Logger
 */

public interface Logger {
    void d(String tag, String msg);
    void e(String tag, Throwable tr);
    void i(String tag, String msg);
    void w(String tag, String msg);

    void setUserInfo(String id, String name, String email);
    void reportMainUserNull(String place);
}
