/*
 * Start-up screen that decides where the app goes next. It stops with a dialog that closes the app
 * if the Play services check fails or there is no connection. Otherwise it authenticates when a
 * main user is stored, or emits null when none is, and sends null to the auth screen and a user to
 * the main screen. Push registration and blocked-user errors show a support dialog, network-type
 * failures show an error and close while keeping the data, and every other error clears Realm data
 * and preferences before opening auth.
 */
package com.talnodex.geekchat.core.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.exception.ClearDataException;
import com.talnodex.geekchat.core.ui.exception.UnableToLoginGeneralException;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.GCMUtils;

import io.socket.SocketIOException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UPSplashActivity extends UPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = findViewById(R.id.splash_progress_bar);
        // Tints the indeterminate spinner white by multiplying its colours.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // Both checks return early so authentication never starts; the dialog cannot be cancelled,
        // and OK closes the screen.
        if (!GCMUtils.checkPlayServices(this)) {
            DialogFactory.getErrorDialog(this, R.string.device_not_supported)
                .setCancelable(false)
                .setPositiveButton(R.string.talkchain_button_ok, (dialogInterface, i) -> finish())
                .show();
            return;
        }

        if (!ConnectivityUtils.isConnected(this)) {
            // Show error and exit if no network connection.
            DialogFactory.getErrorDialog(this, R.string.no_internet_connection_on_request)
                .setCancelable(false)
                .setPositiveButton(R.string.talkchain_button_ok, (dialogInterface, i) -> finish())
                .show();
            return;
        }

        compositeSubscription.add(getInitialAuthObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(mainUser -> {
                // Skips navigation when the activity is no longer live by the time the result
                // arrives.
                if (!isLive()) return;
                if (mainUser == null) {
                    // Go to auth activity
                    goToAuthActivity();
                } else {
                    // Go to main content
                    goToMainActivity();
                    // The database is invalidated after the main activity has been started.
                    realmManager.invalidateDataBase();
                }
            }, throwable -> {
                logger.e(TAG, throwable);
                if (!isLive()) return;
                // Checks run in order, so a push registration error is matched before the
                // blocked-user and network cases.
                if (throwable instanceof GCMUtils.GcmRequestException) {
                    showErrorAndExit(getString(R.string.talkchain_register_gcm_error));
                } else if (ErrorUtils.isUserBlockedError(throwable)) {
                    showErrorAndExit(getString(R.string.talkchain_warning_msg_login_blocked_string));
                } else if (throwable instanceof SocketTimeoutException
                        || throwable instanceof SocketIOException
                        || throwable instanceof ConnectException
                        || throwable instanceof SSLException) {
                    // Network problems keep the stored data and just close the app
                    logger.e(TAG, new UnableToLoginGeneralException(throwable));
                    DialogFactory.getErrorDialog(this, R.string.server_issues_error)
                        .setCancelable(false)
                        .setPositiveButton(R.string.talkchain_button_ok, (dialogInterface, i) -> finish())
                        .show();
                } else {
                    // Any error not matched above is treated as bad stored state, so clearing the
                    // data makes the next start begin logged out.
                    logger.e(TAG, new ClearDataException(throwable));
                    clearAppData();
                    goToAuthActivity();
                }
            }));
    }

    private void clearAppData() {
        realmManager.clearData();
        appPreferences.clearPrefs();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.splash_activity;
    }

    private Observable<ResponseMainUser> getInitialAuthObservable() {
        if (appPreferences.getMainUser() == null) {
            // Emits a single null, so the subscriber opens the auth screen without any network
            // call.
            return Observable.just(null);
        }
        return authManager.authenticate();
    }

    private void showErrorAndExit(@Nullable String message) {
        // When the activity is not started, no dialog is shown and the screen stays open.
        if (!isStarted()) {
            return;
        }
        // A null or empty message falls back to a generic server error text.
        message = TextUtils.isEmpty(message) ? getString(R.string.talkchain_warning_msg_unidentified_server_error) : message;
        DialogFactory.getWarningDialog(this, message)
            .setCancelable(false)
            .setPositiveButton(R.string.customer_support, (dialog, which) -> {
                // The support email carries the stored main user id, and the app then closes.
                AppUtils.sendSupportEmail(UPSplashActivity.this, appPreferences.getMainUserId());
                finish();
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
            .show();
    }

    private void goToAuthActivity() {
        startActivity(new Intent(this, UPAuthActivity.class));
        // finish removes the splash screen, so back does not return to it.
        finish();
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, UPMainActivity.class));
        finish();
    }

}
