/*
 * Declares, as an abstract class with no state and no shared code, the server operations the app
 * needs for groups, messages, users, swags, devices and tags. Each operation returns an RxJava 1
 * Observable of a response model, so callers compose and subscribe, and the subclass decides how
 * each result is produced. The android.support nullness annotations only guide lint and the IDE;
 * nothing checks them at run time. Several pairs share one signature, so the compiler cannot catch
 * a call to the wrong one of a pair.
 */
package com.talnodex.geekchat.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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

/**
 * The REST calls the screens and presenters make. ApiService sends them through AftyApi;
 * TestApiService answers nothing.
 */
public abstract class AbstractApiService {

    /**
     * Adds the style and text that the regular creator lacks. Only tags is non-null. Moderators
     * are plain strings, but invites are full GroupMemberModel objects.
     */
    public abstract Observable<ResponseBaseGroup> createRoleplayGroup(@Nullable String postText,
                                                                      @NonNull List<TagModel> tags,
                                                                      @Nullable List<String> moderators,
                                                                      @Nullable List<GroupMemberModel> invites,
                                                                      boolean isPrivate,
                                                                      @Nullable String roleplayStyle,
                                                                      @Nullable String roleplayText);

    /**
     * Takes the roleplay creator's inputs minus the two roleplay fields. Both public creators
     * return ResponseBaseGroup, so callers see only the shared group fields, not a full or limited
     * subclass.
     */
    public abstract Observable<ResponseBaseGroup> createRegularGroup(@Nullable String postText,
                                                                     @NonNull List<TagModel> tags,
                                                                     @Nullable List<String> moderators,
                                                                     @Nullable List<GroupMemberModel> invites,
                                                                     boolean isPrivate);

    /**
     * Both ids are required; the answer is the limited group form, the same type makeGroupPrivate
     * and updateGroup return.
     */
    public abstract Observable<ResponseLimitedGroup> reassignGroupCreator(@NonNull String groupId,
                                                                          @NonNull String creatorId);

    /**
     * Protected, so only subclasses reach it. Its parameters are the union of both public creators
     * plus isRoleplay, which lets one implementation serve both.
     */
    protected abstract Observable<ResponseBaseGroup> createGroup(@Nullable String postText,
                                                                 @NonNull List<TagModel> tags,
                                                                 @Nullable List<String> moderators,
                                                                 @Nullable List<GroupMemberModel> invites,
                                                                 boolean isPrivate,
                                                                 boolean isRoleplay,
                                                                 @Nullable String roleplayStyle,
                                                                 @Nullable String roleplayText);

    /**
     * Same signature as getGroupFromNetwork, so the compiler cannot catch a swap of the two; what
     * sets them apart lies only in the subclass.
     */
    public abstract Observable<ResponseFullGroup> getGroup(@NonNull String groupId);

    public abstract Observable<ResponseFullGroup> getGroupFromNetwork(@NonNull String groupId);

    /**
     * Observable<Void> carries no usable value: callers act on completion or error alone, here and
     * for every other Void operation in this class.
     */
    public abstract Observable<Void> flagGroupAsInappropriate(@NonNull String groupId);

    /**
     * Takes a group id, not a message id; likeMessage is the per-message counterpart and returns
     * the same interaction type.
     */
    public abstract Observable<ResponseInteraction> likePost(@NonNull String groupId);

    public abstract Observable<ResponseLimitedGroup> makeGroupPrivate(@NonNull String groupId);

    /**
     * Unlike the creators, tags and invites are plain string lists and createdBy is one string, so
     * callers convert TagModel and GroupMemberModel lists first. Only groupId and tags are
     * non-null. isRoleplay and isPrivate are primitives, so every call must state both flags, even
     * unchanged ones.
     */
    public abstract Observable<ResponseLimitedGroup> updateGroup(@NonNull String groupId,
                                                                 @Nullable String name,
                                                                 @NonNull List<String> tags,
                                                                 @Nullable List<String> invites,
                                                                 @Nullable String createdBy,
                                                                 boolean isRoleplay,
                                                                 boolean isPrivate,
                                                                 @Nullable List<String> moderators,
                                                                 @Nullable String roleplayStyle,
                                                                 @Nullable String roleplaySummary);

    /**
     * The id is unannotated, and the result is typed as a user, not a group.
     */
    public abstract Observable<ResponseUser> removeGroup(String groupId);

    public abstract Observable<ResponseDiscussionMessage> getLastMessage(@NonNull String groupId);

