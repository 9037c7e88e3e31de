/*
 * Copies a search-result user into a GroupMemberModel field by field; the source must not be null,
 * because its getters are called without a check.
 */
package com.talnodex.geekchat.core.ui.people;

import com.talnodex.geekchat.core.rest.model.ResponseSearchUser;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.posting.utils.PostingConverter;

public class PeopleConverter {

    public static GroupMemberModel toFriendModelFromResponseSearchUser(ResponseSearchUser responseSearchUser) {
        GroupMemberModel profileUserModel = new GroupMemberModel();

        profileUserModel.setId(responseSearchUser.getId());
        profileUserModel.setUsername(responseSearchUser.getUsername());
        profileUserModel.setBio(responseSearchUser.getBio());
        // Interests are converted into interest models by PostingConverter, not copied as tags.
        profileUserModel.setInterests(PostingConverter.toInterestModelListFromResponseTagList(responseSearchUser.getInterests()));
        profileUserModel.setOnline(responseSearchUser.isOnline());

        return profileUserModel;
    }

}
