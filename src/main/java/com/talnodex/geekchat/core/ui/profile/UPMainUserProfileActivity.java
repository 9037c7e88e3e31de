package com.talnodex.geekchat.core.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.utils.AppPreferences;

/**
 * The main user's own profile: the profile screen for the main user's id, without following,
 * ignoring or reporting. Here the bio opens for editing, and the menu leads to editing the
 * profile info. A saved change reloads the screen.
 */
public class UPMainUserProfileActivity extends UPProfileActivity {

    private static final int EDIT_USER_INFO_REQUEST_CODE = 201;
    private static final int EDIT_BIO_REQUEST_CODE = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The opener passes no id; the profile screen reads it from the intent in onCreate.
        getIntent().putExtra(PARAM_USER_ID, AppPreferences.getInstance().getMainUserId());
        super.onCreate(savedInstanceState);
        followButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_user_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_item_edit_profile) {
            startActivityForResult(new Intent(this, UPEditUserInfoActivity.class), EDIT_USER_INFO_REQUEST_CODE);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The bio screen is editable for the main user's id and reports whether the bio was saved.
     */
    @Override
    protected void onBioClick() {
        startActivityForResult(new Intent(this, UPDetailBioActivity.class)
                        .putExtra(UPDetailBioActivity.PARAM_USER_ID, appPreferences.getMainUserId())
                        .putExtra(UPDetailBioActivity.PARAM_USER_BIO, appPreferences.getMainUser().getBio()),
                EDIT_BIO_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        boolean isUserUpdated = (requestCode == EDIT_USER_INFO_REQUEST_CODE
                && data.getBooleanExtra(UPEditUserInfoActivity.IS_USER_UPDATE_NEEDED, false))
                || (requestCode == EDIT_BIO_REQUEST_CODE
                && data.getBooleanExtra(UPDetailBioActivity.IS_BIO_UPDATED, false));
        // Recreating loads the profile from the server again.
        if (isUserUpdated) {
            recreate();
        }
    }
}
