/*
 * Group-creation navigator that adds one step: showing a share dialog for a GroupVM.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group;

import com.talnodex.geekchat.core.ui.posting.models.GroupVM;

public interface CreateGroupNavigator extends BaseGroupNavigator {
    void showShareDialog(GroupVM discussion);
}
