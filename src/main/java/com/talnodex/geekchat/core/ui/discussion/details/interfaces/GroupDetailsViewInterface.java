/*
 * Extends the group view contract with calls to show or hide the submit button and the
 * blocked-users section, and to fill that section with member models.
 */
package com.talnodex.geekchat.core.ui.discussion.details.interfaces;

import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupViewInterface;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;

import java.util.List;

public interface GroupDetailsViewInterface extends GroupViewInterface {

    void showSubmitButton(boolean show);

    void showBlockedUsersSection(boolean show);

    void showBlockedUsers(List<GroupMemberModel> models);

}
