/*
 * Lets the main user edit username, email, password and bio, starting from the user stored in
 * appPreferences. The update button checks for changes, validates the fields, and sends all four
 * values through apiService.updateUser. On success it saves the returned user and finishes with
 * RESULT_OK; on failure it maps the HTTP error body to dialogs. isFieldsUpdated is the one change
 * test, used both by the update button and by back navigation, and always compares against the
 * stored main user.
 */
package com.talnodex.geekchat.core.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.text.emoji.widget.EmojiEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.ValidatorUtils;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class UPEditUserInfoActivity extends UPBaseActivity {

    /**
     * Callers should read the result flag through this constant; the string it holds differs from
     * the constant's name.
     */
    public static final String IS_USER_UPDATE_NEEDED = "isUserUpdateNeed";

    @BindView(R.id.toolbar_edit_user)
    protected Toolbar toolbar;

    @BindView(R.id.user_username)
    protected EditText usernameTV;

    @BindView(R.id.user_email)
    protected EditText userEmailTV;

    @BindView(R.id.user_password)
    protected EditText passwordTV;

    @BindView(R.id.user_bio)
    protected EmojiEditText userBioTV;

    @BindView(R.id.bio_character_counter)
    protected TextView bioCharacterCounter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Assumes a stored main user exists; a null one throws in updateUI.
        updateUI(appPreferences.getMainUser());
    }

    @Override
    public void onBackPressed() {
        // A blank password field becomes null, so it never counts as a change. A field of only
        // spaces trims to "", which isFieldsUpdated also treats as empty.
        boolean isUserUpdateNeed = isFieldsUpdated(usernameTV.getText().toString().trim(),
                passwordTV.getText().length() > 0 ? passwordTV.getText().toString().trim() : null,
                userEmailTV.getText().toString().trim(),
                userBioTV.getText().toString());

        if (isUserUpdateNeed) {
            DialogFactory.getWarningDialog(this, getString(R.string.changes_is_not_saved))
                    .setPositiveButton(R.string.talkchain_button_ok,
                            (dialog, which) -> {
                                // OK discards the edits, but the caller still receives RESULT_OK
                                // with the flag set to true.
                                setResult(Activity.RESULT_OK, new Intent().putExtra(IS_USER_UPDATE_NEEDED, isUserUpdateNeed));
                                super.onBackPressed();
                            })
                    .setNegativeButton(R.string.talkchain_button_cancel,
                            (dialog, which) -> {
                            })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void updateUI(ResponseMainUser mainUser) {
        usernameTV.setText(mainUser.getDisplayUsername());
        userEmailTV.setText(mainUser.getEmail());
        userBioTV.setText(mainUser.getBio());
        // The counter is set here directly from the stored bio rather than waiting for a text
        // change.
        updateBioCharactersCount(mainUser.getBio());
    }

    @OnClick(R.id.update_profile_info_button)
    protected void onUpdateClick() {
        attemptUpdateUser();
    }

    private void attemptUpdateUser() {
        String username = usernameTV.getText().toString().trim();
        String password = passwordTV.getText().length() > 0 ? passwordTV.getText().toString().trim() : null;
        String email = userEmailTV.getText().toString().trim();
        String userBio = userBioTV.getText().toString();

        boolean isUpdated = isFieldsUpdated(username, password, email, userBio);

        // Checks run in order: username, then password only if one was entered, then email. The
        // first failure shows a dialog and returns without sending anything.
        if (isUpdated) {
            if (!ValidatorUtils.isUsernameValid(username)) {
                showWarningDialog(getString(R.string.invalid_username));
                return;
            } else if (password != null && !ValidatorUtils.isPasswordValid(password)) {
                showWarningDialog(getString(R.string.invalid_password));
                return;
            } else if (!ValidatorUtils.isEmailValid(email)) {
                showWarningDialog(getString(R.string.invalid_email));
                return;
            }

            ResponseMainUser mainUser = appPreferences.getMainUser();
            showLoader();
            // Unlike the bio screen, all four fields are sent, with password null when left blank.
            compositeSubscription.add(apiService.updateUser(mainUser.getId(), username, email, password, userBio)
                    .subscribe(responseMainUser -> {
                        appPreferences.saveMainUser(responseMainUser);
                        hideLoader();
                        hideKeyboard();
                        // isUpdated is always true in this branch, so the caller always receives
                        // true.
                        setResult(Activity.RESULT_OK, new Intent().putExtra(IS_USER_UPDATE_NEEDED, isUpdated));
                        finish();
                    }, throwable -> {
                        hideLoader();
                        logger.e(TAG, throwable);
                        if (throwable instanceof HttpException) {
                            HttpException ex = (HttpException) throwable;
                            try {
                                // The error body is expected to be a JSON object keyed by field
                                // name. A "username" key takes precedence over "email" when both
                                // are present. Reading the body or parsing it can throw, which
                                // falls to the general error below.
                                JSONObject json = new JSONObject(ex.response().errorBody().string());
                                if (json.has("username")) {
                                    // The username value must be a JSON object with a "message"
                                    // string. Its text is matched against two string resources to
                                    // choose between the "invalid" and "already taken" dialogs.
                                    JSONObject usernameObject = (JSONObject) json.get("username");
                                    String message = usernameObject.getString("message");
                                    if (getString(R.string.edit_profile_username_not_valid_error_message).equals(message)) {
                                        DialogFactory.getInfoDialog(this, R.string.warning_title,
                                                R.string.edit_profile_username_is_not_valid, R.string.talkchain_button_cancel, (dialog, which) -> {
                                                }).show();
                                    } else if (getString(R.string.edit_profile_username_not_unique_error_message).equals(message)) {
                                        DialogFactory.getInfoDialog(this, R.string.warning_title,
                                                R.string.edit_profile_username_already_taken, R.string.talkchain_button_cancel, (dialog, which) -> {
                                                }).show();
                                    } else {
                                        showErrorMsg(R.string.talkchain_warning_msg_user_general_error);
                                    }
                                    return;
                                } else if (json.has("email")) {
                                    DialogFactory.getWarningDialog(this, getString(R.string.talkchain_warning_msg_user_email_exists_error)).show();
                                    return;
                                }
                            } catch (Exception e) {
                                // unparsable error body falls through to the general error message
                            }
                        }
                        // Reached for non-HTTP errors, for HTTP errors with neither key, and for
                        // bodies that failed to parse.
                        showErrorMsg(R.string.talkchain_warning_msg_user_general_error);
                    }));
        } else {
            // Nothing changed, so no request is sent.
            toast(R.string.nothing_to_update);
        }
    }

    /**
     * Username is compared after both sides pass through StringUtils.capitalizeFirstLetter; email
     * is compared exactly; any non-empty password counts as a change. Bio is not trimmed. When
     * both the field and the stored bio are empty or null, it is unchanged. Otherwise it must
     * match exactly: stored "hi" against field "hi " counts as updated.
     */
    private boolean isFieldsUpdated(@NonNull String username, @Nullable String password,
                                    @NonNull String email, @NonNull String userBio) {
        ResponseMainUser mainUser = appPreferences.getMainUser();

        return !StringUtils.capitalizeFirstLetter(username).equals(StringUtils.capitalizeFirstLetter(mainUser.getDisplayUsername()))
                || !email.equals(mainUser.getEmail())
                || !TextUtils.isEmpty(password)
                || ((!TextUtils.isEmpty(userBio) || !TextUtils.isEmpty(mainUser.getBio())) && !userBio.equals(mainUser.getBio()));
    }

    @OnTextChanged(R.id.user_bio)
    protected void onTextChanged(CharSequence charSequence) {
        updateBioCharactersCount(charSequence.toString());
    }

    /**
     * Formatting of the count is delegated to AppUtils, which is shared with the bio detail
     * screen.
     */
    private void updateBioCharactersCount(String text) {
        bioCharacterCounter.setText(AppUtils.getBioCharactersCountString(this, text));
    }
}
