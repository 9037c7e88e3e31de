/*
 * Persists the signed-in user's profile, community, device, badge, push-enabled group ids, invite
 * history, feed selections, per-chat draft text and push registration data in one private
 * SharedPreferences file. Objects and lists are stored as JSON strings. They are written and read
 * back by the same Gson instance, configured with a fixed date pattern, underscore field naming
 * and a custom adapter factory, so both directions agree on the format. Read-modify-write helpers
 * load the stored main user, change one collection or field, and re-save it through saveMainUser.
 * That call also refreshes the id, username, update-time and device entries. Writes use apply(),
 * so later reads in the same process already see the new values while the disk write happens
 * asynchronously.
 */
package com.talnodex.geekchat.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.rest.adapters.GeekAdapterFactory;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseDevice;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Single;

@Singleton
public class AppPreferences {

    /**
     * Preference keys are opaque numeric strings. Renaming any of them orphans data already saved
     * under the old key, because every getter silently falls back to its default.
     */
    private static final String KEY_MAIN_USER = "1001";
    private static final String KEY_COMMUNITY = "1002";
    private static final String KEY_USER_ID = "1003";
    private static final String KEY_LAST_MAIN_USER_UPDATE_DATE = "1004";
    private static final String KEY_LAST_COMMUNITY_UPDATE_DATE = "1005";
    private static final String KEY_COMMUNITY_NAME = "1006";
    private static final String KEY_MAIN_USERNAME = "1007";
    private static final String KEY_USER_BADGE = "1008";
    private static final String KEY_PUSH_NOTIFICATION_GROUPS = "1009";
    private static final String KEY_MAIN_USER_DEVICE = "1010";
    private static final String KEY_NOTIFICATIONS_LAST_SYNC_DATE = "1011";
    private static final String KEY_INVITED_CONTACT_IDS = "1012";
    private static final String KEY_LAST_INVITE_DATES = "1013";
    private static final String KEY_LAST_SHARE_VIA_FB = "1014";
    private static final String KEY_LAST_SHARE_VIA_TWITTER = "1015";
    private static final String KEY_USER_SELECTED_FEED_TAGS = "1016";
    private static final String KEY_USER_SELECTED_FEED_FILTERS = "1017";

    /**
     * These two keys use readable names, unlike the numeric ones above, and are written by
     * storeRegistrationId and storeRegistrationAppVersion.
     */
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_APP_VERSION = "appVersion";

    private final SharedPreferences prefs;
    /**
     * Used by every save and load method. Its date pattern and naming policy must stay stable, or
     * previously stored JSON may no longer map onto the same fields.
     */
    private final Gson GSON;

    private static AppPreferences INSTANCE;
    private static final Object LOCK = new Object();

    /**
     * Needs AppDelegate's context to be ready, because the preferences file is opened eagerly
     * here.
     */
    @Inject
    public AppPreferences() {
        prefs = AppDelegate.getInstance().getContext().getSharedPreferences("geeking_app_prefs", Context.MODE_PRIVATE);
        this.GSON = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapterFactory(new GeekAdapterFactory())
                .create();
    }

