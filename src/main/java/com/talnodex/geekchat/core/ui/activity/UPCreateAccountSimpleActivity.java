/*
 * Lets a user finish creating an account. Username, email and password are checked in that order,
 * and the first failure shows a warning dialog and sends nothing. When all three pass, updateUser
 * is sent with the main user id from preferences, then authentication runs again; success closes
 * the screen. A failure is logged and passed to authManager's sign-up error handling, whose dialog
 * action can open the login form.
 */
package com.talnodex.geekchat.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ValidatorUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UPCreateAccountSimpleActivity extends UPBaseActivity {

    @BindView(R.id.username)
    protected EditText usernameEditText;
    @BindView(R.id.password)
    protected EditText passwordEditText;
    @BindView(R.id.email)
    protected EditText emailEditText;
    @BindView(R.id.profile)
    protected EditText profileBioEditText;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_createaccount_simple;
    }

    @Override
    protected int getToolbarRes() {
        return R.id.toolbar_create_account_simple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @OnClick(R.id.create_account)
    protected void onCreateAccountClicked() {
        String username = usernameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        // The password is trimmed like the other fields, so leading and trailing spaces never
        // reach the server.
        String password = passwordEditText.getText().toString().trim();
        // The bio is trimmed but not validated, so an empty bio is sent as it is.
        String bioText = profileBioEditText.getText().toString().trim();

        if (!ValidatorUtils.isUsernameValid(username)) {
            showValidationError(R.string.invalid_username);
            return;
        }
        if (!ValidatorUtils.isEmailValid(email)) {
            showValidationError(R.string.invalid_email);
            return;
        }
        if (!ValidatorUtils.isPasswordValid(password)) {
            showValidationError(R.string.invalid_password);
            return;
        }

        showLoader();
        // flatMap starts authenticate only after updateUser succeeds, and the subscriber receives
        // the authenticate result; the network work runs on io and the result comes back on the
        // main thread.
        compositeSubscription.add(apiService.updateUser(appPreferences.getMainUserId(), username, email, password, bioText)
                .flatMap(responseMainUser -> authManager.authenticate())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (ResponseMainUser responseMainUser) -> {
                            // Stops UI work when the activity is no longer live by the time the
                            // response arrives.
                            if (!isLive()) return;
                            hideLoader();
                            finish();
                        }, throwable -> {
                            // Logged before the isLive check, so failures are recorded even after
                            // the screen has closed.
                            logger.e(TAG, throwable);
                            if (!isLive()) return;
                            hideLoader();
                            authManager.handleSignUpErrors(this, throwable, (dialog, which) -> onSignInClicked());
                        })
        );
    }

    private void showValidationError(@StringRes int errorMessageId) {
        DialogFactory.getWarningDialog(this, getString(errorMessageId)).show();
    }

    @OnClick(R.id.link_sign_in)
    protected void onSignInClicked() {
        Intent intent = new Intent(this, UPAuthActivity.class);
        // This extra asks UPAuthActivity to open on its login form; finish then keeps back
        // navigation from returning here.
        intent.putExtra("UPAuthActivity.showLoginForm", true);
        startActivity(intent);
        finish();
    }
}