    /**
     * Text and group are required, the image URL is optional. The reply has the same base message
     * type as sendDirectMessage, whose second argument is a user instead of a group.
     */
    public abstract Observable<ResponseBaseMessage> sendDiscussionMessage(@NonNull String text,
                                                                          @NonNull String groupId,
                                                                          @Nullable String imageUrl);

    public abstract Observable<ResponseBaseMessage> sendDirectMessage(@NonNull String text,
                                                                      @NonNull String user,
                                                                      @Nullable String imageUrl);

    /**
     * The cursor may be null. The result is a bare list, not a wrapper object like getFriends
     * returns.
     */
    public abstract Observable<List<ResponseDiscussionMessage>> getGroupMessages(@NonNull String groupId,
                                                                                 @Nullable String cursor);

    /**
     * The message operations take unannotated ids, so these declarations state no rule for null.
     */
    public abstract Observable<Void> reportMessage(String messageId);

    public abstract Observable<Void> removeMessage(String messageId);

    /**
     * Returns the updated direct message rather than Void, unlike the other message actions.
     */
    public abstract Observable<ResponseDirectMessage> markDirectMessageAsRead(String messageId);

    public abstract Observable<ResponseInteraction> likeMessage(String messageId);

    public abstract Observable<ResponseUsers> getFriends(@Nullable String cursor);

    public abstract Observable<ResponseUsers> getFollowers(@Nullable String cursor);

    /**
     * Same signature as getUserDiscussions.
     */
    public abstract Observable<List<ResponseFullGroup>> getUserGroups(@NonNull String userId);

    /**
     * filter and sort are boxed Integers, so null is a value apart from 0 and implementations must
     * not unbox them blindly. tagIds has no annotation, so this declaration allows an empty list
     * or null.
     */
    public abstract Observable<ResponseDiscussions> fetchDiscussions(@Nullable String communityId,
                                                                     @Nullable Integer filter,
                                                                     @Nullable Integer sort,
                                                                     List<String> tagIds);

    /**
     * searchType is a primitive int, so unlike fetchDiscussions every search must name a type.
     */
    public abstract Observable<ResponseDiscussions> searchDiscussions(@Nullable String communityId,
                                                                      @NonNull String queryString,
                                                                      int searchType);

    public abstract Observable<Void> ignoreGroup(@NonNull String groupId);

    /**
     * Takes a group id, like ignoreGroup.
     */
    public abstract Observable<Void> ignorePromotion(@NonNull String groupId);

    public abstract Observable<ResponseUserProfile> getUser(@NonNull String userId);

    /**
     * Same signature as getUser, so a swap of the two compiles; the difference lies only in the
     * subclass.
     */
    public abstract Observable<ResponseUserProfile> getUserFromNetwork(@NonNull String userId);

    /**
     * Returns follow details, while unfollowUser returns Void.
     */
    public abstract Observable<ResponseFollowInfo> followUser(@NonNull String userId);

    public abstract Observable<Void> unfollowUser(@NonNull String userId);

    public abstract Observable<Void> ignoreUser(@NonNull String userId);

    public abstract Observable<Void> stopIgnoringUser(@NonNull String userId);

    public abstract Observable<Void> reportUser(@NonNull String userId);

    /**
     * Takes no user id; whose conversations come back is decided inside the subclass.
     */
    public abstract Observable<List<ResponseUserConversation>> getUserConversations();

    /**
     * Returns a user profile, not the remaining conversations.
     */
    public abstract Observable<ResponseUserProfile> removeUserConversation(String userId);

    /**
     * Both user ids are required and the cursor is optional; the result is a bare list.
     */
    public abstract Observable<List<ResponseDirectMessage>> getDirectMessages(@NonNull String toUserId,
                                                                              @NonNull String fromId,
                                                                              @Nullable String cursor);

    public abstract Observable<ResponseUsers> getRecommended(@Nullable String cursor);

    /**
     * The caller passes the wanted state as enable; nothing here reads the current state.
     */
    public abstract Observable<Void> togglePushNotifications(@NonNull String groupId,
                                                             boolean enable);

    /**
     * Takes a whole PostViewModel and returns the same base group type as the group creators.
     */
    public abstract Observable<ResponseBaseGroup> createPost(PostViewModel post);

    public abstract Observable<List<ResponseWritingStyle>> getAvailableWritingStyles();

    public abstract Observable<List<ResponseLastUserActivity>> getLastActiveMembers(String groupId);

    public abstract Observable<Void> blockUserFromGroup(String groupId, String userIdToBlock);

