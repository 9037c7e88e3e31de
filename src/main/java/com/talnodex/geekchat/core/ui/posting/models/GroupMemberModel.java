/*
 * Holds one user as shown in a group's member list, adding blocked, online, checked and
 * member-role flags to the fields inherited from UserModel. Static factories copy id and username,
 * plus bio for the main user, from several REST and view-model user types. The list builders apply
 * the single-item factories to each element in input order. New instances start unblocked,
 * offline, unchecked and with a null member type until a setter changes them.
 */
package com.talnodex.geekchat.core.ui.posting.models;

import com.talnodex.geekchat.core.rest.model.ResponseLastActiveUser;
import com.talnodex.geekchat.core.rest.model.ResponseLastUserActivity;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.viewmodel.models.VMUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberModel extends UserModel implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 421L;
    private boolean isBlocked;
    private boolean online;
    private GroupMemberType memberType;
    private boolean checked;

    /**
     * Copies id, username and bio; interests and every flag stay at their defaults.
     */
    public static GroupMemberModel createMainUserModel(ResponseMainUser mainUser) {
        final GroupMemberModel groupMemberModel = new GroupMemberModel();
        groupMemberModel.setId(mainUser.getId());
        groupMemberModel.setUsername(mainUser.getUsername());
        groupMemberModel.setBio(mainUser.getBio());
        return groupMemberModel;
    }

    /**
     * Copies only id and username, so bio and interests stay unset.
     */
    public static GroupMemberModel fromResponseLastActiveUser(ResponseLastActiveUser lastActiveUser) {
        final GroupMemberModel groupMemberModel = new GroupMemberModel();
        groupMemberModel.setId(lastActiveUser.getId());
        groupMemberModel.setUsername(lastActiveUser.getUsername());
        return groupMemberModel;
    }

    /**
     * Same copy as fromResponseLastActiveUser but from a VMUser; fromVMBlockedUsersList builds on
     * it.
     */
    public static GroupMemberModel fromVMBUser(VMUser vmUser) {
        final GroupMemberModel groupMemberModel = new GroupMemberModel();
        groupMemberModel.setId(vmUser.getId());
        groupMemberModel.setUsername(vmUser.getUsername());
        return groupMemberModel;
    }

    /**
     * Unwraps each activity entry through getUser before converting, keeping input order; an empty
     * list gives an empty list.
     */
    public static ArrayList<GroupMemberModel> fromLastMembersActiveList(
            List<ResponseLastUserActivity> lastActiveUsers) {
        final ArrayList<GroupMemberModel> forumChatMemberModels = new ArrayList<>();
        for (ResponseLastUserActivity lastActiveUser : lastActiveUsers) {
            forumChatMemberModels.add(fromResponseLastActiveUser(lastActiveUser.getUser()));
        }
        return forumChatMemberModels;
    }

    /**
     * Marks each converted user blocked; for example, two VMUsers give two models, both with
     * isBlocked true.
     */
    public static List<GroupMemberModel> fromVMBlockedUsersList(List<VMUser> blockedUsers) {
        final ArrayList<GroupMemberModel> forumChatMemberModels = new ArrayList<>();
        for (VMUser blockedUser : blockedUsers) {
            final GroupMemberModel groupMemberModel = GroupMemberModel.fromVMBUser(blockedUser);
            groupMemberModel.setBlocked(true);
            forumChatMemberModels.add(groupMemberModel);
        }
        return forumChatMemberModels;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Stores the given list reference directly in the inherited interests field.
     */
    @Override
    public void setInterests(List<InterestModel> interestModels) {
        this.interests = interestModels;
    }

    public GroupMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(GroupMemberType memberType) {
        this.memberType = memberType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Passes the inherited username through StringUtils.capitalizeFirstLetter for display; the
     * stored username is left unchanged.
     */
    public String getDisplayUsername() {
        return StringUtils.capitalizeFirstLetter(username);
    }

    /**
     * Role of a member within the group; a null memberType means none has been assigned yet.
     */
    public enum GroupMemberType {
        OWNER, MOD, DEFAULT
    }
}
