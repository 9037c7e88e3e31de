/*
 * Runs sign-in and sign-up as RxJava chains and turns their failures into dialogs. Each flow first
 * obtains a GCM push token, reusing the stored one or registering with retries, and syncs it with
 * the stored user's device before calling the server. The returned user is saved in
 * AppPreferences; authenticate then refreshes the community and the user and, on success, connects
 * ChatManager and tags the Logger with user details. AppPreferences is the shared state each step
 * reads and writes, and GCMUtils holds the stored registration id. The constructor field-injects
 * all three dependencies through the app component.
 */
package com.talnodex.geekchat.core.manager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.GCMUtils;
import com.talnodex.geekchat.core.utils.RetryWithDelay;
import com.talnodex.geekchat.core.utils.logs.Logger;

import javax.inject.Inject;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

public class AuthManager {

    /**
     * RetryWithDelay settings: a count of 3 with 1000 ms for the authenticate call, and a count of
     * 5 with 1000 ms for GCM registration.
     */
    private static final int AUTHENTICATE_REQUEST_INTERVAL_MILLIS = 1000;
    private static final int AUTHENTICATE_REQUEST_RETRY_COUNT = 3;
    private static final int GCM_REQUEST_INTERVAL_MILLIS = 1000;
    private static final int GCM_REQUEST_RETRY_COUNT = 5;
    @Inject
    protected ApiService apiService;
    @Inject
    protected AppPreferences appPreferences;
    @Inject
    protected Logger logger;

    /**
     * Injection happens at construction, so a plain new works, but the app component must already
     * exist.
     */
    public AuthManager() {
        GeekingApplication.getAppComponent().inject(this);
    }

    /**
     * The token is synced before login, and the user is saved before authenticate because
     * authenticateMainUser reads the user id from AppPreferences. The emitted value is
     * authenticate's user, not the login response.
     */
    public Observable<ResponseMainUser> loginUser(final String username, final String password, final String email) {
        return getGCMToken()
                .flatMap(token -> updateGCMToken(token))
                .flatMap(tokenRegistrationComplete -> apiService.loginUser(username, email, password))
                .doOnNext(mainUser -> appPreferences.saveMainUser(mainUser))
                .flatMap(mainUser -> authenticate());
    }

    /**
     * Same chain as loginUser but calling createUser. An error at any step, including GCM
     * registration, reaches the subscriber, which can pass it to handleSignUpErrors.
     */
    public Observable<ResponseMainUser> createUser(final String username, final String password, final String email) {
        return getGCMToken()
                .flatMap(token -> updateGCMToken(token))
                .flatMap(tokenRegistrationComplete -> {
                    return apiService.createUser(username, email, password);
                }).doOnNext(mainUser -> {
                    appPreferences.saveMainUser(mainUser);
                }).flatMap(mainUser -> {
                    return authenticate();
                });
    }

    /**
     * Token sync, community refresh and user authentication run strictly in sequence, and each
     * stage's value is ignored except the final user. A null user, meaning none is stored, skips
     * the chat connection and is reported to the logger.
     */
    public Observable<ResponseMainUser> authenticate() {
        return getGCMToken().flatMap(token -> updateGCMToken(token))
                .flatMap(token -> updateCommunity())
                .flatMap(community -> authenticateMainUser())
                .doOnNext(mainUser -> {
                    if (mainUser != null) {
                        // Fire-and-forget: the connection's result and errors are only logged and
                        // never affect the emitted user.
                        ChatManager.getInstance().connect().subscribe((res) -> {
                                    logger.d("ChatManager connection", "subscribe onNext");
                                },
                                e -> logger.e("ChatManager connection", e));
                        logger.setUserInfo(mainUser.id, mainUser.username,mainUser.email);
                    } else {
                        logger.reportMainUserNull("MainUser is null in Auth");
                    }
                });
    }

    /**
     * Emits null without any network call when no user is stored. Otherwise the fetched profile is
     * merged into the stored user, which is re-saved together with its badge and push-notification
     * groups.
     */
    public Observable<ResponseMainUser> updateMainUser() {
        ResponseMainUser mainUser = appPreferences.getMainUser();
        if (mainUser == null) {
            return Observable.just(null);
        }
        return apiService.getUserFromNetwork(mainUser.getId())
                .flatMap(responseUserProfile -> {
                    mainUser.update(responseUserProfile);
                    appPreferences.saveMainUser(mainUser);
                    appPreferences.saveUserBadge(responseUserProfile.getBadge());
                    appPreferences.savePushNotificationsGroups(responseUserProfile.getPushNotificationGroups());
                    return Observable.just(mainUser);
                });
    }

