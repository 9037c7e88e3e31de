package com.talnodex.geekchat.core.ui.posting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.utils.DialogFactory;

/**
 * Shows a roleplay's setting text. When SETTING_EDITABLE_KEY is true the text can be edited and
 * saved, and the saved text is returned under SETTING_KEY; otherwise it is read-only.
 */
public class UPEditSettingActivity extends UPBaseActivity {

    public static final String SETTING_KEY = "ksd1";
    public static final String SETTING_EDITABLE_KEY = "K1qq27Uo";

    protected EditText settingText;

    private String setting;
    private boolean isEditAvailable;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_setting;
    }

    @Override
    protected int getToolbarRes() {
        return R.id.edit_setting_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.edit_setting_title);
        }

        setting = getIntent().getStringExtra(SETTING_KEY);
        if (setting == null) {
            setting = getString(R.string.empty_string);
        }
        isEditAvailable = getIntent().getBooleanExtra(SETTING_EDITABLE_KEY, false);

        settingText = findViewById(R.id.edit_setting_text);
        settingText.setText(setting);
        if (!isEditAvailable) {
            // Removing the key listener blocks typing while the text stays selectable.
            settingText.setKeyListener(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only an editable setting can be saved.
        if (isEditAvailable) {
            getMenuInflater().inflate(R.menu.detail_bio_activity_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_save_bio) {
            setResult(RESULT_OK, new Intent().putExtra(SETTING_KEY, getEditedSetting()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving with an unsaved change asks first; the change is dropped.
        if (isEditAvailable && !getEditedSetting().equals(setting.trim())) {
            DialogFactory.getWarningDialog(this, getString(R.string.changes_is_not_saved))
                    .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> super.onBackPressed())
                    .setNegativeButton(R.string.talkchain_button_cancel, (dialog, which) -> {
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private String getEditedSetting() {
        return settingText.getText().toString().trim();
    }
}
