/*
 * Shows another user's profile: the intent supplies the user id and optionally a last direct
 * message, images load at once, and apiService.getUser fills the header, counters, tags, follow
 * state and last-message block. currentUser holds the loaded profile; click handlers act only once
 * it is set and otherwise show an error and close. Follow, unfollow, ignore, stop-ignore and
 * report run as subscriptions in compositeSubscription, show the loader first, hide it after
 * termination, and check isLive() before touching views. updateFollowBlock merges friend statuses,
 * and chatManager pushes incoming direct messages to onMessageReceived.
 */
package com.talnodex.geekchat.core.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFollowInfo;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.activity.ImageViewActivity;
import com.talnodex.geekchat.core.ui.chat.DirectChatActivity;
import com.talnodex.geekchat.core.ui.posting.widget.TagsUtils;
import com.talnodex.geekchat.core.ui.profile.badges.UPProfileBadgesActivity;
import com.talnodex.geekchat.core.ui.profile.discussions.UPUserDiscussionsActivity;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Activity to display user details including his avatar, background image and profile information.
 */
public class UPProfileActivity extends UPBaseActivity implements UserProfileListener {
    /**
     * Intent extra key for the profile owner's id; startActivity always sets it and onCreate reads
     * it into userId.
     */
    public static final String PARAM_USER_ID = "profile_user_id";
    /**
     * Optional serializable extra with a ResponseDirectMessage, letting the last-message block be
     * filled before any network reply.
     */
    public static final String PARAM_LAST_MESSAGE = "conversation_last_message";
    /**
     * Bundle key for the whole loaded profile, so a recreated screen can redraw without waiting
     * for the network.
     */
    private static final String PARAM_SAVED_USER = "saved_user";
    @BindView(R.id.profieToolbar)
    protected Toolbar toolbar;
    @BindView(R.id.profileImageThumb)
    protected SimpleDraweeView profileImage;
    @BindView(R.id.profileBackgroundImage)
    protected SimpleDraweeView profileBackgroundImage;
    @BindView(R.id.profileTags)
    protected LinearLayout profileTagsContainer;
    @BindView(R.id.profileKarmaValue)
    protected TextView profileKarmaTV;
    @BindView(R.id.profileTextName)
    protected TextView profileNameTV;
    @BindView(R.id.profileTextTime)
    protected TextView profileMemberTime;
    @BindView(R.id.profileTextFollow)
    protected TextView followTV;
    @BindView(R.id.profileDiscussionsCounter)
    protected TextView profileDiscussionsTV;
    @BindView(R.id.profileFriendsCounter)
    protected TextView profileFriendsTV;
    @BindView(R.id.profileBadgesCounter)
    protected TextView profileSwagsTV;
    @BindView(R.id.user_profile_text_bio)
    protected TextView profileBioTV;
    @BindView(R.id.profileButtonFollow)
    protected Button followButton;
    @BindView(R.id.profileButtonStartConversation)
    protected View buttonStartConversation;
    @BindView(R.id.profileUnableToLoadLastMessage)
    protected TextView buttonUnableToLoadMessage;
    @BindView(R.id.profileLastMessageContainer)
    protected View lastMessageContainer;
    @BindView(R.id.lastMessageLoader)
    protected ProgressBar lastMessageLoader;
    @BindView(R.id.lastMessageContainer)
    protected View lastMessageBody;
    @BindView(R.id.lastMessageAuthorAvatar)
    protected SimpleDraweeView lastMessageAuthorAvatar;
    @BindView(R.id.lastMessageAuthorBadge)
    protected SimpleDraweeView lastMessageAuthorBadge;
    @BindView(R.id.lastMessageAuthorName)
    protected TextView lastMessageAuthorName;
    @BindView(R.id.lastMessageText)
    protected TextView lastMessageText;
    @BindView(R.id.lastMessageTime)
    protected TextView lastMessageTime;
    @BindView(R.id.friendsImageView)
    protected ImageView friendsConterImage;
    @BindView(R.id.profileActiveBadge)
    protected SimpleDraweeView profileActiveBadge;