    /**
     * Both the null check and the creation happen while holding LOCK, so concurrent first calls
     * end up sharing a single instance.
     */
    public static AppPreferences getInstance() {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                synchronized (LOCK) {
                    INSTANCE = new AppPreferences();
                }
            }
            return INSTANCE;
        }
    }

    /**
     * The id and username are also stored as separate string entries, so getMainUserId and
     * getMainUsername can answer without parsing JSON, and the update time is stamped in epoch
     * milliseconds. The device is saved afterwards; a null device is skipped, which leaves any
     * earlier device entry in place.
     */
    public void saveMainUser(@NonNull final ResponseMainUser mainUser) {
        prefs.edit()
                .putString(KEY_MAIN_USER, GSON.toJson(mainUser))
                .putString(KEY_USER_ID, mainUser.getId())
                .putString(KEY_MAIN_USERNAME, mainUser.getUsername())
                .putLong(KEY_LAST_MAIN_USER_UPDATE_DATE, System.currentTimeMillis())
                .apply();
        saveMainUserDevice(mainUser.device);
    }

    /**
     * Returns null when nothing has been saved yet or after clearPrefs. The helpers below
     * dereference the result directly, so they require a stored user.
     */
    public ResponseMainUser getMainUser() {
        final String userJson = prefs.getString(KEY_MAIN_USER, "");
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        return GSON.fromJson(userJson, ResponseMainUser.class);
    }

    /**
     * The read runs lazily on each subscription. A missing user is delivered as an error carrying
     * a bare Throwable rather than as a null success.
     */
    public Single<ResponseMainUser> getMainUserSingle() {
        return Single.create(singleSubscriber -> {
            ResponseMainUser user = getMainUser();
            if (user != null) {
                singleSubscriber.onSuccess(user);
            } else {
                singleSubscriber.onError(new Throwable());
            }
        });
    }

    /**
     * Removes only the first group whose id matches, and saves only when something was removed, so
     * an unknown id leaves storage untouched. The break stops iteration right after the list
     * shrinks.
     */
    public void removeUserGroup(String groupId) {
        ResponseMainUser user = getMainUser();
        List<ResponseGroup> groups = user.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (groupId.equals(groups.get(i).getId())) {
                groups.remove(i);
                saveMainUser(user);
                break;
            }
        }
    }

    /**
     * Returns an empty string, not null, when no user has been saved.
     */
    @NonNull
    public String getMainUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    @NonNull
    public String getMainUsername() {
        return prefs.getString(KEY_MAIN_USERNAME, "");
    }

    /**
     * The name is copied into its own key so that getCommunityName avoids deserializing the whole
     * community.
     */
    public void saveCommunity(@NonNull final ResponseCommunity community) {
        prefs.edit()
                .putString(KEY_COMMUNITY, GSON.toJson(community))
                .putString(KEY_COMMUNITY_NAME, community.name)
                .putLong(KEY_LAST_COMMUNITY_UPDATE_DATE, System.currentTimeMillis())
                .apply();
    }

    public ResponseCommunity getCommunity() {
        final String communityJson = prefs.getString(KEY_COMMUNITY, "");
        if (TextUtils.isEmpty(communityJson)) {
            return null;
        }
        return GSON.fromJson(communityJson, ResponseCommunity.class);
    }

    /**
     * A null device is ignored rather than clearing the stored one.
     */
    public void saveMainUserDevice(@Nullable final ResponseDevice device) {
        if (device != null) {
            prefs.edit().putString(KEY_MAIN_USER_DEVICE, GSON.toJson(device)).apply();
        }
    }

    public ResponseDevice getMainUserDevice() {
        final String json = prefs.getString(KEY_MAIN_USER_DEVICE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, ResponseDevice.class);
    }

    /**
     * 0 means no sync has been recorded.
     */
    public long getNotificationsLastSyncDate() {
        return prefs.getLong(KEY_NOTIFICATIONS_LAST_SYNC_DATE, 0L);
    }

    public void setNotificationsLastSyncDate(long syncDate) {
        prefs.edit().putLong(KEY_NOTIFICATIONS_LAST_SYNC_DATE, syncDate).apply();
    }

    @NonNull
    public String getCommunityName() {
        return prefs.getString(KEY_COMMUNITY_NAME, "");
    }

    /**
     * Overwrites any earlier badge. removeUserBadge deletes the key, so getUserBadge returns null
     * again.
     */
    public void saveUserBadge(ResponseBadge userBadge) {
        prefs.edit().putString(KEY_USER_BADGE, GSON.toJson(userBadge)).apply();
    }

    public ResponseBadge getUserBadge() {
        String badgeJson = prefs.getString(KEY_USER_BADGE, "");
        if (TextUtils.isEmpty(badgeJson)) {
            return null;
        }
        return GSON.fromJson(badgeJson, ResponseBadge.class);
    }

    public void removeUserBadge() {
        prefs.edit().remove(KEY_USER_BADGE).apply();
    }

    public void savePushNotificationsGroups(List<String> groupIds) {
        prefs.edit().putString(KEY_PUSH_NOTIFICATION_GROUPS, GSON.toJson(groupIds)).apply();
    }

    /**
     * A missing entry defaults to the JSON text "[]", which yields an empty list that callers can
     * modify. Each call deserializes a new list, so changes persist only through
     * savePushNotificationsGroups.
     */
    public List<String> getPushNotificationGroups() {
        String groupsStr = prefs.getString(KEY_PUSH_NOTIFICATION_GROUPS, "[]");
        return GSON.fromJson(groupsStr, new TypeToken<List<String>>() { }.getType());
    }

    public boolean isPushOn(String groupId) {
        return getPushNotificationGroups().contains(groupId);
    }

    /**
     * There is no duplicate check. Enabling a group twice stores its id twice; offPushForGroup
     * then removes only one occurrence, so isPushOn remains true.
     */
    public void onPushForGroup(String groupId) {
        List<String> list = getPushNotificationGroups();
        list.add(groupId);
        savePushNotificationsGroups(list);
    }

    public void offPushForGroup(String groupId) {
        List<String> list = getPushNotificationGroups();
        list.remove(groupId);
        savePushNotificationsGroups(list);
    }

    /**
     * Removes every key in this file, including the main user, registration data and cached chat
     * drafts, so all getters return their defaults afterwards.
     */
    public void clearPrefs() {
        prefs.edit().clear().apply();
    }

    /**
     * Gives each chat its own draft entry, e.g. chat id "42" is stored under cache_text_42.
     */
    private String getCacheTextKey(String chatId) {
        return "cache_text_" + chatId;
    }

    /**
     * Both invite lists are stored as JSON arrays of longs and come back empty when never saved.
     */
    public List<Long> getInvitedContactIds() {
        return GSON.fromJson(prefs.getString(KEY_INVITED_CONTACT_IDS, "[]"), new TypeToken<List<Long>>() { }.getType());
    }

    public void saveInvitedContactIds(@NonNull final List<Long> invitedIds) {
        prefs.edit().putString(KEY_INVITED_CONTACT_IDS, GSON.toJson(invitedIds)).apply();
    }

    public List<Long> getLastInviteDates() {
        return GSON.fromJson(prefs.getString(KEY_LAST_INVITE_DATES, "[]"), new TypeToken<List<Long>>() { }.getType());
    }

    public void saveLastInviteDates(@NonNull final List<Long> dates) {
        prefs.edit().putString(KEY_LAST_INVITE_DATES, GSON.toJson(dates)).apply();
    }

    /**
     * Requires a saved main user, and each call rewrites the whole user JSON through saveMainUser.
     */
    public void addUserToIgnoreList(String userId) {
        ResponseMainUser user = getMainUser();
        user.getIgnoredUsers().add(userId);
        saveMainUser(user);
    }

    /**
     * Appends without checking for an existing group with the same id.
     */
    public void addUsersGroup(ResponseGroup group) {
        ResponseMainUser user = getMainUser();
        user.getGroups().add(group);
        saveMainUser(user);
    }

    public void removeUserFromIgnoreList(String userId) {
        ResponseMainUser user = getMainUser();
        user.getIgnoredUsers().remove(userId);
        saveMainUser(user);
    }

    /**
     * Returns an empty string when no draft was saved for the chat.
     */
    public String getLastMessageText(String chatId) {
        return prefs.getString(getCacheTextKey(chatId), "");
    }

    public void saveLastMessageText(String text, String chatId) {
        prefs.edit().putString(getCacheTextKey(chatId), text).apply();
    }

    /**
     * Replaces the stored interests wholesale rather than merging with them.
     */
    public void updateMainUserInterests(List<ResponseTag> tags) {
        ResponseMainUser user = getMainUser();
        user.setInterests(tags);
        saveMainUser(user);
    }

    /**
     * Maps the stored user's groups to their ids through a blocking Observable, so the work runs
     * synchronously on the calling thread. An empty result is replaced by the immutable
     * Collections.emptyList(), so only non-empty results can be modified by callers.
     */
    public List<String> getUserGroupsIds() {
        List<String> ids = Observable.from(getMainUser().getGroups())
                .map(ResponseGroup::getId)
                .toList()
                .toBlocking()
                .single();
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        } else {
            return ids;
        }
    }

    /**
     * Both share timestamps default to 0 when no share has been recorded.
     */
    public void saveLastFBShareDate(long timestamp) {
        prefs.edit().putLong(KEY_LAST_SHARE_VIA_FB, timestamp).apply();
    }

    public long getLastFBShareDate() {
        return prefs.getLong(KEY_LAST_SHARE_VIA_FB, 0L);
    }

    public void saveLastTwitterShareDate(long timestamp) {
        prefs.edit().putLong(KEY_LAST_SHARE_VIA_TWITTER, timestamp).apply();
    }

    public long getLastTwitterShareDate() {
        return prefs.getLong(KEY_LAST_SHARE_VIA_TWITTER, 0L);
    }

    /**
     * Despite its name, this method writes the feed-filters key, which is the key
     * getUserSelectedFeedFilters reads.
     */
    public void saveUserSelectedFeedCategories(List<TagModel> categories) {
        prefs.edit().putString(KEY_USER_SELECTED_FEED_FILTERS, GSON.toJson(categories)).apply();
    }

    public List<TagModel> getUserSelectedFeedFilters() {
        return GSON.fromJson(prefs.getString(KEY_USER_SELECTED_FEED_FILTERS, "[]"), new TypeToken<List<TagModel>>() { }.getType());
    }

    public void saveUserSelectedFeedTags(List<TagModel> tags) {
        prefs.edit().putString(KEY_USER_SELECTED_FEED_TAGS, GSON.toJson(tags)).apply();
    }

    public List<TagModel> getUserSelectedFeedTags() {
        return GSON.fromJson(prefs.getString(KEY_USER_SELECTED_FEED_TAGS, "[]"), new TypeToken<List<TagModel>>() { }.getType());
    }

    public void storeRegistrationId(String regId) {
        prefs.edit().putString(KEY_REG_ID, regId).apply();
    }

    /**
     * Returns an empty string when no registration id has been stored.
     */
    public String getRegistrationId() {
        return prefs.getString(KEY_REG_ID, "");
    }

    public void storeRegistrationAppVersion(int appVersion) {
        prefs.edit().putInt(KEY_APP_VERSION, appVersion).apply();
    }

    /**
     * The Integer.MIN_VALUE default never equals AppUtils.getVersion(), whose own fallback on
     * failure is Integer.MAX_VALUE.
     */
    public int getRegistationAppVersion() {
        return prefs.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
    }
}
