/*
 * Shows a user's bio, which can be edited only when the user id in the launching intent belongs to
 * the main user. In that mode the field is editable, a character counter is shown and a save menu
 * item is offered. Save sends only the trimmed bio through apiService.updateUser, stores the
 * returned user, returns RESULT_OK and finishes. For other users the field is read-only and shows
 * a hint when the bio is empty. Back navigation asks for confirmation when the main user has
 * unsaved changes.
 */
package com.talnodex.geekchat.core.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.text.emoji.widget.EmojiEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.UserUtils;

public class UPDetailBioActivity extends UPBaseActivity {

    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_USER_BIO = "user_bio";

    public static final String IS_BIO_UPDATED = "isBioUpdated";

    @BindView(R.id.detail_user_bio_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.detail_user_bio)
    protected EmojiEditText userBioText;

    @BindView(R.id.user_bio_char_counter)
    protected TextView charCounter;

    private String userId;
    private String userBio;


    /**
     * The bio extra may be null; isBioUpdated treats a null original as empty.
     */
    public static void startActivity(Context context, String userId, String userBio) {
        Intent intent = new Intent(context, UPDetailBioActivity.class);
        intent.putExtra(PARAM_USER_ID, userId);
        intent.putExtra(PARAM_USER_BIO, userBio);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail_user_bio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = getIntent().getStringExtra(PARAM_USER_ID);
        userBio = getIntent().getStringExtra(PARAM_USER_BIO);

        // The mode is chosen once from the intent's user id; onCreateOptionsMenu and onBackPressed
        // re-check the same condition independently.
        if (UserUtils.isMainUser(appPreferences, userId)) {
            setMainUserMode();
        } else {
            setOtherUserMode();
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * An empty bio sets no text, so the counter is filled directly with the empty-string resource.
     * A non-empty bio leaves the counter to onTextChanged.
     */
    private void setMainUserMode() {
        if (!TextUtils.isEmpty(userBio)) {
            userBioText.setText(userBio);
        } else {
            updateCharCounter(getString(R.string.empty_string));
        }
        userBioText.setEnabled(true);
        charCounter.setVisibility(View.VISIBLE);
    }

    private void setOtherUserMode() {
        if (TextUtils.isEmpty(userBio)) {
            userBioText.setHint(R.string.hint_profile_empty_user_bio);
        } else {
            userBioText.setText(userBio);
        }
        // Removing the key listener stops typing while keeping the text readable, unlike disabling
        // the field.
        userBioText.setKeyListener(null);
        charCounter.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (UserUtils.isMainUser(appPreferences, userId)) {
            getMenuInflater().inflate(R.menu.detail_bio_activity_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_save_bio:
                // With no changes, save behaves like back, and back does not prompt because
                // isBioUpdated is false.
                if (isBioUpdated()) {
                    showLoader();
                    // The three other profile fields are passed as null and the bio is sent
                    // trimmed.
                    apiService
                            .updateUser(userId, null, null, null, userBioText.getText().toString().trim())
                            .subscribe(responseMainUser -> {
                                appPreferences.saveMainUser(responseMainUser);
                                hideLoader();
                                // userBio still holds the value from the intent, so this re-check
                                // sees the saved text as different and puts true.
                                setResult(Activity.RESULT_OK, new Intent().putExtra(IS_BIO_UPDATED, isBioUpdated()));
                                finish();
                                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            }, error -> {
                                hideLoader();
                                // On failure the screen stays open with the edited text kept, so
                                // the user can retry.
                                showErrorMsg(R.string.warning_msg_general_error);
                                logger.e(TAG, error);
                            });
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateCharCounter(String text) {
        charCounter.setText(AppUtils.getBioCharactersCountString(this, text));
    }

    /**
     * Fired through the binding's TextWatcher on every edit, including text set in setMainUserMode
     * and setOtherUserMode.
     */
    @OnTextChanged(R.id.detail_user_bio)
    protected void onTextChanged(CharSequence charSequence) {
        updateCharCounter(charSequence.toString());
    }

    @Override
    public void onBackPressed() {
        // Other users never get the prompt. In the dialog, OK leaves and drops the edits; Cancel
        // closes the dialog and stays on the screen.
        if (UserUtils.isMainUser(appPreferences, userId) && isBioUpdated()) {
            DialogFactory.getWarningDialog(this, getString(R.string.changes_is_not_saved))
                    .setPositiveButton(R.string.talkchain_button_ok,
                            (dialog, which) -> {
                                super.onBackPressed();
                                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            })
                    .setNegativeButton(R.string.talkchain_button_cancel,
                            (dialog, which) -> {
                            })
                    .show();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    /**
     * Trimmed field text is compared with the trimmed original. A null original counts as
     * updated only when the field is not empty.
     */
    private boolean isBioUpdated() {
        // Example: original " hello " with field "hello" is not updated. A null original with
        // field "   " trims to empty and is not updated either.
        String updatedBio = userBioText.getText().toString().trim();
        if (userBio != null) {
            return !updatedBio.equals(userBio.trim());
        } else {
            return !updatedBio.isEmpty();
        }
    }
}