    /**
     * Profile from the last successful load or from saved state; null until one of those happens.
     * updateFollowBlock writes the merged friend status back into it, and the ignore flows replace
     * it with a refetched copy.
     */
    private ResponseUserProfile currentUser;
    /**
     * Id from the launching intent; getCurrentUserId prefers it over currentUser's id.
     */
    private String userId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        friendsConterImage.setColorFilter(Color.WHITE);
        userId = getIntent().getStringExtra(PARAM_USER_ID);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Avatar and background are keyed only by the user id, so they are requested before the
        // profile data arrives.
        loadUserImages(userId);
        // The conversation's last message shows at once; the load below brings the newest one.
        ResponseDirectMessage lastMessage = (ResponseDirectMessage) getIntent().getSerializableExtra(PARAM_LAST_MESSAGE);
        if (lastMessage != null) {
            updateLastUserDirectMessage(lastMessage);
        }
        loadData();
        chatManager.setUserProfileListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so chatManager no longer holds this activity as its
        // listener.
        chatManager.setUserProfileListener(null);
        super.onDestroy();
    }

    /**
     * lastMessage is attached only when non-null, so onCreate's null check decides whether the
     * last-message block is filled immediately.
     */
    public static void startActivity(@NonNull Context context, @NonNull String userId, @Nullable ResponseDirectMessage lastMessage) {
        Intent i = new Intent(context, UPProfileActivity.class)
                .putExtra(PARAM_USER_ID, userId);
        if (lastMessage != null) {
            i.putExtra(PARAM_LAST_MESSAGE, lastMessage);
        }
        context.startActivity(i);
    }

    @OnClick(R.id.profileButtonFollow)
    protected void onFollowClick() {
        if (currentUser != null) {
            if (isGuestUser()) {
                showGuestUserWarningDialog();
            } else {
                ResponseUserProfile.FriendStatus status = currentUser.getFriendStatus();
                if (status.equals(ResponseUserProfile.FriendStatus.FriendStatusFriends) || status.equals(ResponseUserProfile.FriendStatus.FriendStatusIFollow)) {
                    unfolowUser();
                } else {
                    followUser();
                }
            }
        } else {
            showWarningAndFinishActivity();
        }
    }

    @OnClick(R.id.profileKarmaValue)
    protected void onKarmaClick() {
        DialogFactory.getInfoDialog(this, R.string.talkchain_text_info_title_karma, R.string.talkchain_text_info_karma).show();
    }

    @OnClick(R.id.profileImageThumb)
    protected void onImageClick() {
        // The viewer opens only when ImageHelper returns a non-empty URL for the current id.
        String url = ImageHelper.getImageUrl(getCurrentUserId());
        if (!TextUtils.isEmpty(url)) {
            Intent showImage = new Intent(this, ImageViewActivity.class);
            showImage.setData(Uri.parse(url));
            startActivity(showImage);
        }
    }

    @OnClick({R.id.profileButtonStartConversation, R.id.lastMessageBody})
    protected void onConversationClick() {
        if (currentUser != null) {
            if (isGuestUser()) {
                showGuestUserWarningDialog();
            } else {
                Intent toConversation = new Intent(this, DirectChatActivity.class);
                toConversation.putExtra("17sZ8Ko4", currentUser);
                startActivity(toConversation);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                finish();
            }
        } else {
            showWarningAndFinishActivity();
        }
    }

    @OnClick(R.id.discussionsBlock)
    protected void onDiscussionsClick() {
        if (currentUser != null) {
            String counter = profileDiscussionsTV.getText().toString();
            // The counter text is the created-groups count written by updateUserInfo, so "0" does
            // nothing and "3" opens the list; empty text means the profile has not been drawn yet.
            if (!TextUtils.isEmpty(counter) && Integer.parseInt(counter) > 0) {
                startActivity(new Intent(this, UPUserDiscussionsActivity.class)
                        .putExtra("iOmxQmi42", userId));
            }
        } else {
            showWarningAndFinishActivity();
        }
    }

    @OnClick(R.id.swagsBlock)
    protected void onBadgeClick() {
        if (currentUser != null) {
            // Same gate as the discussions counter but on the badge count; the badges screen also
            // receives the display name.
            String counter = profileSwagsTV.getText().toString();
            if (!TextUtils.isEmpty(profileSwagsTV.getText()) && Integer.parseInt(counter) > 0) {
                startActivity(new Intent(this, UPProfileBadgesActivity.class)
                        .putExtra("Uiq2zg9ax", userId)
                        .putExtra("pk32kjlSkl7q", currentUser.getDisplayUsername()));
            }
        } else {
            showWarningAndFinishActivity();
        }
    }

    @OnClick(R.id.bioBlock)
    protected void onBioClick() {
        if (currentUser != null) {
            // The bio text comes from currentUser and is passed along with the user id.
            UPDetailBioActivity.startActivity(this, userId, currentUser.getBio());
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            showWarningAndFinishActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentUser may still be null if the load has not finished; then nothing is restored and
        // onRestoreInstanceState skips the redraw.
        outState.putSerializable(PARAM_SAVED_USER, currentUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        // Runs after onCreate has already started a fresh load; the saved profile is drawn
        // meanwhile, onUserLoaded overwrites it on reply, and a load error no longer exits because
        // currentUser is set.
        currentUser = (ResponseUserProfile) savedInstance.getSerializable(PARAM_SAVED_USER);
        if (currentUser != null) {
            updateUserInfo(currentUser);
            loadUserImages(currentUser.getId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_profile_menu, menu);
        // The title follows whether the current id is in the main user's ignored list; when the
        // main user or its list is missing, the inflated title is kept.
        if (appPreferences.getMainUser() != null && appPreferences.getMainUser().getIgnoredUsers() != null) {
            if (appPreferences.getMainUser().getIgnoredUsers().contains(getCurrentUserId())) {
                menu.findItem(R.id.menu_item_ignore_user).setTitle(R.string.talkchain_menu_stop_ignore_user);
            } else {
                menu.findItem(R.id.menu_item_ignore_user).setTitle(R.string.ignore_user_menu_item_text);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Chooses between ignoring and un-ignoring from the same stored list; those flows
            // update the list and invalidate the menu so the title flips.
            case R.id.menu_item_ignore_user:
                if (isGuestUser()) {
                    showGuestUserWarningDialog();
                } else {
                    if (appPreferences.getMainUser().getIgnoredUsers().contains(getCurrentUserId())) {
                        stopIgnoringUser();
                    } else {
                        ignoreUser();
                    }
                }
                return true;
            case R.id.menu_item_report_user:
                if (isGuestUser()) {
                    showGuestUserWarningDialog();
                } else {
                    reportUser();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @NonNull
    private String getCurrentUserId() {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        } else if (currentUser != null && !TextUtils.isEmpty(currentUser.getId())) {
            return currentUser.getId();
        } else {
            return "";
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
     */
    private void showWarningAndFinishActivity() {
        DialogFactory.getWarningDialog(this, getString(R.string.talkchain_warning_msg_unidentified_server_error))
                .setPositiveButton(R.string.talkchain_button_ok, (dialog, which) -> {
                    UPProfileActivity.this.finish();
                }).setCancelable(false).show();
    }

    private void loadUserImages(String userId) {
        ImageHelper.displayAvatarWithLowResImage(userId, profileImage);
        ImageHelper.displayImageFull(userId, profileBackgroundImage);
    }


    private void loadData() {
        // doAfterTerminate hides the loader after both success and error.
        showLoader();
        compositeSubscription.add(apiService.getUser(getCurrentUserId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(this::onUserLoaded, this::onUserLoadingError));
    }

    private void onUserLoaded(ResponseUserProfile responseUserProfile) {
        // The profile is stored even when the activity is no longer live; only the view update
        // depends on isLive().
        currentUser = responseUserProfile;
        if (isLive()) {
            updateUserInfo(currentUser);
        }
    }

    private void onUserLoadingError(Throwable error) {
        logger.e(TAG, error);
        // show error only in case we have no data, otherwise just ignore the error
        if (currentUser == null) {
            exitOnError();
        }
    }

    private void followUser() {
        showLoader();
        compositeSubscription.add(apiService.followUser(getCurrentUserId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(this::onFollowUserSuccess, this::onFollowUserError));
    }

    private void onFollowUserSuccess(ResponseFollowInfo responseFollowInfo) {
        if (isLive()) {
            // The server reports the target already follows back; marking the stored status
            // TheyFollow first makes updateFollowBlock merge IFollow into Friends. Example: stored
            // None, followBack true, stored becomes TheyFollow, then IFollow arrives and Friends
            // is saved.
            if (responseFollowInfo.isFollowBack() && !currentUser.getFriendStatus().equals(ResponseUserProfile.FriendStatus.FriendStatusTheyFollow)) {
                currentUser.setFriendsStatus(ResponseUserProfile.FriendStatus.FriendStatusTheyFollow);
            }
            updateFollowBlock(ResponseUserProfile.FriendStatus.FriendStatusIFollow);
        }
    }

    private void onFollowUserError(Throwable error) {
        logger.e(TAG, error);
        if (isLive()) {
            showMsgServerError(null);
        }
    }

    private void unfolowUser() {
        showLoader();
        compositeSubscription.add(apiService.unfollowUser(getCurrentUserId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(v -> {
                    if (isLive()) {
                        // Passing None lets updateFollowBlock turn a stored Friends into
                        // TheyFollow, while a stored IFollow becomes None.
                        updateFollowBlock(ResponseUserProfile.FriendStatus.FriendStatusNone);
                    }
                }, this::onFollowUserError));
    }

    private void ignoreUser() {
        // Sends the ignore request, then in doOnNext adds the id to the locally saved main user's
        // ignored list and rebuilds the menu, then refetches the profile from the network so the
        // follow block is redrawn from the server's status. The local list is changed before the
        // refetch, so a refetch error leaves it updated.
        showLoader();
        compositeSubscription.add(apiService.ignoreUser(getCurrentUserId())
                .doOnNext(aVoid -> {
                    ResponseMainUser mainUser = appPreferences.getMainUser();
                    mainUser.getIgnoredUsers().add(getCurrentUserId());
                    appPreferences.saveMainUser(mainUser);
                    invalidateOptionsMenu();
                })
                .flatMap(aVoid -> apiService.getUserFromNetwork(userId))
                .doAfterTerminate(this::hideLoader)
                .subscribe(responseUserProfile -> {
                    currentUser = responseUserProfile;
                    if (isLive()) {
                        updateFollowBlock(currentUser.getFriendStatus());
                    }
                }, error -> {
                    logger.e(TAG, error);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    private void reportUser() {
        showLoader();
        compositeSubscription.add(apiService.reportUser(getCurrentUserId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(v -> {
                    if (isLive()) {
                        DialogFactory.getInfoDialog(UPProfileActivity.this, R.string.up_talkchain_user_reported).show();
                    }
                }, error -> {
                    logger.e(TAG, error);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    private void stopIgnoringUser() {
        // Mirrors ignoreUser but removes the id from the saved list; the menu is invalidated again
        // after the refetch succeeds.
        showLoader();
        compositeSubscription.add(apiService.stopIgnoringUser(getCurrentUserId())
                .doOnNext(aVoid -> {
                    ResponseMainUser mainUser = appPreferences.getMainUser();
                    mainUser.getIgnoredUsers().remove(getCurrentUserId());
                    appPreferences.saveMainUser(mainUser);
                    invalidateOptionsMenu();
                })
                .flatMap(aVoid -> apiService.getUserFromNetwork(userId))
                .doAfterTerminate(this::hideLoader)
                .subscribe(responseUserProfile -> {
                    currentUser = responseUserProfile;
                    if (isLive()) {
                        updateFollowBlock(currentUser.getFriendStatus());
                        invalidateOptionsMenu();
                    }
                }, error -> {
                    logger.e(TAG, error);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    /**
     * Fills the header views from the profile, then, when a main user id is stored, fetches the
     * direct messages between the main user and this user and shows the newest one. An empty list
     * hides the block and shows the start-conversation button; an error hides it and shows the
     * unable-to-load notice.
     */
    private void updateUserInfo(@NonNull ResponseUserProfile responseUserProfile) {
        TagsUtils.addTagsToLinearLayout(this, profileTagsContainer, responseUserProfile.getTags(),
                (int) getResources().getDimension(R.dimen.tags_initial_margin_profile), (int) getResources().getDimension(R.dimen.tags_initial_margin_profile));
        profileNameTV.setText(responseUserProfile.getDisplayUsername());
        profileMemberTime.setText(DateUtils.generateTimeTextForUser(getResources(), responseUserProfile.getCreatedDate()));
        profileFriendsTV.setText(AppUtils.getPeopleCount(responseUserProfile.getFriendsCount()));
        profileDiscussionsTV.setText(String.valueOf(responseUserProfile.getGroupsCreatedCount()));
        profileBioTV.setText(responseUserProfile.getBio());
        profileSwagsTV.setText(String.valueOf(responseUserProfile.getBadgesCount()));
        if (responseUserProfile.getBadge() != null) {
            ImageHelper.displayBadgeThumb(responseUserProfile.getBadge().sku, profileActiveBadge);
        }
        profileKarmaTV.setText(AppUtils.getKarma(this, responseUserProfile.getScore()));
        // updateFollowBlock reads and writes currentUser, so currentUser must be set before this
        // method runs, as onUserLoaded and onRestoreInstanceState both ensure.
        updateFollowBlock(responseUserProfile.getFriendStatus());
        String mainUserId = appPreferences.getMainUserId();
        if (!TextUtils.isEmpty(mainUserId)) {
            compositeSubscription.add(apiService.getDirectMessages(mainUserId, getCurrentUserId(), null)
                    .subscribe(directMessages -> {
                        if (isLive()) {
                            // Ascending sort by create date puts the newest message last;
                            // createDates t3, t1, t2 become t1, t2, t3 and the t3 message is
                            // shown.
                            Collections.sort(directMessages, (o1, o2) -> o1.getCreateDate().compareTo(o2.getCreateDate()));
                            updateLastUserDirectMessage(directMessages.size() > 0 ? directMessages.get(directMessages.size() - 1) : null);
                        }
                    }, error -> {
                        logger.e(TAG, error);
                        lastMessageContainer.setVisibility(View.GONE);
                        buttonUnableToLoadMessage.setVisibility(View.VISIBLE);
                    }));
        }
    }


    /**
     * Fills the author avatar, badge (hidden when the author has none), capitalised name, text and
     * relative time, then hides the start button and loader and shows the message body. The time
     * text is left as it was when DateUtils reports an empty date.
     */
    private void updateLastUserDirectMessage(@Nullable ResponseDirectMessage lastMessage) {
        if (lastMessage != null) {
            ResponseUserProfile lastUser = lastMessage.getCreatedBy();
            ImageHelper.displayImageThumb(lastUser.getId(), lastMessageAuthorAvatar);
            ResponseBadge badge = lastUser.getBadge();
            if (badge != null) {
                ImageHelper.displayBadgeThumb(badge.sku, lastMessageAuthorBadge);
                lastMessageAuthorBadge.setVisibility(View.VISIBLE);
            } else {
                lastMessageAuthorBadge.setVisibility(View.GONE);
            }
            lastMessageAuthorName.setText(StringUtils.capitalizeFirstLetter(lastUser.getUsername()));
            lastMessageText.setText(lastMessage.getText());
            Date date = lastMessage.getCreateDate();
            if (!DateUtils.isEmptyDate(date)) {
                lastMessageTime.setText(DateUtils.timeDiffBetweenNow(date, true));
            }
            buttonStartConversation.setVisibility(View.GONE);
            lastMessageLoader.setVisibility(View.GONE);
            lastMessageBody.setVisibility(View.VISIBLE);
            lastMessageContainer.setVisibility(View.VISIBLE);
        } else {
            lastMessageContainer.setVisibility(View.GONE);
            buttonStartConversation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the button label from the incoming status, disables the button and picks the ignore
     * text when the user is ignored, then merges the status with the one stored in currentUser.
     */
    private void updateFollowBlock(ResponseUserProfile.FriendStatus status) {
        Log.d(TAG, "updateFollowBlock: " + status.toString());
        if (status == ResponseUserProfile.FriendStatus.FriendStatusNone || status == ResponseUserProfile.FriendStatus.FriendStatusTheyFollow) {
            followButton.setText(R.string.profile_button_follow);
        } else {
            followButton.setText(R.string.profile_button_unfollow);
        }
        String textToShow = null;
        // Reads the ignored list through getMainUser with no null checks, so a stored main user
        // with a list is assumed here.
        List<String> ignoredUsers = appPreferences.getMainUser().getIgnoredUsers();
        if (ignoredUsers.contains(getCurrentUserId())) {
            followButton.setEnabled(false);
            textToShow = getString(R.string.you_ignore_user, currentUser.getDisplayUsername());
        } else {
            followButton.setEnabled(true);
        }
        /* Merge the new status with the one already known for the user */
        ResponseUserProfile.FriendStatus statusToSave = status;
        ResponseUserProfile.FriendStatus previousStatus = currentUser.getFriendStatus();
        // Previous TheyFollow with incoming IFollow saves Friends; previous Friends with incoming
        // None saves TheyFollow; any other pair saves the incoming status.
        if (previousStatus != statusToSave) {
            if (previousStatus == ResponseUserProfile.FriendStatus.FriendStatusTheyFollow && statusToSave == ResponseUserProfile.FriendStatus.FriendStatusIFollow) {
                //if user following current user and current user followed user - they are friends
                statusToSave = ResponseUserProfile.FriendStatus.FriendStatusFriends;
            } else if (previousStatus == ResponseUserProfile.FriendStatus.FriendStatusFriends && statusToSave == ResponseUserProfile.FriendStatus.FriendStatusNone) {
                // after unfollowing a friend, the user still follows current user
                statusToSave = ResponseUserProfile.FriendStatus.FriendStatusTheyFollow;
            }
        }
        currentUser.setFriendsStatus(statusToSave);
        // The ignore text takes priority; otherwise each relationship status gets its own text,
        // and None leaves textToShow null so the label is hidden.
        if (textToShow == null) {
            if (statusToSave == ResponseUserProfile.FriendStatus.FriendStatusIFollow) {
                textToShow = getString(R.string.you_following, currentUser.getDisplayUsername());
            } else if (statusToSave == ResponseUserProfile.FriendStatus.FriendStatusTheyFollow) {
                textToShow = getString(R.string.user_following_you, currentUser.getDisplayUsername());
            } else if (statusToSave == ResponseUserProfile.FriendStatus.FriendStatusFriends) {
                textToShow = getString(R.string.you_are_friends, currentUser.getDisplayUsername());
            }
        }
        if (textToShow != null) {
            followTV.setVisibility(View.VISIBLE);
            followTV.setText(textToShow);
        } else {
            followTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageReceived(ResponseDirectMessage message) {
        // Only messages sent by or to this profile's user update the block; any other message from
        // chatManager is ignored.
        if (getCurrentUserId().equals(message.getRecipient().getId()) || getCurrentUserId().equals(message.getCreatedBy().getId())) {
            updateLastUserDirectMessage(message);
        }
    }
}
