/*
 * Implements the app's REST operations as RxJava Observables over the injected aftyApi client.
 * Each method builds a request map or argument list from its parameters and calls the matching
 * aftyApi method. Every call except the upload-signature one then goes through wrapSchedulers, so
 * the request runs on the IO scheduler, results arrive on the Android main thread and errors are
 * logged. The constructor fills aftyApi, appPreferences and logger through injection. Several
 * calls read the main user id from appPreferences at the moment they are made, and the two
 * user-profile fetches retry failed attempts before giving up.
 */
package com.talnodex.geekchat.core.rest;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.realm.converters.IgnoredUsersConverter;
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
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.GCMUtils;
import com.talnodex.geekchat.core.utils.RetryWithDelay;
import com.talnodex.geekchat.core.utils.UserUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.talnodex.geekchat.core.viewmodel.models.VMIgnoredUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiService extends AbstractApiService {

    /**
     * Shared instance, created lazily by getInstance. It is volatile so that a thread which sees
     * it as non-null also sees the fully constructed object.
     */
    private static volatile ApiService INSTANCE;

    /**
     * Uses double-checked locking. The outer null check skips the lock once the instance exists.
     * The inner check, made under LOCK, stops two threads that both saw null from each building an
     * instance.
     */
    public static ApiService getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Monitor that guards the first creation in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * Attempt count and delay that wrapWithRetry passes to RetryWithDelay. Only getUser and
     * getUserFromNetwork use that wrapper.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int DEFAULT_RETRY_DELAY_MILLIS = 200;

    /**
     * Filled by the inject call in the constructor. Every network method goes through this client,
     * so injection must finish before any of them is called.
     */
    @Inject
    protected AftyApi aftyApi;
    @Inject
    protected AppPreferences appPreferences;
    @Inject
    protected Logger logger;

    /**
     * Request keys and the device-type value used in the login, sign-up, token-update and logout
     * bodies. KEY_DEVICE_ID has the same text as ApiConstants.HEADER_DEVICE_ID but is used here as
     * a body key.
     */
    private static final String KEY_NOTIFICATION_TOKEN = "notification_token";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_TYPE = "device_type";
    private static final String DEVICE_TYPE_ANDROID = "android";

    /**
     * Authorization header value for authenticateUser. The fixed client credential string is
     * Base64-encoded with NO_WRAP so the header stays on one line, then prefixed with the Basic
     * scheme.
     */
    private static final String BASIC_AUTH = "Basic " +
            Base64.encodeToString("mobile:YOUR_API_SECRET".getBytes(),
                    Base64.NO_WRAP);

    /**
     * Pulls the annotated fields from the application component. It relies on GeekingApplication's
     * component being available when the constructor runs.
     */
    @Inject
    public ApiService() {
        GeekingApplication.getAppComponent().inject(this);
    }

    /**
     * Delegates to createGroup with isRoleplay true, so the roleplay style and summary are added
     * to the request body.
     */
    @Override
    public Observable<ResponseBaseGroup> createRoleplayGroup(@Nullable String postText,
                                                             @NonNull List<TagModel> tags,
                                                             @Nullable List<String> moderators,
                                                             @Nullable List<GroupMemberModel> invites,
                                                             boolean isPrivate,
                                                             @Nullable String roleplayStyle,
                                                             @Nullable String roleplayText) {
        return createGroup(postText, tags, moderators, invites, isPrivate, true, roleplayStyle, roleplayText);
    }

    /**
     * Delegates to createGroup with isRoleplay false and null roleplay fields, which createGroup
     * then leaves out of the body.
     */
    @Override
    public Observable<ResponseBaseGroup> createRegularGroup(@Nullable String postText,
                                                            @NonNull List<TagModel> tags,
                                                            @Nullable List<String> moderators,
                                                            @Nullable List<GroupMemberModel> invites,
                                                            boolean isPrivate) {
        return createGroup(postText, tags, moderators, invites, isPrivate, false, null, null);
    }

    /**
     * Partial group update whose body holds only created_by, so no other group field is part of
     * the request.
     */
    @Override
    public Observable<ResponseLimitedGroup> reassignGroupCreator(@NonNull String groupId, @NonNull String creatorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("created_by", creatorId);
        return wrapSchedulers(aftyApi.updateGroup(groupId, params));
    }

    @Override
    protected Observable<ResponseBaseGroup> createGroup(@Nullable String postText,
                                                        @NonNull List<TagModel> tags,
                                                        @Nullable List<String> moderators,
                                                        @Nullable List<GroupMemberModel> invites,
                                                        boolean isPrivate, boolean isRoleplay,
                                                        @Nullable String roleplayStyle,
                                                        @Nullable String roleplayText) {
        Map<String, Object> params = new HashMap<>();
        // The server field is public, the inverse of isPrivate: isPrivate true sends public false.
        params.put("public", !isPrivate);
        params.put("name", postText);
        // The creator is always the main user, read from preferences at call time.
        params.put("created_by", appPreferences.getMainUserId());

        // Converts the tags to their ids synchronously on the calling thread. Observable.from over
        // an in-memory list completes at once, so single() returns immediately, and an empty tag
        // list yields an empty id list rather than an error.
        List<String> tagsIds = Observable.from(tags)
                .map(TagModel::getId)
                .toList().toBlocking().single();

        params.put("tags", tagsIds);
        params.put("roleplay", isRoleplay);
        // moderators is put even when null, so the key is present with a null value.
        params.put("moderators", moderators);
        // Invites are added only when there is at least one, as a list of member ids. A null or
        // empty list leaves the key out.
        if (invites != null && !invites.isEmpty()) {
            List<String> invitesIds = Observable.from(invites)
                    .map(GroupMemberModel::getId)
                    .toList().toBlocking().single();

            params.put("invites", invitesIds);
        }

        // Roleplay style and summary are sent only for roleplay groups, and roleplayText travels
        // under content_summary.
        if (isRoleplay) {
            params.put("roleplay_style", roleplayStyle);
            params.put("content_summary", roleplayText);
        }

        // Uses the same endpoint as createPost, so a single request creates both the post and its
        // group.
        return wrapSchedulers(aftyApi.createPostAndGroup(params));
    }

    /**
     * Resubscribes to the source on error through RetryWithDelay with the default count and delay.
     * Callers apply it before wrapSchedulers, so retries also run on the IO scheduler, and only
     * errors the retry handler lets through reach the logger.
     */
    private <T> Observable<T> wrapWithRetry(Observable<T> o) {
        return o.retryWhen(new RetryWithDelay(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_DELAY_MILLIS));
    }

    /**
     * Common tail for the service's requests. subscribeOn(io) moves the network work off the
     * caller's thread, and observeOn(mainThread) delivers results where the UI can use them.
     * doOnError logs under ApiConstants.TAG without consuming the error, so subscribers still
     * receive onError.
     */
    private <T> Observable<T> wrapSchedulers(Observable<T> o) {
        return o
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> logger.e(ApiConstants.TAG, e));
    }
    
    @Override
    public Observable<ResponseFullGroup> getGroup(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.getGroup(groupId));
    }

    /**
     * Same pass-through as getGroup; the two differ only in which aftyApi method is called.
     */
    @Override
    public Observable<ResponseFullGroup> getGroupFromNetwork(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.getGroupFromNetwork(groupId));
    }

    @Override
    public Observable<Void> flagGroupAsInappropriate(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.flagGroupAsInappropriate(groupId));
    }

    @Override
    public Observable<ResponseInteraction> likePost(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.likePost(groupId));
    }

    /**
     * Partial update that only sets public to false; unlike updateGroup, it leaves every other
     * field out of the body.
     */
    @Override
    public Observable<ResponseLimitedGroup> makeGroupPrivate(@NonNull String groupId) {
        Map<String, Object> body = new HashMap<>();
        body.put("public", false);

        return wrapSchedulers(aftyApi.updateGroup(groupId, body));
    }

    @Override
    public Observable<ResponseLimitedGroup> updateGroup(@NonNull String groupId,
                                                        @Nullable String name, @NonNull List<String> tags,
                                                        @Nullable List<String> invites,
                                                        @Nullable String createdBy,
                                                        boolean isRoleplay,
                                                        boolean isPrivate,
                                                        @Nullable List<String> moderators,
                                                        @Nullable String roleplayStyle,
                                                        @Nullable String roleplaySummary) {
        // Full update: public, name, created_by, tags, roleplay and moderators are always put. A
        // caller that passes null for one of these still sends the key with a null value.
        Map<String, Object> body = new HashMap<>();
        body.put("public", !isPrivate);
        body.put("name", name);
        body.put("created_by", createdBy);
        body.put("tags", tags);
        body.put("roleplay", isRoleplay);
        body.put("moderators", moderators);
        // Invites and roleplay fields follow the same rules as in createGroup, except that tags
        // and invites already arrive as id lists.
        if (invites != null && !invites.isEmpty()) {
            body.put("invites", invites);
        }
        if (isRoleplay) {
            body.put("roleplay_style", roleplayStyle);
            body.put("content_summary", roleplaySummary);
        }
        return wrapSchedulers(aftyApi.updateGroup(groupId, body));
    }

    @Override
    public Observable<ResponseUser> removeGroup(String groupId) {
        // Scoped to the main user, read from preferences at call time.
        return wrapSchedulers(aftyApi.removeGroup(appPreferences.getMainUserId(), groupId));
    }

    @Override
    public Observable<ResponseDiscussionMessage> getLastMessage(@NonNull String groupId) {
        // Fetches the page of group messages for a null cursor and emits its element at index 0.
        // If that page is null or empty it emits a single null instead, so subscribers must handle
        // a null item.
        return wrapSchedulers(aftyApi.getGroupMessages(groupId, null)
                .flatMap(discussionMessages -> {
                    if (discussionMessages == null || discussionMessages.isEmpty()) {
                        // The cast gives just a concrete element type, so the null matches the
                        // type flatMap must return.
                        return Observable.just((ResponseDiscussionMessage) null);
                    } else {
                        return Observable.just(discussionMessages.get(0));
                    }
                })
        );
    }

    @Override
    public Observable<ResponseBaseMessage> sendDiscussionMessage(@NonNull String text, @NonNull String groupId, @Nullable String imageUrl) {
        final Map<String, String> map = new HashMap<>();
        map.put("text", text);
        map.put("group", groupId);
        // photo_url is added only for a non-empty image URL; TextUtils.isEmpty treats both null
        // and "" as empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put("photo_url", imageUrl);
        }
        return wrapSchedulers(aftyApi.postDiscussionMessage(map));
    }

    @Override
    public Observable<ResponseBaseMessage> sendDirectMessage(@NonNull String text, @NonNull String user, @Nullable String imageUrl) {
        final Map<String, String> map = new HashMap<>();
        map.put("text", text);
        // Same body shape as sendDiscussionMessage, with recipient in place of group.
        map.put("recipient", user);
        if (!TextUtils.isEmpty(imageUrl)) {
            map.put("photo_url", imageUrl);
        }
        return wrapSchedulers(aftyApi.postDirectMessage(map));
    }

    @Override
    public Observable<List<ResponseDiscussionMessage>> getGroupMessages(@NonNull String groupId, @Nullable String cursor) {
        // getLastMessage calls this same endpoint with a null cursor.
        return wrapSchedulers(aftyApi.getGroupMessages(groupId, cursor));
    }

    @Override
    public Observable<Void> reportMessage(String messageId) {
        return wrapSchedulers(aftyApi.reportMessage(messageId));
    }

    @Override
    public Observable<Void> removeMessage(String messageId) {
        return wrapSchedulers(aftyApi.removeMessage(messageId));
    }

    @Override
    public Observable<ResponseDirectMessage> markDirectMessageAsRead(String messageId) {
        return wrapSchedulers(aftyApi.markMessageAsRead(messageId));
    }

    @Override
    public Observable<ResponseInteraction> likeMessage(String messageId) {
        return wrapSchedulers(aftyApi.likeMessage(messageId));
    }

    @Override
    public Observable<ResponseUsers> getFriends(@Nullable String cursor) {
        // Paged with the shared PEOPLE_PAGE_SIZE and the caller's cursor, as are getFollowers and
        // getRecommended.
        return wrapSchedulers(aftyApi.getFriends(ApiConstants.PEOPLE_PAGE_SIZE, cursor));
    }

    @Override
    public Observable<ResponseUsers> getFollowers(@Nullable String cursor) {
        return wrapSchedulers(aftyApi.getFollowers(ApiConstants.PEOPLE_PAGE_SIZE, cursor));
    }

    @Override
    public Observable<List<ResponseFullGroup>> getUserGroups(@NonNull String userId) {
        return wrapSchedulers(aftyApi.getUserGroups(userId));
    }

    @Override
    @SuppressLint("DefaultLocale")
    public Observable<ResponseDiscussions> fetchDiscussions(@Nullable String communityId,
                                                            @Nullable Integer filter, @Nullable Integer sort,
                                                            List<String> tagIds) {
        // pid, filter and sort are added only when given. tagIds must be non-null, because isEmpty
        // is called on it.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(communityId)) {
            params.put("pid", communityId);
        }
        if (filter != null) {
            params.put("filter", filter);
        }
        if (sort != null) {
            params.put("sort", sort);
        }
        if (!tagIds.isEmpty()) {
            // Each tag becomes its own indexed key: ["a", "b"] gives tags[0]=a and tags[1]=b.
            // String.format with %d depends on the default locale, which the SuppressLint on the
            // method silences.
            for (int i = 0; i < tagIds.size(); ++i) {
                params.put(String.format("tags[%d]", i), tagIds.get(i));
            }
        }

        return wrapSchedulers(aftyApi.fetchDiscussions(params));
    }

    @Override
    public Observable<ResponseDiscussions> searchDiscussions(@Nullable String communityId, @NonNull String queryString,
                                                             int searchType) {
        Map<String, Object> params = new HashMap<>();
        params.put("q", queryString);

        if (!TextUtils.isEmpty(communityId)) {
            params.put("pid", communityId);
        }

        // searchType 1 adds chat=1 and 2 adds roleplay=1. Any other value adds neither, so the
        // search is not narrowed by type.
        if (searchType == 1) {
            params.put("chat", "1");
        } else if (searchType == 2) {
            params.put("roleplay", "1");
        }

        return wrapSchedulers(aftyApi.searchDiscussions(params));
    }

    @Override
    public Observable<Void> ignoreGroup(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.ignoreGroup(groupId));
    }

    @Override
    public Observable<Void> ignorePromotion(@NonNull String groupId) {
        return wrapSchedulers(aftyApi.ignorePromotion(groupId));
    }

    @Override
    public Observable<ResponseUserProfile> getUser(@NonNull String userId) {
        // The profile fetches are the only calls in the service wrapped with retry.
        return wrapSchedulers(wrapWithRetry(aftyApi.getUser(userId)));
    }

    @Override
    public Observable<ResponseUserProfile> getUserFromNetwork(@NonNull String userId) {
        return wrapSchedulers(wrapWithRetry(aftyApi.getUserFromNetwork(userId)));
    }

    @Override
    public Observable<ResponseFollowInfo> followUser(@NonNull String userId) {
        return wrapSchedulers(aftyApi.followUser(userId));
    }

    @Override
    public Observable<Void> unfollowUser(@NonNull String userId) {
        return wrapSchedulers(aftyApi.unfollowUser(userId));
    }

    @Override
    public Observable<Void> ignoreUser(@NonNull String userId) {
        return wrapSchedulers(aftyApi.ignoreUser(userId));
    }

    @Override
    public Observable<Void> stopIgnoringUser(@NonNull String userId) {
        return wrapSchedulers(aftyApi.stopIgnoringUser(userId));
    }

    @Override
    public Observable<Void> reportUser(@NonNull String userId) {
        return wrapSchedulers(aftyApi.reportUser(userId));
    }

    @Override
    public Observable<List<ResponseUserConversation>> getUserConversations() {
        // Both conversation calls scope the request to the main user id, read from preferences on
        // each call.
        return wrapSchedulers(aftyApi.getUserConversations(appPreferences.getMainUserId()));
    }

    @Override
    public Observable<ResponseUserProfile> removeUserConversation(String userId) {
        return wrapSchedulers(aftyApi.removeUserConversation(appPreferences.getMainUserId(), userId));
    }

    @Override
    public Observable<List<ResponseDirectMessage>> getDirectMessages(@NonNull String toUserId,
                                                                     @NonNull String fromId,
                                                                     @Nullable String cursor) {
        // Passes toUserId, fromId and cursor on in that order; a null cursor is forwarded as is.
        return wrapSchedulers(aftyApi.getDirectMessage(toUserId, fromId, cursor));
    }

    @Override
    public Observable<ResponseUsers> getRecommended(@Nullable String cursor) {
        return wrapSchedulers(aftyApi.getRecommended(ApiConstants.PEOPLE_PAGE_SIZE, cursor));
    }

    @Override
    public Observable<Void> togglePushNotifications(@NonNull String groupId, boolean enable) {
        // Chooses between two separate endpoints instead of sending the flag, always for the main
        // user at call time.
        String userId = appPreferences.getMainUserId();
        if (enable) {
            return wrapSchedulers(aftyApi.turnOnPushNotifications(userId, groupId));
        } else {
            return wrapSchedulers(aftyApi.turnOffPushNotifications(userId, groupId));
        }
    }

    @Override
    public Observable<ResponseBaseGroup> createPost(PostViewModel post) {
        // Creates a public post with chat disabled through the same endpoint as createGroup. Only
        // the post text is read from the view model, and no tags are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("name", post.getPostText());
        params.put("created_by", appPreferences.getMainUserId());
        params.put("public", true);
        params.put("chat_enabled", false);

        return wrapSchedulers(aftyApi.createPostAndGroup(params));
    }

    @Override
    public Observable<List<ResponseWritingStyle>> getAvailableWritingStyles() {
        return wrapSchedulers(aftyApi.getAvailableWritingStyles());
    }

    @Override
    public Observable<List<ResponseLastUserActivity>> getLastActiveMembers(String groupId) {
        return wrapSchedulers(aftyApi.getLastActiveMembers(groupId));
    }

    @Override
    public Observable<Void> blockUserFromGroup(String groupId, String userIdToBlock) {
        return wrapSchedulers(aftyApi.blockUserFromGroup(groupId, userIdToBlock));
    }

    @Override
    public Observable<Void> unblockUserFromGroup(String groupId, String userIdToBlock) {
        return wrapSchedulers(aftyApi.unblockUserFromGroup(groupId, userIdToBlock));
    }

    @Override
    public Observable<ResponseSearchUsers> searchFriend(String query, String cursor) {
        return wrapSchedulers(aftyApi.searchFriend(query, cursor));
    }

    @Override
    public Observable<ResponseSearchUsers> searchUsers(String query) {
        return wrapSchedulers(aftyApi.searchUsers(query));
    }

    @Override
    public Observable<List<ResponseInteraction>> getInteractions(long timestamp) {
        return wrapSchedulers(aftyApi.getInteractions(timestamp));
    }

    @Override
    public Observable<VMIgnoredUsers> getIgnoredUsers(String userId) {
        // The converter runs after observeOn, so the response-to-view-model mapping happens on the
        // main thread. An exception thrown by the converter is not logged by wrapSchedulers,
        // because doOnError sits upstream of the map.
        return wrapSchedulers(aftyApi.getIgnoredUsers(userId))
                .map(IgnoredUsersConverter::fromResponseToVM);
    }

    @Override
    public Observable<ResponseMainUser> loginUser(@Nullable String username, @Nullable String email,
                                                  @NonNull String password) {
        final Map<String, Object> params = new HashMap<>();
        // A non-empty username wins. Otherwise email is sent, even when it is null.
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        } else {
            params.put("email", email);
        }
        params.put("password", password);
        // Device id, the fixed android type and the push registration id are attached to every
        // login, just as createUser attaches them.
        params.put(KEY_DEVICE_ID, UserUtils.getDeviceID(AppDelegate.getInstance().getContext()));
        params.put(KEY_DEVICE_TYPE, DEVICE_TYPE_ANDROID);
        params.put(KEY_NOTIFICATION_TOKEN, GCMUtils.getRegistrationId());

        return wrapSchedulers(aftyApi.loginUser(params));
    }

    @Override
    public Observable<ResponseMainUser> createUser(@NonNull String username, @Nullable String email,
                                                   @NonNull String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("username", username);
        params.put("email", email);
        params.put("password", password);
        params.put(KEY_DEVICE_ID, UserUtils.getDeviceID(AppDelegate.getInstance().getContext()));
        params.put(KEY_DEVICE_TYPE, DEVICE_TYPE_ANDROID);
        params.put(KEY_NOTIFICATION_TOKEN, GCMUtils.getRegistrationId());

        return wrapSchedulers(aftyApi.createUser(params));
    }

    @Override
    public Observable<ResponseMainUser> updateUser(@NonNull String userId, @Nullable String username,
                                                   @Nullable String email, @Nullable String password,
                                                   @Nullable String bio) {
        Map<String, Object> params = new HashMap<>();
        // All four keys go into the map even when their value is null.
        params.put("username", username);
        params.put("email", email);
        params.put("password", password);
        params.put("bio", bio);

        return wrapSchedulers(aftyApi.updateUser(userId, params));
    }

    @Override
    public Observable<ResponseMainUser> updateUserBadge(@NonNull String userId, @Nullable String badgeId) {
        // A null or empty badgeId takes the raw-JSON path, which writes badge as an explicit JSON
        // null in the body text itself. A non-empty id goes through the ordinary map-based
        // updateUser.
        if (TextUtils.isEmpty(badgeId)) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                    "{\"badge\": null}");
            return wrapSchedulers(aftyApi.updateUserRawJson(userId, body));
        }

        Map<String, Object> params = new HashMap<>();
        params.put("badge", badgeId);

        return wrapSchedulers(aftyApi.updateUser(userId, params));
    }

    @Override
    public Observable<ResponseMainUser> updateUserInterests(@NonNull String userId,
                                                            @NonNull List<String> interests) {
        Map<String, Object> params = new HashMap<>();
        // The whole interests list is sent as one field.
        params.put("interests", interests);

        return wrapSchedulers(aftyApi.updateUser(userId, params));
    }

    @Override
    public Observable<ResponseGroup> addUsersGroup(String groupId) {
        // Adds the main user, read from preferences at call time, to the given group.
        return wrapSchedulers(aftyApi.addUserGroup(appPreferences.getMainUserId(), groupId));
    }

    @Override
    public Observable<List<ResponseSwagInfo>> getUsersSwags(@NonNull String userId) {
        return wrapSchedulers(aftyApi.getUserSwags(userId));
    }

    @Override
    public Observable<List<ResponseFullGroup>> getUserDiscussions(@NonNull String userId) {
        return wrapSchedulers(aftyApi.getUserDiscussions(userId));
    }

    @Override
    public Observable<Void> addUserSwag(@NonNull String userId, @NonNull String swagId) {
        Map<String, Object> map = new HashMap<>();
        map.put("swag", swagId);
        // Each call adds exactly one unit, since quantity is fixed at 1.
        map.put("quantity", 1);

        return wrapSchedulers(aftyApi.addUserSwag(userId, map));
    }

    @Override
    public Observable<List<ResponseSwagInfo>> deleteUserSwag(@NonNull String userId,
                                                             @NonNull String userSwagId) {
        return wrapSchedulers(aftyApi.deleteUserSwag(userId, userSwagId));
    }

    @Override
    public Observable<ResponseSwagInfo> updateUsersSwag(@NonNull String userId,
                                                     @NonNull String userSwagId, int newCount) {
        Map<String, Object> map = new HashMap<>();
        // newCount is sent as given, with no range check here, so 0 or a negative value is passed
        // on unchanged.
        map.put("quantity", newCount);

        return wrapSchedulers(aftyApi.updateUserSwag(userId, userSwagId, map));
    }

    @Override
    public Observable<List<ResponseSwag>> fetchSwags() {
        return wrapSchedulers(aftyApi.getSwags());
    }

    @Override
    public Observable<Void> sendInvites(ArrayList<Pair<String, String>> emails) {
        Map<String, Object> params = new HashMap<>();
        // The whole list of pairs goes under invitees; its JSON shape is decided by the client's
        // converter.
        params.put("invitees", emails);

        return wrapSchedulers(aftyApi.sendEmailInvites(params));
    }

    @Override
    public Observable<String> getS3Signature(@NonNull String fileName, @NonNull String mimeType,
                                             @NonNull String signature) {
        // Returns the API observable without wrapSchedulers, so it runs on whatever scheduler the
        // subscriber chooses, and its errors are not logged here.
        return aftyApi.getS3Signature(fileName, mimeType, signature);
    }

    @Override
    public Observable<ResponseCommunity> getCommunity() {
        return wrapSchedulers(aftyApi.getCommunity());
    }

    @Override
    public Observable<ResponseMainUser> authenticateUser(@NonNull String userId) {
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", userId);

        // Authenticates by user id alone, with BASIC_AUTH as the credential in place of a
        // password.
        return wrapSchedulers(aftyApi.authenticateUser(BASIC_AUTH, body));
    }

    @Override
    public Observable<ResponseDevice> updateNotificationSources(boolean dms,
                                                                boolean newDiscussions,
                                                                boolean interactions) {
        Map<String, Object> body = new HashMap<>();
        // Each flag is sent as 1 or 0: (true, false, true) gives dms 1, new groups 0 and
        // interactions 1.
        body.put("notification_status_dms", dms ? 1 : 0);
        body.put("notification_status_new_groups", newDiscussions ? 1 : 0);
        body.put("notification_status_interactions", interactions ? 1 : 0);

        return wrapSchedulers(aftyApi.updateDeviceSettings(body));
    }

    @Override
    public Observable<ResponseDevice> updateDeviceNotificationToken(@NonNull String token) {
        Map<String, Object> body = new HashMap<>();
        // Uses the same device-settings endpoint as updateNotificationSources, but the body holds
        // only the token, so the notification flags are not part of this request.
        body.put(KEY_NOTIFICATION_TOKEN, token);
        return wrapSchedulers(aftyApi.updateDeviceSettings(body));
    }

    @Override
    public Observable<ResponseChannels> fetchDiscussionChannels(@Nullable String parentId) {
        return wrapSchedulers(aftyApi.getChannels(parentId));
    }

    public Observable<ResponseTag> getTags() {
        // Fetches tags as a single ResponseTag, while searchTags returns a list.
        return wrapSchedulers(aftyApi.getTags());
    }

    @Override
    public Observable<List<ResponseTag>> searchTags(@NonNull String query) {
        return wrapSchedulers(aftyApi.searchTags(query));
    }

    @Override
    public Observable<ResponseTag> createTag(@NonNull String query) {
        Map<String, Object> params = new HashMap<>();
        // The query text becomes the new tag's name.
        params.put("name", query);
        return wrapSchedulers(aftyApi.createTag(params));
    }

    @Override
    public Observable<ResponseDevice> logout(@NonNull String deviceId) {
        Map<String, Object> body = new HashMap<>();
        // Identifies the device by the id passed in, rather than reading UserUtils.getDeviceID as
        // login and sign-up do.
        body.put(KEY_DEVICE_ID, deviceId);
        return wrapSchedulers(aftyApi.logout(body));
    }

}
