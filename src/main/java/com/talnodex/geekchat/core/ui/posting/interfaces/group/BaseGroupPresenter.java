/*
 * Callbacks a group screen sends to its presenter. They cover choosing an image, selecting tags,
 * settings, writing style and friends, and editing the subject. Members are handled through taps,
 * chosen actions and blocking, and privacy and roleplay through their toggles. Submitting,
 * invalidating the screen and saving or restoring presenter state through a Bundle complete the
 * set.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;

public interface BaseGroupPresenter {
    void onChooseImageClick(int requestCode);

    void onSelectTagsClicked();

    void selectSetting();

    void onGroupSubjectTextChanged(String subject);

    void invalidate();

    void onGroupMemberClick(@NonNull GroupMemberModel memberModel);

    void onMemberActionClick(@NonNull GroupMemberModel group, @NonNull int action);

    void onBlockUserActionClick(@NonNull GroupMemberModel memberModel);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSubmitButtonClick();

    void selectWritingStyle();

    void selectFriendsToAdd();

    void onPrivacySwitchClick();

    void onPrivacyChanged(boolean isPrivate);

    void onRoleplayChanged(boolean isChecked);
}
