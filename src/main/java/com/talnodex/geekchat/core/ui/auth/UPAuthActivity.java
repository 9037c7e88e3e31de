/*
 * Drives one screen that switches between creating an account and signing in, and also offers a
 * one-tap guest account. The isSignIn flag decides both what updateUI shows and which path
 * submitAction takes. The launch intent sets it, and the sign-in link or a sign-up error dialog
 * flips it. Both paths validate input locally, then call authManager on an io thread and handle
 * the result on the main thread. On success they open UPMainActivity and finish. The avatar chosen
 * through the inherited picker and cropper is kept as a path and uploaded only after a non-guest
 * account is created.
 */
package com.talnodex.geekchat.core.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.imageuploader.ImageUploader;
import com.talnodex.geekchat.core.ui.UPBasePhotoPickerActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.utils.GCMUtils;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.UserUtils;
import com.talnodex.geekchat.core.utils.ValidatorUtils;
import com.talnodex.geekchat.core.utils.ViewUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.theartofdev.edmodo.cropper.CropImage;

import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Authorization screen.
 * <p/>
 * Is responsible for authorization related actions. Log in / Sign Up / Guest account.
 */
public class UPAuthActivity extends UPBasePhotoPickerActivity implements TextView.OnEditorActionListener {

    /**
     * Boolean intent extra; when true the screen opens in sign-in mode instead of the default
     * create-account mode.
     */
    public static final String EXTRA_SHOW_LOGIN_FORM = "UPAuthActivity.showLoginForm";

    @BindView(R.id.user_username)
    protected EditText userNameTextView;
    @BindView(R.id.user_password)
    protected EditText passwordTextView;
    @BindView(R.id.user_email)
    protected EditText emailTextView;
    @BindView(R.id.link_sign_in)
    protected TextView linkSignInTextView;
    @BindView(R.id.link_terms_of_use)
    protected TextView linkTermsOfUseTextView;
    @BindView(R.id.title_instruction)
    protected TextView titleInstructionTextView;
    @BindView(R.id.link_guestuser_signin)
    protected TextView linkGuestUserSignInTextView;
    @BindView(R.id.message_user_avatar)
    protected SimpleDraweeView userAvatarImageView;
    @BindView(R.id.user_profile_ok)
    protected Button submitButton;

    /**
     * File path of the cropped avatar, set in onActivityResult; it stays null until a crop
     * succeeds, and while it is empty no upload happens.
     */
    protected String avatarImagePath;
    /**
     * True means log in and false means create an account. Both updateUI and submitAction read it,
     * so every change must be followed by updateUI to keep the form and the action in step.
     */
    protected boolean isSignIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields can end the form from the keyboard; onEditorAction turns their done or enter
        // action into a submit.
        passwordTextView.setOnEditorActionListener(this);
        emailTextView.setOnEditorActionListener(this);

        linkTermsOfUseTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The string resource holds HTML, and the cast expects fromHtml to return a Spannable;
        // LinkMovementMethod above makes its links clickable.
        linkTermsOfUseTextView.setText(ViewUtils.removeUnderlines((Spannable) StringUtils.fromHtml(getResources().getString(R.string.talkchain_userform_term_of_use))));

        linkGuestUserSignInTextView.setMovementMethod(LinkMovementMethod.getInstance());
        linkGuestUserSignInTextView.setText(ViewUtils.removeUnderlines((Spannable) StringUtils.fromHtml(getResources().getString(R.string.talkchain_userform_guestaccount_login))));


