/*
 * Static converters from REST response types into posting models. A ResponseTag becomes either a
 * TagModel or an InterestModel carrying the same four fields, and a ResponseUser becomes a
 * GroupMemberModel whose interests come from the user's tags. The list converters apply the
 * single-item converters in order. Only the interest list converter accepts a null list.
 */
package com.talnodex.geekchat.core.ui.posting.utils;

import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.posting.models.InterestModel;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostingConverter {
    public static TagModel toTagModelFromResponseTag(ResponseTag responseTag) {
        final TagModel tagModel = new TagModel();
        tagModel.setName(responseTag.getName());
        tagModel.setId(responseTag.getId());
        tagModel.setCreateDate(responseTag.getCreateDate());
        tagModel.setOrder(responseTag.getOrder());
        return tagModel;
    }

    /**
     * A null list throws NullPointerException in the loop; an empty list returns an empty
     * ArrayList.
     */
    public static ArrayList<TagModel> toTagModelsList(List<ResponseTag> responseTagList) {
        ArrayList<TagModel> tagModels = new ArrayList<>();
        for (ResponseTag responseTag : responseTagList) {
            tagModels.add(toTagModelFromResponseTag(responseTag));
        }
        return tagModels;
    }

    /**
     * Unlike GroupMemberModel's own factories, this one also fills bio, interests and online
     * status; blocked, checked and member type keep their defaults.
     */
    public static GroupMemberModel toFriendModelFromResponseUser(ResponseUser userResponse) {
        final GroupMemberModel groupMemberModel = new GroupMemberModel();
        groupMemberModel.setId(userResponse.getId());
        groupMemberModel.setUsername(userResponse.getUsername());
        groupMemberModel.setBio(userResponse.getBio());
        groupMemberModel.setInterests(toInterestModelListFromResponseTagList(userResponse.getTags()));
        groupMemberModel.setOnline(userResponse.isOnline());
        return groupMemberModel;
    }

    public static InterestModel toInterestModelFromResponseTag(ResponseTag responseTag) {
        final InterestModel interestModel = new InterestModel();
        interestModel.setId(responseTag.getId());
        interestModel.setCreateDate(responseTag.getCreateDate());
        interestModel.setName(responseTag.getName());
        interestModel.setOrder(responseTag.getOrder());
        return interestModel;
    }

    public static List<InterestModel> toInterestModelListFromResponseTagList(List<ResponseTag> interests) {
        if (interests != null) {
            final ArrayList<InterestModel> tagModelArray = new ArrayList<>();
            for (ResponseTag responseTag : interests) {
                tagModelArray.add(toInterestModelFromResponseTag(responseTag));
            }
            return tagModelArray;
        } else {
            // A null tag list yields an immutable empty list, so users without tags still get a
            // non-null interests list, but callers must not add to it.
            return Collections.emptyList();
        }
    }
}