    /**
     * Emits null when no user is stored, which authenticate treats as the logged-out case.
     * Otherwise the retried server response replaces the stored user.
     */
    private Observable<ResponseMainUser> authenticateMainUser() {
        if(appPreferences.getMainUser() == null){
            return Observable.just(null);
        }
        return apiService.authenticateUser(appPreferences.getMainUserId()).retryWhen(new RetryWithDelay(AUTHENTICATE_REQUEST_RETRY_COUNT, AUTHENTICATE_REQUEST_INTERVAL_MILLIS))
                .doOnNext(mainUser -> {
                    appPreferences.saveMainUser(mainUser);
                });
    }

    /**
     * Each community the server emits is persisted before it passes downstream.
     */
    public Observable<ResponseCommunity> updateCommunity() {
        return apiService.getCommunity()
                .doOnNext(community -> appPreferences.saveCommunity(community));
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so either triggers a fresh registration with
     * retries.
     */
    public Observable<String> getGCMToken() {
        String token = GCMUtils.getRegistrationId();
        if (TextUtils.isEmpty(token)) {
            return GCMUtils
                    .registerGSMTask()
                    .retryWhen(new RetryWithDelay(GCM_REQUEST_RETRY_COUNT, GCM_REQUEST_INTERVAL_MILLIS));
        } else {
            return Observable.just(token);
        }
    }

    /**
     * Stores the given GCM token; if it differs from the main user's device token, it is sent to the server.
     *
     * @return true if the token was sent to the server or differs from the previously stored one, otherwise false
     */
    public Observable<Boolean> updateGCMToken(@NonNull String token) {
        boolean newTokenArrived;
        // The previous id must be read before storeRegistrationId overwrites it; otherwise the
        // comparison would always see equal tokens.
        String oldToken = GCMUtils.getRegistrationId();
        ResponseMainUser mainUser = appPreferences.getMainUser();
        GCMUtils.storeRegistrationId(token);
        // Example: stored device token X and new token Y sends Y, saves the returned device and
        // emits true. Without a user or a device, the result only compares the new token against
        // the previous local id.
        if (mainUser != null && mainUser.device != null && !token.equals(mainUser.device.notificationToken)) {
            return apiService.updateDeviceNotificationToken(token).flatMap(device -> {
                appPreferences.saveMainUserDevice(device);
                return Observable.just(true);
            });
        } else {
            newTokenArrived = !token.equals(oldToken);
        }
        return Observable.just(newTokenArrived);
    }

    public void handleSignUpErrors(@NonNull UPBaseActivity activity, @NonNull Throwable throwable,
                                   @NonNull DialogInterface.OnClickListener onClickListener) {
        // GCM failure ends the screen: the dialog cannot be cancelled, and OK finishes the
        // activity.
        if (throwable instanceof GCMUtils.GcmRequestException) {
            DialogFactory.getErrorDialog(activity, R.string.talkchain_register_gcm_error)
                    .setCancelable(false)
                    .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> {
                        activity.finish();
                    }).show();
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // Blocked users get the support dialog and the error body is not parsed.
            if (ErrorUtils.isUserBlockedError(throwable)) {
                activity.showContactSupportDialog(R.string.talkchain_warning_msg_sign_up_device_blocked);
                return;
            }
            // The expected body maps field names to objects with a message, e.g. {"username":
            // {"message": "..."}}. username is checked before email, so only one dialog appears.
            try {
                JSONObject object = new JSONObject(httpException.response()
                        .errorBody()
                        .string());
                if (object.has("username")) {
                    JSONObject usernameError = (JSONObject) object.get("username");
                    String usernameMessage = usernameError.getString("message");
                    // Exact equality against string resources; any other username message falls to
                    // the general error.
                    if (activity.getString(R.string.edit_profile_username_not_valid_error_message).equals(usernameMessage)) {
                        DialogFactory.getInfoDialog(activity, R.string.warning_title,
                                R.string.edit_profile_username_is_not_valid,
                                R.string.talkchain_button_cancel, (dialogInterface, i) -> {
                                }).show();
                    } else if (activity.getString(R.string.edit_profile_username_not_unique_error_message).equals(usernameMessage)) {
                        // A taken username offers sign-in through the caller's onClickListener,
                        // while cancel just closes the dialog.
                        DialogFactory.getInfoDialog(activity, R.string.warning_title,
                                R.string.auth_username_already_taken, R.string.sign_in,
                                R.string.talkchain_button_cancel, onClickListener, ((dialogInterface, i) -> {
                                })).show();
                    } else {
                        activity.showErrorMsg(R.string.talkchain_warning_msg_user_general_error);
                    }
                    return;
                } else if (object.has("email")) {
                    DialogFactory.getInfoDialog(activity, R.string.warning_title,
                            R.string.talkchain_warning_msg_user_email_exists_error, R.string.sign_in,
                            R.string.talkchain_button_cancel, onClickListener, ((dialogInterface, i) -> {
                            })).show();
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Reached for non-HTTP errors, for bodies with neither field, and for any exception thrown
        // while reading or parsing the body.
        activity.showErrorMsg(R.string.talkchain_warning_msg_user_general_error);
    }

}
