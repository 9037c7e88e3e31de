/*
 * Implements the API operations of AbstractApiService with bodies that each return null, so none
 * of them performs a request, reads its arguments or emits data. A caller that subscribes to, maps
 * or chains a result from this class gets a NullPointerException rather than an empty or failing
 * stream, so code driven by it has to tolerate null results or avoid subscribing.
 */
package com.talnodex.geekchat.core.rest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.rest.model.ResponseBaseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseBaseMessage;
import com.talnodex.geekchat.core.rest.model.ResponseChannels;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseDevice;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussions;
import com.talnodex.geekchat.core.rest.model.ResponseFollowInfo;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseLastUserActivity;
import com.talnodex.geekchat.core.rest.model.ResponseLimitedGroup;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseSearchUsers;
import com.talnodex.geekchat.core.rest.model.ResponseSwag;
import com.talnodex.geekchat.core.rest.model.ResponseSwagInfo;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.rest.model.ResponseUsers;
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.posting.models.PostViewModel;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;
import com.talnodex.geekchat.core.viewmodel.models.VMIgnoredUsers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import rx.Observable;

public class TestApiService extends AbstractApiService {
    /**
     * groupId is not read; no membership change happens and no ResponseGroup is emitted.
     */
    @Override
    public Observable<ResponseGroup> addUsersGroup(String groupId) {
        return null;
    }

    /**
     * Null is returned instead of an Observable, so there is no completion or error signal for the
     * caller to wait on.
     */
    @Override
    public Observable<Void> blockUserFromGroup(String groupId, String userId) {
        return null;
    }

    /**
     * The only protected override here; createRegularGroup and createRoleplayGroup below return
     * null on their own instead of delegating to it, so changing this method alone does not affect
     * them.
     */
    @Override
    protected Observable<ResponseBaseGroup> createGroup(@Nullable String title, @NonNull List<TagModel> tags, @Nullable List<String> category, @Nullable List<GroupMemberModel> members, boolean isPublic, boolean joiningPermissionRequired, @Nullable String geolocationTitle, @Nullable String geolocationLatLong) {
        return null;
    }

    /**
     * The PostViewModel is neither read nor kept, so its state is unchanged after the call.
     */
    @Override
    public Observable<ResponseBaseGroup> createPost(PostViewModel post) {return null;}

    @Override
    public Observable<ResponseBaseGroup> createRegularGroup(@Nullable String title, @NonNull List<TagModel> tags, @Nullable List<String> category, @Nullable List<GroupMemberModel> members, boolean isPublic) {
        return null;
    }

    @Override
    public Observable<ResponseBaseGroup> createRoleplayGroup(@Nullable String title, @NonNull List<TagModel> tags, @Nullable List<String> category, @Nullable List<GroupMemberModel> members, boolean isPublic, @Nullable String geolocationTitle, @Nullable String geolocationLatLong) {
        return null;
    }

    /**
     * message is ignored and no ResponseTag is created, so nothing can be added to a tag list from
     * this result.
     */
    @Override
    public Observable<ResponseTag> createTag(@NonNull String message) {
        return null;
    }

    @Override
    public Observable<Void> unblockUserFromGroup(String groupId, String userId) {
        return null;
    }

    /**
     * Null here, not an empty list wrapped in an Observable; swagId and userId are both ignored.
     */
    @Override
    public Observable<List<ResponseSwagInfo>> deleteUserSwag(@NonNull String swagId, @NonNull String userId) {return null;}

    @Override
    public Observable<ResponseChannels> fetchDiscussionChannels(@Nullable String channelId) {return null;}

    /**
     * page and pageSize may be null and are never checked, so no paging range applies; a null tags
     * list has no effect either.
     */
    @Override
    public Observable<ResponseDiscussions> fetchDiscussions(@Nullable String channelId, @Nullable Integer page, @Nullable Integer pageSize, List<String> tags) {
        return null;
    }

    /**
     * No swag catalogue is fetched, so callers listing swags get null instead of a list.
     */
    @Override
    public Observable<List<ResponseSwag>> fetchSwags() {return null;}

    @Override
    public Observable<Void> flagGroupAsInappropriate(@NonNull String idGroup) {
        return null;
    }

    /**
     * The parameter named message is unused, whatever value is passed.
     */
    @Override
    public Observable<ResponseFollowInfo> followUser(@NonNull String message) {
        return null;
    }

    @Override
    public Observable<List<ResponseWritingStyle>> getAvailableWritingStyles() {
        return null;
    }