    public abstract Observable<Void> unblockUserFromGroup(String groupId, String userIdToBlock);

    /**
     * Takes a cursor for paging, which searchUsers does not; neither parameter carries an
     * annotation.
     */
    public abstract Observable<ResponseSearchUsers> searchFriend(String query, String cursor);

    public abstract Observable<ResponseSearchUsers> searchUsers(String query);

    /**
     * Takes a long timestamp instead of a cursor.
     */
    public abstract Observable<List<ResponseInteraction>> getInteractions(long timestamp);

    /**
     * Returns a view-model type instead of a Response model, so the subclass maps the server
     * answer before it reaches the caller.
     */
    public abstract Observable<VMIgnoredUsers> getIgnoredUsers(String userId);

    /**
     * Username and email are both nullable, so a login can name the user either way. The
     * declaration does not stop a call with both null; that case is left to the subclass or the
     * server.
     */
    public abstract Observable<ResponseMainUser> loginUser(@Nullable String username,
                                                           @Nullable String email,
                                                           @NonNull String password);

    /**
     * Username and password are required, email is optional.
     */
    public abstract Observable<ResponseMainUser> createUser(@NonNull String username,
                                                            @Nullable String email,
                                                            @NonNull String password);

    /**
     * Every field except userId is nullable, so a partial update can leave fields out; whether
     * null keeps or clears a field is left to the subclass.
     */
    public abstract Observable<ResponseMainUser> updateUser(@NonNull String userId,
                                                            @Nullable String username,
                                                            @Nullable String email,
                                                            @Nullable String password,
                                                            @Nullable String bio);

    /**
     * badgeId may be null.
     */
    public abstract Observable<ResponseMainUser> updateUserBadge(@NonNull String userId,
                                                                 @Nullable String badgeId);

    public abstract Observable<ResponseMainUser> updateUserInterests(@NonNull String userId,
                                                                     @NonNull List<String> interests);

    public abstract Observable<ResponseGroup> addUsersGroup(String groupId);

    public abstract Observable<List<ResponseSwagInfo>> getUsersSwags(@NonNull String userId);

    /**
     * Same signature as getUserGroups, so a swap of the two compiles.
     */
    public abstract Observable<List<ResponseFullGroup>> getUserDiscussions(@NonNull String userId);

    public abstract Observable<Void> addUserSwag(@NonNull String userId, @NonNull String swagId);

    /**
     * Returns the remaining swag list, while addUserSwag returns Void and updateUsersSwag a single
     * entry.
     */
    public abstract Observable<List<ResponseSwagInfo>> deleteUserSwag(@NonNull String userId,
                                                                      @NonNull String userSwagId);

    /**
     * newCount is a plain int with no range check here, so zero or negative counts pass this
     * declaration.
     */
    public abstract Observable<ResponseSwagInfo> updateUsersSwag(@NonNull String userId,
                                                                 @NonNull String userSwagId,
                                                                 int newCount);

    public abstract Observable<List<ResponseSwag>> fetchSwags();

    /**
     * Requires the concrete ArrayList type, so a caller holding another List must copy it first.
     */
    public abstract Observable<Void> sendInvites(ArrayList<Pair<String, String>> emails);

    /**
     * All three strings are required, and the answer is a bare String, not a model.
     */
    public abstract Observable<String> getS3Signature(@NonNull String fileName,
                                                      @NonNull String mimeType,
                                                      @NonNull String signature);

    /**
     * No community id is passed; AppDelegate.Constants holds one the subclass can use.
     */
    public abstract Observable<ResponseCommunity> getCommunity();

    public abstract Observable<ResponseMainUser> authenticateUser(@NonNull String userId);

    /**
     * Three primitives, so each call states all three sources.
     */
    public abstract Observable<ResponseDevice> updateNotificationSources(boolean dms,
                                                                         boolean newDiscussions,
                                                                         boolean interactions);

    /**
     * Returns the device record, as updateNotificationSources and logout do.
     */
    public abstract Observable<ResponseDevice> updateDeviceNotificationToken(@NonNull String token);

    public abstract Observable<ResponseChannels> fetchDiscussionChannels(@Nullable String parentId);

    public abstract Observable<List<ResponseTag>> searchTags(@NonNull String query);

    /**
     * The parameter is named query but is the new tag's text; the result is one tag, while
     * searchTags returns a list.
     */
    public abstract Observable<ResponseTag> createTag(@NonNull String query);

    /**
     * Takes a device id, not a user id.
     */
    public abstract Observable<ResponseDevice> logout(@NonNull String deviceId);
}