        if (getIntent().getBooleanExtra(EXTRA_SHOW_LOGIN_FORM, false)) {
            isSignIn = true;
        }
        // Applies the mode once at start; until then the layout's own defaults are shown.
        updateUI();
    }

    @SuppressWarnings("deprecation")
    private void updateUI() {
        // Sign-in mode hides the avatar and e-mail field, and INVISIBLE keeps their space. It also
        // reuses the terms link for the forgot-password text and gives the password field a done
        // action so it ends the form.
        if (isSignIn) {
            userAvatarImageView.setVisibility(View.INVISIBLE);
            titleInstructionTextView.setText(R.string.talkchain_userform_title_instruction_sign_in);
            emailTextView.setVisibility(View.INVISIBLE);
            linkTermsOfUseTextView.setText(ViewUtils.removeUnderlines((Spannable) StringUtils
                .fromHtml(getResources().getString(R.string.talkchain_userform_forgot_password))));
            linkSignInTextView.setText(R.string.talkchain_userform_create_account);
            passwordTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            submitButton.setText(R.string.talkchain_userform_button_sign_in);
            userNameTextView.setHint(R.string.username_or_email);
        } else {
            userAvatarImageView.setVisibility(View.VISIBLE);
            titleInstructionTextView.setText(R.string.talkchain_userform_title_instruction);
            emailTextView.setVisibility(View.VISIBLE);
            linkTermsOfUseTextView.setText(ViewUtils.removeUnderlines((Spannable) StringUtils.fromHtml(getResources().getString(R.string.talkchain_userform_term_of_use))));
            linkSignInTextView.setText(R.string.talkchain_userform_sign_in);
            // In create mode the password field moves on to the e-mail field instead of
            // submitting.
            passwordTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            submitButton.setText(R.string.talkchain_userform_button_go);
            userNameTextView.setHint(R.string.username);

        }
    }

    @OnClick(R.id.link_guestuser_signin)
    protected void onGuestAccountClicked() {
        // Guests get a generated name, a random password and no e-mail. The e-mail check and avatar
        // upload are skipped for them.
        attemptCreateUser(UserUtils.generateGuestUsername(), UUID.randomUUID().toString().replace("-", "").substring(0, 25), null, true);
    }

    private void showValidationError(@StringRes int messageId) {
        showWarningDialog(getString(messageId));
    }

    @OnClick(R.id.message_user_avatar)
    protected void onUserAvatarClicked() {
        startImagePickerScreen();
    }

    @OnClick(R.id.user_profile_ok)
    protected void onSubmitButtonClicked() {
        submitAction();
    }

    /**
     * Both the button and the keyboard action end here, and the current mode picks login or
     * account creation.
     */
    private void submitAction() {
        if (isSignIn) {
            attemptLoginUser();
        } else {
            // All values are trimmed, so surrounding spaces in any field, the password included,
            // are dropped before validation and sending.
            attemptCreateUser(userNameTextView.getText().toString().trim(),
                passwordTextView.getText().toString().trim(),
                emailTextView.getText().toString().trim(),
                false);
        }
    }

    private void attemptLoginUser() {
        String u = userNameTextView.getText().toString().trim();
        String e = emailTextView.getText().toString().trim();
        String p = passwordTextView.getText().toString().trim();

        // The user name field accepts an e-mail as well
        if (Patterns.EMAIL_ADDRESS.matcher(u).matches()) {
            if (ValidatorUtils.isEmailValid(u)) {
                e = u;
                u = null;
            } else {
                showValidationError(R.string.invalid_email);
                return;
            }
        } else if (!ValidatorUtils.isUsernameValid(u)) {
            showValidationError(R.string.invalid_username);
            return;
        }

        if (!ValidatorUtils.isPasswordValid(p)) {
            showValidationError(R.string.invalid_password);
            return;
        }

        // Keyboard and loader change only once validation has passed; doAfterTerminate then hides
        // the loader on both success and error.
        hideKeyboard();
        showLoader();

        authManager.loginUser(u, p, e)
            .doAfterTerminate(this::hideLoader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(restUser -> {
                // The callback may arrive after the activity is gone, so UI work is skipped when
                // it is no longer live.
                if (!isLive()) {
                    return;
                }
                startActivity(new Intent(UPAuthActivity.this, UPMainActivity.class));
                finish();
            }, throwable -> {
                logger.e(TAG, throwable);
                if (!isLive()) {
                    return;
                }
                handleLoginError(throwable);
            });
    }

    /**
     * Shared by the form and the guest link. A null or empty e-mail passes and is sent as given; a
     * non-empty one is validated, except for guests. A guest password is a UUID's 32 hex digits
     * cut to 25.
     */
    private void attemptCreateUser(String userName, String password, @Nullable String email, boolean isGuestUser) {
        if (!ValidatorUtils.isUsernameValid(userName)) {
            showValidationError(R.string.invalid_username);
            return;
        }
        if (!isGuestUser && !TextUtils.isEmpty(email) && !ValidatorUtils.isEmailValid(email)) {
            showValidationError(R.string.invalid_email);
            return;
        }
        if (!ValidatorUtils.isPasswordValid(password)) {
            showValidationError(R.string.invalid_password);
            return;
        }

        hideKeyboard();
        showLoader();

        authManager.createUser(userName, password, email)
            .doOnNext(user -> {
                if (!isGuestUser) {
                    uploadImagesIfNeeded(user.getId());
                }
            })
            .doAfterTerminate(this::hideLoader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(user -> {
                startActivity(new Intent(UPAuthActivity.this, UPMainActivity.class));
                finish();
            }, throwable -> {
                logger.e(TAG, throwable);
                if (!isLive()) {
                    return;
                }
                // The handler receives a click listener that switches the screen to sign-in mode,
                // so a user whose sign-up failed can log in instead.
                authManager.handleSignUpErrors(this, throwable, (dialog, which) -> {
                    isSignIn = true;
                    updateUI();
                });
            });
    }

    /**
     * HTTP 401 shows the wrong login-or-password dialog, and 409 the blocked-login contact-support
     * dialog. A GcmRequestException shows the push-registration contact-support dialog. Every
     * other status or type falls through to the general message; e.g. a 500 response ends at
     * showErrorMsg.
     */
    private void handleLoginError(Throwable error) {
        if (error instanceof retrofit2.adapter.rxjava.HttpException) {
            int statusCode = ((retrofit2.adapter.rxjava.HttpException) error).code();
            if (statusCode == 401) {
                showWrongPasswordDialog(R.string.talkchain_warning_msg_invalid_login_or_pass);
                return;
            } else if (statusCode == 409) {
                showContactSupportDialog(R.string.talkchain_warning_msg_login_blocked_string);
                return;
            }
        } else if (error instanceof GCMUtils.GcmRequestException) {
            showContactSupportDialog(R.string.talkchain_register_gcm_error);
            return;
        }
        showErrorMsg(R.string.talkchain_warning_msg_login_general_error);
    }

    @OnClick(R.id.link_sign_in)
    protected void toggleSignIn() {
        isSignIn = !isSignIn;
        updateUI();
    }

    /**
     * Only IME_NULL, sent for the enter key, and IME_ACTION_DONE submit. Returning false for other
     * actions, such as NEXT on the password field in create mode, leaves the default focus move in
     * place.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only key-down events or soft keyboard actions (null event) submit.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (actionId) {
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_DONE:
                submitAction();
                return true;
        }
        return false;
    }

    @Override
    protected void onImagePicked(@NonNull String imagePath) {
        startRoundImageCropperScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop updates the avatar; a cancelled crop leaves avatarImagePath and
        // the shown image as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            avatarImagePath = result.getUri().getPath();
            // Posting defers setting the image until the view's message queue runs it.
            userAvatarImageView.post(() -> userAvatarImageView.setImageURI(result.getUri()));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_sign_in;
    }

    private void uploadImagesIfNeeded(String userId) {
        if (!TextUtils.isEmpty(avatarImagePath)) {
            // The 200 is passed to the uploader unchanged. Success needs no action; a failure is
            // logged and, if the screen is still live, shown as a toast.
            ImageUploader.getInstance().uploadThumbAndFullAvatarImagesForUserId(avatarImagePath, userId, 200, this)
                .subscribeOn(Schedulers.io())
                .subscribe(image -> {
                }, throwable -> {
                    logger.e(TAG, throwable);
                    if (!isLive()) {
                        return;
                    }
                    toast(R.string.talkchain_group_image_uploading_fail_message);
                });
        }
    }
}