    @Override
    public Observable<ResponseCommunity> getCommunity() {
        return null;
    }

    /**
     * The last_message_id cursor is ignored, so null and any later cursor give the same result.
     */
    @Override
    public Observable<List<ResponseDirectMessage>> getDirectMessages(@NonNull String userId, @NonNull String groupId, @Nullable String last_message_id) {
        return null;
    }

    @Override
    public Observable<ResponseUsers> getFollowers(@Nullable String isFriend) {
        return null;
    }

    @Override
    public Observable<ResponseUsers> getFriends(@Nullable String message) {
        return null;
    }

    /**
     * getGroup and getGroupFromNetwork behave identically here, both ignoring their argument and
     * returning null.
     */
    @Override
    public Observable<ResponseFullGroup> getGroup(@NonNull String lastMessage) {
        return null;
    }

    @Override
    public Observable<ResponseFullGroup> getGroupFromNetwork(@NonNull String lastMessage) {
        return null;
    }

    @Override
    public Observable<List<ResponseDiscussionMessage>> getGroupMessages(@NonNull String groupId, @Nullable String last_message_id) {
        return null;
    }

    @Override
    public Observable<VMIgnoredUsers> getIgnoredUsers(String message) {
        return null;
    }

    /**
     * Any timestamp, including zero or a negative value, gives the same null result.
     */
    @Override
    public Observable<List<ResponseInteraction>> getInteractions(long timestamp) {
        return null;
    }

    @Override
    public Observable<List<ResponseLastUserActivity>> getLastActiveMembers(String groupId) {
        return null;
    }

    @Override
    public Observable<ResponseDiscussionMessage> getLastMessage(@NonNull String groupId) {
        return null;
    }

    /**
     * The isFriend argument, null or not, makes no difference to the result.
     */
    @Override
    public Observable<ResponseUsers> getRecommended(@Nullable String isFriend) {return null;}

    @Override
    public Observable<List<ResponseSwagInfo>> getUsersSwags(@NonNull String userId) {return null;}

    /**
     * None of the ignore calls here records anything, so later reads of groups, promotions or
     * users reflect no change.
     */
    @Override
    public Observable<Void> ignoreGroup(@NonNull String groupId) {
        return null;
    }

    @Override
    public Observable<Void> ignorePromotion(@NonNull String promotionId) {
        return null;
    }

    @Override
    public Observable<Void> ignoreUser(@NonNull String userId) {
        return null;
    }

    @Override
    public Observable<ResponseInteraction> likePost(@NonNull String postId) {
        return null;
    }

    /**
     * The argument is unused despite its name, and no message is marked as read.
     */
    @Override
    public Observable<ResponseDirectMessage> markDirectMessageAsRead(String swagId) {return null;}

    @Override
    public Observable<ResponseUser> removeGroup(String groupId) {
        return null;
    }

    @Override
    public Observable<Void> removeMessage(String swagId) {return null;}

    @Override
    public Observable<ResponseUserProfile> removeUserConversation(String swagId) {return null;}

    @Override
    public Observable<Void> reportMessage(String swagId) {return null;}

    @Override
    public Observable<Void> reportUser(@NonNull String userId) {
        return null;
    }

    /**
     * page is an int with no range check; zero, negative or very large values all yield null.
     */
    @Override
    public Observable<ResponseDiscussions> searchDiscussions(@Nullable String searchText, @NonNull String channel, int page) {
        return null;
    }

    @Override
    public Observable<ResponseSearchUsers> searchUsers(String name) {
        return null;
    }

    @Override
    public Observable<List<ResponseTag>> searchTags(@NonNull String tag) {
        return null;
    }

    /**
     * invitesList is never iterated or modified, so an empty, null or duplicate-filled list
     * produces the same result.
     */
    @Override
    public Observable<Void> sendInvites(ArrayList<Pair<String, String>> invitesList) {
        return null;
    }

    @Override
    public Observable<ResponseSearchUsers> searchFriend(String name, String groupId) {
        return null;
    }

    @Override
    public Observable<Void> stopIgnoringUser(@NonNull String userId) {
        return null;
    }

    /**
     * isEnabled is ignored, so true and false lead to the same outcome.
     */
    @Override
    public Observable<Void> togglePushNotifications(@NonNull String groupId, boolean isEnabled) {
        return null;
    }

    @Override
    public Observable<Void> unfollowUser(@NonNull String userId) {
        return null;
    }

