/*
 * Declares the REST endpoints the app calls as a Retrofit interface, which turns each method into
 * an HTTP request on a path resolved against the base URL the Retrofit instance is built with.
 * Every call returns an RxJava Observable that sends the request only on subscription and reports
 * non-success responses as errors. Path segments come from @Path arguments, which Retrofit
 * URL-encodes and rejects when null, while null @Query arguments are simply left out of the URL.
 * Request bodies are mostly String-keyed maps serialized by the instance's converter; one user
 * update takes a prebuilt RequestBody instead.
 */
package com.talnodex.geekchat.core.rest;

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
import com.talnodex.geekchat.core.rest.model.ResponseIgnoredUsers;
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

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AftyApi {

	/**
	 * As a request header this makes any HTTP cache revalidate with the server before a stored
	 * response is used, so methods carrying it see current data.
	 */
	String HEADER_NO_CACHE = "Cache-Control: no-cache";
	String HEADER_APPLICATION_JSON = "Content-Type: application/json; charset=utf-8";

	/**
	 * The long is written in decimal, so 0 is sent as last_sync=0.
	 */
	@Headers(AftyApi.HEADER_NO_CACHE)
	@GET("account/interactions")
	Observable<List<ResponseInteraction>> getInteractions(
			@Query("last_sync") long lastSynced
	);

	@POST("account/logout")
	Observable<ResponseDevice> logout(@Body Map<String, Object> requestLogout);

	@POST("account/invites")
	Observable<Void> sendEmailInvites(
			@Body Map<String, Object> requestInviteUsers
	);

	/**
	 * page_size is always sent, but a null pid is dropped by Retrofit, so the request then carries
	 * only the page size; getFollowers, getRecommended and getChannels treat pid the same way.
	 */
	@GET("account/friends")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseUsers> getFriends(
			@Query("page_size") int pageSize,
			@Query("pid") @Nullable String pid
	);

	@GET("account/followers")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseUsers> getFollowers(
			@Query("page_size") int pageSize,
			@Query("pid") @Nullable String pid
	);

	@GET("users/friendfinder")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseUsers> getRecommended(
			@Query("page_size") int pageSize,
			@Query("pid") @Nullable String pid
	);

	@GET("app/s3/signature")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<String> getS3Signature(
			@Query("acl") @NonNull String acl,
			@Query("content_type") @NonNull String contentType,
			@Query("key") @NonNull String file
	);

	/**
	 * Each map entry becomes one query parameter from its value's toString form; Retrofit throws
	 * if a key or value is null, so callers must leave absent options out of the map.
	 */
	@GET("groups/feed_3")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseDiscussions> fetchDiscussions(
			@QueryMap Map<String, Object> params
	);

	@GET("groups/search")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseDiscussions> searchDiscussions(
			@QueryMap Map<String, Object> searchInfo
	);

	/**
	 * Same path and result type as getGroup; the only difference is the no-cache header, so this
	 * one forces revalidation with the server while getGroup may be answered from an HTTP cache if
	 * the client keeps one.
	 */
	@GET("groups/{groupId}")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseFullGroup> getGroupFromNetwork(@Path("groupId") @NonNull String groupId);

	@GET("groups/{groupId}")
	Observable<ResponseFullGroup> getGroup(@Path("groupId") @NonNull String groupId);

	/**
	 * A null firstMessageId leaves prior_to out of the URL entirely; a non-null id is sent as
	 * prior_to.
	 */
	@GET("groups/{groupId}/messages")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseDiscussionMessage>> getGroupMessages(
			@Path("groupId") @NonNull String groupId,
			@Query("prior_to") @Nullable String firstMessageId
	);

	@GET("users/{sessionUserId}/conversations/{userId}/messages")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseDirectMessage>> getDirectMessage(
			@Path("sessionUserId") @NonNull String sessionUserId,
			@Path("userId") @NonNull String userId,
			@Query("prior_to") @Nullable String firstMessageId
	);

	/**
	 * The only method here that sets the JSON content type explicitly; creation goes through
	 * createPostAndGroup, which uses PUT on the collection instead of POST on the item.
	 */
	@Headers(AftyApi.HEADER_APPLICATION_JSON)
	@POST("groups/{groupId}")
	Observable<ResponseLimitedGroup> updateGroup(
			@Path("groupId") @NonNull String groupId,
			@Body Map<String, Object> requestGroup
	);

	@PUT("groups")
	Observable<ResponseBaseGroup> createPostAndGroup(
			@Body Map<String, Object> requestGroup
	);

	@PUT("groups/{groupId}/like")
	Observable<ResponseInteraction> likePost(@Path("groupId") @NonNull String groupId);

	@Headers(AftyApi.HEADER_NO_CACHE)
	@PUT("messages/{messageId}/like")
	Observable<ResponseInteraction> likeMessage(
			@Path("messageId") String messageId
	);

	@Headers(AftyApi.HEADER_NO_CACHE)
	@POST("messages")
	Observable<ResponseBaseMessage> postDiscussionMessage(
			@Body Map<String, String> body
	);

	@Headers(AftyApi.HEADER_NO_CACHE)
	@POST("directmessages")
	Observable<ResponseBaseMessage> postDirectMessage(
			@Body Map<String, String> body
	);

	/**
	 * A Void response discards the body, so subscribers learn only whether the call succeeded or
	 * failed; the other Void endpoints in this interface behave the same way.
	 */
	@Headers(AftyApi.HEADER_NO_CACHE)
	@POST("messages/{messageId}/remove")
	Observable<Void> removeMessage(
			@Path("messageId") String messageId
	);

	@Headers(AftyApi.HEADER_NO_CACHE)
	@POST("messages/{messageId}/flag")
	Observable<Void> reportMessage(
			@Path("messageId") String messageId
	);

	@Headers(AftyApi.HEADER_NO_CACHE)
	@PUT("directmessages/{messageId}/read")
	Observable<ResponseDirectMessage> markMessageAsRead(
			@Path("messageId") String messageId
	);

	@GET("channels")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseChannels> getChannels(
			@Query("pid") @Nullable String pid
	);

	/* USERS */
	@PUT("users/{userId}/follow")
	Observable<ResponseFollowInfo> followUser(
			@Path("userId") @NonNull String userId
	);

	/**
	 * Shares its path with followUser and differs only by method: the PUT returns
	 * ResponseFollowInfo, while this DELETE returns nothing usable.
	 */
	@DELETE("users/{userId}/follow")
	Observable<Void> unfollowUser(
			@Path("userId") @NonNull String userId
	);

	@GET("users/{userId}")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseUserProfile> getUserFromNetwork(
			@Path("userId") @NonNull String userId
	);

	@GET("users/{userId}")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseUserProfile> getUser(
			@Path("userId") @NonNull String userId
	);

	/**
	 * An empty query is still sent as q= because only null values are dropped.
	 */
	@GET("users/search")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseSearchUsers> searchUsers(
			@Query("q") String query
	);

	@GET("account/friendsearch")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseSearchUsers> searchFriend(
			@Query("q") String query,
			@Query("pid") @Nullable String pid
	);

	/**
	 * The header value is sent exactly as given, so any scheme prefix must already be part of it;
	 * a null value would drop the header instead of failing.
	 */
	@POST("users/authenticate")
	Observable<ResponseMainUser> authenticateUser(
			@Header("Authorization") @NonNull String accessToken,
			@Body Map<String, Object> requestUser
	);

	@PUT("users/{userId}/swags")
	Observable<Void> addUserSwag(
			@Path("userId") @NonNull String userId,
			@Body Map<String, Object> requestSwag
	);

	/**
	 * Unlike the Void-returning deletes, this one parses the response into a list of swag info
	 * items.
	 */
	@DELETE("users/{userId}/swags/{swagId}")
	Observable<List<ResponseSwagInfo>> deleteUserSwag(@Path("userId") @NonNull String userId, @Path("swagId") @NonNull String swagId);

	@POST("users/{userId}/swags/{swagId}")
	Observable<ResponseSwagInfo> updateUserSwag(
			@Path("userId") @NonNull String userId,
			@Path("swagId") @NonNull String swagId,
			@Body Map<String, Object> swagUpdate
	);

	@POST("users/{userId}/flag")
	Observable<Void> reportUser(
			@Path("userId") @NonNull String userId
	);

	@POST("users/login")
	Observable<ResponseMainUser> loginUser(@Body Map<String, Object> loginUser);

	@POST("users")
	Observable<ResponseMainUser> createUser(@Body Map<String, Object> signupUser);

	/**
	 * Same endpoint as updateUser, but the RequestBody bypasses the converter and is sent byte for
	 * byte with its own media type, so the caller controls the exact JSON.
	 */
	@POST("users/{userId}")
	Observable<ResponseMainUser> updateUserRawJson(
			@Path("userId") @NonNull String userId,
			@Body RequestBody rawUser
	);

	@POST("users/{userId}")
	Observable<ResponseMainUser> updateUser(
			@Path("userId") @NonNull String userId,
			@Body Map<String, Object> requestUser
	);

	@GET("swags")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseSwag>> getSwags();

	@GET("community")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseCommunity> getCommunity();

	@GET("users/{userId}/swags")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseSwagInfo>> getUserSwags(
			@Path("userId") @NonNull String userId
	);

	@GET("users/{userId}/groups")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseFullGroup>> getUserGroups(
			@Path("userId") String userId
	);

	/**
	 * Carries no no-cache header, unlike most reads here, so it may be served from an HTTP cache
	 * when one is configured; searchTags and getAvailableWritingStyles are the same.
	 */
	@GET("tags")
	Observable<ResponseTag> getTags();

	@GET("users/{userId}/owngroups")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseFullGroup>> getUserDiscussions(
			@Path("userId") @NonNull String userId
	);

	@POST("tags")
	Observable<ResponseTag> createTag(@Body Map<String, Object> requestTag);

	@POST("users/{userId}/addGroup/{groupId}")
	Observable<ResponseGroup> addUserGroup(
			@Path("userId") @NonNull String userId,
			@Path("groupId") String groupId
	);

	@POST("users/{userId}/removeGroup/{groupId}")
	Observable<ResponseUser> removeGroup(
			@Path("userId") String userId,
			@Path("groupId") String groupId
	);

	@GET("users/{userId}/conversations")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseUserConversation>> getUserConversations(
			@Path("userId") String userId
	);

	@POST("users/{userId}/removeConversation/{conversationId}")
	Observable<ResponseUserProfile> removeUserConversation(
			@Path("userId") String userId,
			@Path("conversationId") String conversationId
	);

	@GET("tags/search")
	Observable<List<ResponseTag>> searchTags(
			@Query("q") String query
	);

	@POST("account/device")
	Observable<ResponseDevice> updateDeviceSettings(
			@Body Map<String, Object> moreParams
	);

	@GET("roleplaystyles")
	Observable<List<ResponseWritingStyle>> getAvailableWritingStyles();

	@PUT("promotions/{promotionId}/ignore")
	Observable<Void> ignorePromotion(
			@Path("promotionId") @NonNull String promotionId
	);

	/**
	 * Forms a pair with stopIgnoringUser: PUT and DELETE on the same path, neither returning data.
	 */
	@PUT("users/{userId}/ignore")
	Observable<Void> ignoreUser(
			@Path("userId") @NonNull String userId
	);

	@DELETE("users/{userId}/ignore")
	Observable<Void> stopIgnoringUser(
			@Path("userId") @NonNull String userId
	);

	@GET("account/ignored_users")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<ResponseIgnoredUsers> getIgnoredUsers(
			@Query("pid") String pid
	);

	@PUT("groups/{groupId}/ignore")
	Observable<Void> ignoreGroup(
			@Path("groupId") @NonNull String groupId
	);

	/**
	 * Block and unblock use PUT and DELETE on the same path; although neither id is annotated, a
	 * null still fails in Retrofit because both are path values.
	 */
	@PUT("groups/{groupId}/block/{userId}")
	Observable<Void> blockUserFromGroup(
			@Path("groupId") String groupId,
			@Path("userId") String userId
	);

	@DELETE("groups/{groupId}/block/{userId}")
	Observable<Void> unblockUserFromGroup(
			@Path("groupId") String groupId,
			@Path("userId") String userId
	);


	@GET("groups/{groupId}/members/lastActive")
	@Headers(AftyApi.HEADER_NO_CACHE)
	Observable<List<ResponseLastUserActivity>> getLastActiveMembers(
			@Path("groupId") String groupId
	);

	/**
	 * Paired with turnOffPushNotifications, which sends DELETE to the same user and group path.
	 */
	@PUT("users/{userId}/listen/{groupId}")
	Observable<Void> turnOnPushNotifications(
			@Path("userId") @NonNull String userId,
			@Path("groupId") @NonNull String groupId
	);

	@DELETE("users/{userId}/listen/{groupId}")
	Observable<Void> turnOffPushNotifications(
			@Path("userId") @NonNull String userId,
			@Path("groupId") @NonNull String groupId
	);

	@POST("groups/{groupId}/flag")
	Observable<Void> flagGroupAsInappropriate(
			@Path("groupId") @NonNull String groupId
	);
}
