/*
 * Display operations a group screen offers its presenter. The presenter pushes image, subject,
 * tags, members, writing style, privacy and roleplay values into the screen. It also turns each
 * editable option on or off separately, so the same screen can serve read-only or editable states.
 * It can open a member's action list or a block warning, and it can show a privacy warning dialog.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;

import java.util.List;
import java.util.Map;

public interface GroupViewInterface {
    void showGroupImageWithRatio(@Nullable String url, int width, int height, int requestCode);

    void showImageWithUrl(String url);

    void showGroupSubjectText(String subjectText);

    void showTags(@Nullable List<TagModel> tags);

    void showMembers(List<GroupMemberModel> groupMemberModels);

    void setSubmitButtonState(boolean isEnabled);

    void showMemberActionsScreen(@NonNull GroupMemberModel groupMemberModel, Map<String, Integer> actionsMap);

    void showBlockWarning(@NonNull GroupMemberModel forumChatMember);

    void setSettingOptionEnabled(boolean isOptionEnabled);

    void setSelectTagsOptionEnabled(boolean isOptionEnabled);

    void setGroupNameOptionEnabled(boolean isOptionEnabled);

    void setSelectPhotoOptionEnabled(boolean isOptionEnabled);

    void showMembersSectionTitle(@NonNull String titleID);

    void setWritingStyleOptionEnabled(boolean isEnabled);

    void showWritingStyle(@Nullable ResponseWritingStyle responseWritingStyle);

    void setPrivacyOptionEnabled(boolean isEnabled);

    void showPrivacy(boolean isPrivate);

    void setRoleplayOptionEnabled(boolean isEnabled);

    void showRoleplay(boolean isChecked);

    /**
     * Unlike the other members, this one returns a value: the file path of a thumbnail saved at
     * the given width and height.
     */
    String saveThumbImageAndGetPath(int width, int height);

    void showRoleplaySetting(@Nullable String text);

    void showPrivacyWarningDialog();
}