    /**
     * None of the ten parameters is read, so no combination of flags or nulls changes the result.
     */
    @Override
    public Observable<ResponseLimitedGroup> updateGroup(@NonNull String groupId, @Nullable String message, @NonNull List<String> isPublic, @Nullable List<String> geoLocationId, @Nullable String maxMembers, boolean joingPermission, boolean hasRoleplayEnabled, @Nullable List<String> tagId, @Nullable String supporterIdStyle, @Nullable String notSupporterStyle) {return null;}

    /**
     * The swags count is not validated; zero or negative amounts behave the same as positive ones.
     */
    @Override
    public Observable<ResponseSwagInfo> updateUsersSwag(@NonNull String userId, @NonNull String device, int swags) {return null;}

    /**
     * No ownership change occurs here; groupId and newCreatorId are ignored.
     */
    @Override
    public Observable<ResponseLimitedGroup> reassignGroupCreator(@NonNull String groupId, @NonNull String newCreatorId) {
        return null;
    }

    @Override
    public Observable<ResponseLimitedGroup> makeGroupPrivate(@NonNull String groupId) {
        return null;
    }

    /**
     * As with the group pair, getUser and getUserFromNetwork return the same null for any userId.
     */
    @Override
    public Observable<ResponseUserProfile> getUser(@NonNull String userId) {
        return null;
    }

    @Override
    public Observable<ResponseUserProfile> getUserFromNetwork(@NonNull String userId) {
        return null;
    }

    @Override
    public Observable<List<ResponseFullGroup>> getUserGroups(@NonNull String userId) {
        return null;
    }

    /**
     * No signature string is computed; the file URL, content type and file name are all unused.
     */
    @Override
    public Observable<String> getS3Signature(@NonNull String fileUrl, @NonNull String contentType, @NonNull String fileName) {
        return null;
    }

    /**
     * writingStyle and interests are ignored, so an empty interests list behaves the same as a
     * full one.
     */
    @Override
    public Observable<ResponseMainUser> updateUserInterests(@NonNull String writingStyle, @NonNull List<String> interests) {
        return null;
    }

    /**
     * None of the profile fields is applied, and no ResponseMainUser carries them back to the
     * caller.
     */
    @Override
    public Observable<ResponseMainUser> updateUser(@NonNull String userName, @Nullable String userAvatar, @Nullable String location, @Nullable String greeting, @Nullable String writingStyle) {
        return null;
    }

    @Override
    public Observable<ResponseMainUser> updateUserBadge(@NonNull String userName, @Nullable String badge) {
        return null;
    }

    @Override
    public Observable<List<ResponseUserConversation>> getUserConversations() {
        return null;
    }

    @Override
    public Observable<List<ResponseFullGroup>> getUserDiscussions(@NonNull String userName) {
        return null;
    }

    /**
     * Both send methods return null, so no ResponseBaseMessage reaches the caller; the nullable
     * swagId is ignored as well.
     */
    @Override
    public Observable<ResponseBaseMessage> sendDirectMessage(@NonNull String userId, @NonNull String message, @Nullable String swagId) {return null;}

    @Override
    public Observable<ResponseBaseMessage> sendDiscussionMessage(@NonNull String userId, @NonNull String message, @Nullable String swagId) {return null;}

    /**
     * The token is neither stored nor sent anywhere.
     */
    @Override
    public Observable<ResponseDevice> updateDeviceNotificationToken(@NonNull String token) {return null;}

    @Override
    public Observable<ResponseInteraction> likeMessage(String message) {
        return null;
    }

    /**
     * amountToAdd is a String that is never parsed, so non-numeric text causes no error here.
     */
    @Override
    public Observable<Void> addUserSwag(@NonNull String swagId, @NonNull String amountToAdd) {return null;}

    /**
     * The sign-in, sign-out and sign-up calls all return null, so no ResponseMainUser or
     * ResponseDevice is ever emitted to code that waits for a session.
     */
    @Override
    public Observable<ResponseMainUser> authenticateUser(@NonNull String device) {return null;}

    @Override
    public Observable<ResponseDevice> logout(@NonNull String device) {return null;}

    @Override
    public Observable<ResponseMainUser> createUser(@NonNull String name, @Nullable String email, @NonNull String device) {return null;}

    /**
     * The three allow flags are ignored in every combination.
     */
    @Override
    public Observable<ResponseDevice> updateNotificationSources(boolean allowPush, boolean allowEmail, boolean allowSMS) {return null;}

    @Override
    public Observable<ResponseMainUser> loginUser(@Nullable String id, @Nullable String name, @NonNull String email) {return null;}
}
