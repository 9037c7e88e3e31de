/*
 * Screen operations a view layer can call without knowing the activity behind it: finishing,
 * keyboard, result, loaders, errors, logging, connectivity and string lookup. UPBaseActivity
 * implements all of them.
 */
package com.talnodex.geekchat.core.ui;

import android.support.annotation.StringRes;

public interface UPBaseNavigator {
    void finishScreen();

    void hideKeyboard();

    void setSuccessResult();

    void hideLoader();

    void showErrorMsg(int stringIdError);

    void showErrorMsg(String errMsg);

    void logError(Throwable e);

    void showLoader(int resId, boolean isCanceled);
    void showLoader(boolean isCancelable);

    boolean isConnected();

    String getStringFromResources(@StringRes int stringId);

    String getStringFromResources(@StringRes int stringId, Object... args);
}
