/*
 * Base activity that wires injected services, ButterKnife views and an optional toolbar in
 * onCreate, tracks created and started state across the lifecycle, and gives subclasses shared
 * dialogs, loaders, toasts, keyboard helpers and logout. In onStart it registers with ChatManager
 * as the listener for block, silence and upgrade events, and in onDestroy it drops that
 * registration only if it is still the current one. Most UI helpers check isStarted or isLive
 * first, so dialogs are not shown over a stopped, finishing or destroyed window. Subclasses supply
 * the layout through getContentViewId and may supply a toolbar id.
 */
package com.talnodex.geekchat.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.manager.AuthManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.activity.UPCreateAccountSimpleActivity;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.chat.interfaces.BaseActivityListener;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.UserUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public abstract class UPBaseActivity extends AppCompatActivity implements UPBaseNavigator, BaseActivityListener {
    /**
     * Simple name of the concrete subclass, so log entries name the actual screen.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Subclasses add subscriptions here; all are unsubscribed in onDestroy.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Inject
    public Logger logger;
    @Inject
    public AbstractApiService apiService;
    @Inject
    public RealmManager realmManager;
    @Inject
    public AppPreferences appPreferences;
    @Inject
    protected ChatManager chatManager;
    @Inject
    protected AuthManager authManager;

    private Unbinder unbinder;

    protected AlertDialog loader;

    private Toast toastMessage;

    /**
     * True between onStart and onStop; gates dialogs and menu handling.
     */
    private boolean isStarted;
    private boolean isCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the layout is set and views are bound, so fields such as
        // appPreferences are usable in the subclass code that follows super.onCreate.
        GeekingApplication.getAppComponent().inject(this);
        isCreated = true;

        // A subclass returning 0 sets no layout here; the bind that follows still runs.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }

        unbinder = ButterKnife.bind(this);

        initToolBar();

        // Replaces the injected chatManager with the ChatManager singleton; onStart, onDestroy and
        // logout use this instance.
        chatManager = ChatManager.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        // The most recently started activity becomes the listener, so callbacks reach the screen
        // now in front.
        chatManager.setBaseActivityListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        isCreated = false;
        if (loader != null && loader.isShowing()) loader.dismiss();
        unbinder.unbind();
        // A newer activity may already have registered in its own onStart; clearing without this
        // check would detach it.
        if (chatManager.getBaseActivityListener() == this) chatManager.setBaseActivityListener(null);
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    protected void initToolBar() {
        // 0, the default from getToolbarRes, keeps whatever action bar the theme provides.
        if(getToolbarRes() != 0) {
            // Set a toolbar which will replace the action bar.
            setSupportActionBar((Toolbar) findViewById(getToolbarRes()));

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
        }
    }

    protected boolean isStarted() {
        return isStarted;
    }

    protected boolean isCreated() {
        return isCreated;
    }

    public void toast(@StringRes int message) {
        toast(getString(message));
    }

    protected void toast(String message) {
        // Cancelling the previous toast makes a new message replace it at once instead of queueing
        // behind it.
        if(toastMessage != null) toastMessage.cancel();
        toastMessage = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    //region UI

    @LayoutRes
    protected abstract int getContentViewId();

    protected int getToolbarRes() {
        return 0;
    }

    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While stopped, menu events are ignored and reported unhandled; the home (up) item acts
        // as back.
        if(isStarted) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }else{
            return false;
        }
    }

    /**
     * A null throwable shows nothing; a throwable with an empty message falls back to the generic
     * server-error string.
     */
    protected void showResponseError(@Nullable Throwable throwable) {
        if (throwable != null) {
            showMsgServerError(throwable.getMessage());
        }
    }

    protected void showMsgServerError(@Nullable String error) {
        if (!isStarted()) return;
        showWarningDialog(TextUtils.isEmpty(error) ? getString(R.string.talkchain_warning_msg_unidentified_server_error) : error);
    }

    /**
     * While live, shows a non-cancelable error dialog whose OK closes the screen; otherwise
     * finishes at once.
     */
    protected void exitOnError() {
        if (isLive()) {
            DialogFactory.getErrorDialog(this, R.string.warning_msg_general_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> finish())
                    .show();
        } else {
            finish();
        }
    }

    protected void showWarningDialog(@NonNull String message) {
        if (this.isLive()) {
            DialogFactory.getWarningDialog(this, message).show();
        }
    }

    public boolean isGuestUser() {
        return UserUtils.isGuest(appPreferences);
    }

    public void showGuestUserWarningDialog() {
        DialogFactory.getInfoDialog(this,
                R.string.talkchain_text_warning,
                R.string.talkchain_warning_guest_user_create_account_warning,
                R.string.talkchain_button_ok, R.string.talkchain_button_cancel,
                (dialog, which) -> startActivity(new Intent(UPBaseActivity.this, UPCreateAccountSimpleActivity.class)),
                (dialog, which) -> dialog.dismiss()).show();
    }

    public void notifyBlocked() {
        if (!isStarted()) return;

        // The message resource is rendered as HTML, then flattened to plain text. Both buttons
        // quit the app; Contact first opens a support email with a null user id.
        DialogFactory.getWarningDialog(this, StringUtils.fromHtml(getString(R.string.talkchain_account_blocked_socket_message)).toString())
                .setCancelable(false)
                .setPositiveButton(R.string.talkchain_contact, (dialog, which) -> {
                    dialog.dismiss();
                    AppUtils.sendSupportEmail(this, null);
                    AppUtils.forceQuit(this);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    AppUtils.forceQuit(this);
                })
                .show();
    }

    protected void notifySilenced() {
        if (!isStarted()) return;

        // Unlike the blocked dialog, OK here finishes only this screen rather than quitting the
        // app.
        DialogFactory.getWarningDialog(this, getString(R.string.talkchain_you_have_been_temporarily_blocked))
                .setCancelable(false)
                .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    public boolean isLive() {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        return !isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed());
    }

    // KEYBOARD
    protected void hideKeyboard(@Nullable View viewToFocus) {
        View focusedView = getCurrentFocus();
        // With a view given, focus moves to it first; the keyboard is then hidden through
        // whichever view holds focus, and nothing happens if no view does.
        if (viewToFocus != null) {
            if (focusedView != null) {
                focusedView.clearFocus();
            }
            viewToFocus.requestFocus();
        }
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View viewToFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideKeyboard() {
        if (!isLive()) return;
        hideKeyboard(null);
    }

    // NAVIGATION
    public void finishScreen() {
        if (!isLive()) return;
        finish();
    }
    public String getStringFromResources(int stringId) {
        return getString(stringId);
    }

    public String getStringFromResources(int stringId, Object... args) {
        return getString(stringId, args);
    }

    // LOADERS
    protected void showLoader() {
        showLoader(R.string.talkchain_please_wait, false);
    }

    @Override
    public void showLoader(int messageStringRes, boolean isCancelable) {
        // Any loader still showing is dismissed first, so the loader field refers to the only one
        // on screen.
        if (!isLive()) return;
        if (loader != null && loader.isShowing()) loader.dismiss();
        loader = DialogFactory.getLoadingDialog(this, getString(messageStringRes), isCancelable).show();
    }

    @Override
    public void showLoader(boolean isCancelable) {
        if (!isLive()) return;
        if (loader != null && loader.isShowing()) loader.dismiss();
        loader = DialogFactory.getLoadingDialog(this, getString(R.string.talkchain_please_wait), isCancelable).show();
    }

    @Override
    public void hideLoader() {
        // Dismisses without checking isShowing; once the activity is not live this does nothing,
        // and onDestroy dismisses a loader that is still showing.
        if (!isLive()) return;
        if (loader != null) loader.dismiss();
    }

    @Override
    public void showErrorMsg(String errMsg) {
        if (!isLive()) return;
        showMsgServerError(errMsg);
    }

    @Override
    public void showErrorMsg(int stringIdError) {
        if (!isLive()) return;
        showMsgServerError(getString(stringIdError));
    }

    @Override
    public boolean isConnected() {
        return ConnectivityUtils.isConnected(this);
    }

    protected void showUpgradeDialog() {
        // Asks the user to update the app from the store.
        DialogFactory.getInfoDialog(this, R.string.talkchain_text_warning, R.string.upgrade_dialog_message, R.string.upgrade_button,
                (dialog, which) -> {
                    String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    } catch (android.content.ActivityNotFoundException gException) {
                        // Google Play may not be installed.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
        .setCancelable(false)
        .show();
    }


    /**
     * Returned unshown so callers can add buttons, as showWrongPasswordDialog adds a neutral reset
     * button; the support email carries the main user id.
     */
    public AlertDialog.Builder getContactSupportDialog(@StringRes int message) {
        return DialogFactory.getWarningDialog(this, getString(message))
                .setPositiveButton(R.string.customer_support, (dialog, which) -> {
                    AppUtils.sendSupportEmail(this, appPreferences.getMainUserId());
                })
                .setNegativeButton(R.string.cancel, null);
    }

    public void showWrongPasswordDialog(@StringRes int message) {
        getContactSupportDialog(message)
                .setNeutralButton(R.string.reset_my_password,
                        (dialog, which) -> AppUtils.viewUrl(this, getString(R.string.reset_password_url))).show();
    }

    public void showContactSupportDialog(@StringRes int message) {
        getContactSupportDialog(message).show();
    }

    @Override
    public void logError(Throwable e) {
        logger.e(TAG, e);
    }

    @Override
    public void onUserBlocked() {
        // Posted to the UI thread whatever thread ChatManager calls from, because dialogs and
        // finish must run there; a stopped screen just finishes and a started one shows the
        // blocked dialog.
        runOnUiThread(() -> {
            if (!isStarted()) {
                finish();
            } else {
                notifyBlocked();
            }
        });
    }

    @Override
    public void onUserSilenced() {
        runOnUiThread(() -> {
            // A stopped screen ignores silencing, unlike blocking, which still finishes it.
            if( isStarted()) {
                notifySilenced();
            }
        });
    }

    @Override
    public void onUpgradeNeeded() {
        runOnUiThread(() -> {
            if (isStarted()) {
                showUpgradeDialog();
            }
        });
    }

    @Override
    public void setSuccessResult() {
        setResult(RESULT_OK);
    }

    /**
     * Disconnects chat before wiping stored data, preferences and cached images, then restarts at
     * the splash screen with CLEAR_TASK and NEW_TASK so no earlier screen stays on the back stack.
     */
    public void logout() {
        chatManager.disconnect();
        realmManager.clearData();
        appPreferences.clearPrefs();
        ImageHelper.clearAllImageCache();

        Intent intent = new Intent(this, UPSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
