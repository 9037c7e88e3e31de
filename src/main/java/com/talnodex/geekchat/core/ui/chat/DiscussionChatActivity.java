/*
 * Runs the chat screen for one group discussion on top of a generic base chat activity, using a
 * group object read from the launching intent. Outgoing messages are shown at once as local
 * placeholders, then sent through the chat manager and reconciled with the server reply or with
 * real-time failure events through the shared blocked and failed message id lists. Incoming
 * messages, like changes, removals and failures come from the chat manager's listener callbacks
 * and are moved onto the UI thread before they touch the adapter. The screen joins the group's
 * live channel on start and leaves it on stop unless the user has saved the group. Options-menu
 * actions open group details, make the group private, share it, report it, or open the discussion
 * info screen.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.constants.MessageConstants;
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseBaseMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.ui.chat.adapters.BaseChatAdapter;
import com.talnodex.geekchat.core.ui.chat.adapters.DiscussionChatAdapter;
import com.talnodex.geekchat.core.ui.chat.interfaces.DiscussionCaller;
import com.talnodex.geekchat.core.ui.chat.interfaces.DiscussionChatListener;
import com.talnodex.geekchat.core.ui.chat.interfaces.LikeMessageFailedListener;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.discussion.details.UPViewGroupDetailsActivity;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.PopupUtils;
import com.talnodex.geekchat.core.utils.SharingUtils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscussionChatActivity extends BaseChatActivity<ResponseDiscussionMessage,
        ResponseFullGroup,
        DiscussionChatAdapter>
        implements DiscussionCaller,
        DiscussionChatListener,
        BaseChatAdapter.ResendMessageListener<ResponseDiscussionMessage>,
        LikeMessageFailedListener,
        MoPubInterstitial.InterstitialAdListener {

    /**
     * Intent extra key under which the launching code must put a serializable ResponseFullGroup;
     * onCreate finishes the activity when it is absent.
     */
    public static final String DISCUSSION_GROUP_KEY = "Ai20JjGxdd2";

    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

    private static final int TIME_BEFORE_ADS = 1000 * 60; // 1min
    private static final int COUNTDOWN_INTERVAL = 1000; // 1sec

    /**
     * The discussion shown here, set once in onCreate before the base setup runs; almost every
     * method here reads its id or name, and makeGroupPrivate updates its public flag.
     */
    private ResponseFullGroup group;
    private CountDownTimer countDownTimer;
    private MoPubInterstitial moPubInterstitial;
    private boolean isTimeToShowAds = false;
    private boolean isHomeClicked = false;
    private boolean isAdInProgress = false;

    @Override
    protected Observable<List<ResponseDiscussionMessage>> getMessagesObservable(String id) {
        // Pages through this group's history, with id passed on from the base class as the paging
        // reference.
        return apiService.getGroupMessages(group.getId(), id);
    }

    @Override
    protected DiscussionChatAdapter getRecyclerViewAdapter() {
        // The activity is passed in as the group context, the resend listener and, through
        // setCaller, the caller for mentioning users.
        DiscussionChatAdapter result = new DiscussionChatAdapter(this, group, this);
        result.setCaller(this);
        return result;
    }

    @Override
    protected void sendMessage(ResponseMainUser mUser, String text, String imagePath, String gifPath) {
        // Collects the ids of the groups stored on the main user, blocking only over that
        // in-memory list, to decide whether sending here should also add the user to the group.
        List<String> mainUserGroupIds = Observable.from(mUser.getGroups())
                .map(ResponseGroup::getId)
                .toList()
                .toBlocking()
                .single();
        if (!mainUserGroupIds.contains(group.getId())) {
            // A user who posts in a group they have not joined is added to it on the server, and
            // on success the group is also saved in preferences so onStop no longer leaves its
            // channel; a failure is only logged and the message is still sent.
            compositeSubscription.add(apiService.addUsersGroup(group.getId())
                    .subscribe(ignored -> {
                                appPreferences.addUsersGroup(ResponseGroup.fromResponseFullGroup(group));
                            },
                            e -> logger.e(TAG, e)
                    ));
        }
        ResponseUser user = new ResponseUser(mUser);
        // The placeholder gets a random UUID as a temporary id and the sending status;
        // handleSendingMessageResponse later swaps in the server id, or a failure handler marks it
        // failed by this temporary id.
        ResponseDiscussionMessage localMessage =
                new ResponseDiscussionMessage(UUID.randomUUID().toString(),
                                              text,
                                              user,
                                              null,
                                              MessageConstants.STATUS_MESSAGE_SENDING);

        // Index 0 holds the newest message, so the placeholder goes in first and the list scrolls
        // to the top to show it.
        adapter.insertFirstMessage(localMessage);
        adapter.updateVisibleItems(llm.findFirstVisibleItemPosition(),
                                   llm.findLastVisibleItemPosition());
        recyclerView.smoothScrollToPosition(0);
        clearSendingBlock();

        // The attachment upload runs first and its URL is stored on the placeholder before the
        // send, so a later resend can reuse the URL without uploading again.
        uploadAttachments(imagePath, gifPath)
                .flatMap(url -> {
                    localMessage.setPhotoUrl(url);
                    return chatManager.sendDiscussionMessage(text, group.getId(), url);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> handleSendingMessageResponse(message, localMessage),
                           e -> handleMessageSendingError(localMessage, e));
    }

    /**
     * Only a 403 reply gets an error popup; any other failure just shows the placeholder as failed
     * so the user can resend it. The error is logged even when the screen is no longer live.
     */
    private void handleMessageSendingError(final ResponseDiscussionMessage message, Throwable e) {
        if (isLive()) {
            if (ErrorUtils.is403Exeption(e)) {
                showErrorMsg(R.string.discussion_message_sending_error);
            }
            adapter.setMessageAsFailed(message.getId());
        }
        logger.e(TAG, e);
    }

    /**
     * Reconciles the placeholder with the server's copy of the message; a blocked or failed event
     * may already have arrived for the server id before this reply, so those lists are checked
     * first.
     */
    private void handleSendingMessageResponse(ResponseBaseMessage newMessage, ResponseDiscussionMessage localMessage) {
        logger.d("MESSAGE", "rest discussionMessage response time :" + System.nanoTime());
        if (isLive()) {
            String newMessageID = newMessage.getId();
            // A message whose server id was blocked stays failed and shows the sending error, and
            // one recorded by onMessageFailed also stays failed but without a popup.
            if(blockedMessages.contains(newMessageID)) {
                localMessage.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING_ERROR);
                showErrorMsg(R.string.discussion_message_sending_error);
            } else if(failedMessages.contains(newMessageID)) {
                localMessage.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING_ERROR);
            } else {
                // On success the placeholder takes the server id and timestamp, so later events
                // that name the message by server id can find it in the adapter.
                localMessage.setId(newMessage.getId());
                localMessage.setCreateDate(newMessage.getCreateDate());
                localMessage.setMessageStatus(MessageConstants.STATUS_MESSAGE_DELIVERED);
            }
            adapter.updateMessage(localMessage);
        }
    }

    @Override
    protected void onStart() {
        // Joining the live channel on every start means events arrive only while the screen is
        // visible or the user is a member.
        super.onStart();
        ResponseGroup responseGroup = new ResponseGroup(group.getId(), group.getName());
        chatManager.joinGroup(responseGroup);
    }

    @Override
    protected void onStop() {
        // The channel is left only for groups not saved in preferences; saved groups stay joined
        // after the screen stops.
        if (!appPreferences.getUserGroupsIds().contains(group.getId())) {
            ResponseGroup responseGroup = new ResponseGroup(group.getId(), group.getName());
            chatManager.leaveGroup(responseGroup);
        }
        super.onStop();
    }

    /**
     * Resends the same placeholder object with its stored text and photo URL, switching it back to
     * the sending status first so the failed state clears before the request runs.
     */
    private void resendMessage(ResponseDiscussionMessage message) {
        message.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING);
        adapter.updateMessage(message);
        chatManager.sendDiscussionMessage(message.getText(), group.getId(), message.getPhotoUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newMessage -> handleSendingMessageResponse(newMessage, message),
                           e -> handleMessageSendingError(message, e));
    }

    @Override
    protected void initializeToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(group.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every override here dereferences group, so it is read from the extras before
        // super.onCreate runs, and the chat manager and adapter are used only after it.
        if (getIntent().hasExtra(DISCUSSION_GROUP_KEY)) {
            group = (ResponseFullGroup) getIntent().getExtras().getSerializable(DISCUSSION_GROUP_KEY);
            new ResponseGroup(group.getId()).setName(group.getName());

            super.onCreate(savedInstanceState);
            // Registers this activity for live events of this group id; onDestroy removes the
            // listener again.
            chatManager.setDiscussionChatListener(this, group.getId());
            adapter.setLikeMessageFailedListener(this);
        } else {
            // Without the group extra the screen cannot work, so it logs and closes instead of
            // running the base setup.
            logger.e(TAG, new Throwable("DiscussionsChatActivity was started without group extra"));
            finish();
        }
    }

    private void setCountDownTimer() {
        countDownTimer = new CountDownTimer(TIME_BEFORE_ADS, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 1000 == 20) {
                    loadAds();
                }
            }

            @Override
            public void onFinish() {
                if (moPubInterstitial.isReady()) {
                    isTimeToShowAds = true;
                }
            }
        }.start();
    }

    private void loadAds() {
        moPubInterstitial.load();
        moPubInterstitial.setInterstitialAdListener(this);
    }

    /**
     * The timer may never have been created, hence the null check.
     */
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected String getConversationId() {
        return group.getId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.discussion_chat_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Join, leave and report items are fixed per screen type here: join and leave are hidden
        // and report is always shown.
        MenuItem joinDiscussionItem = menu.findItem(R.id.menu_item_join_discussion);
        joinDiscussionItem.setVisible(false);
        MenuItem reportMessageItem = menu.findItem(R.id.menu_item_report_message);
        reportMessageItem.setVisible(true);
        menu.findItem(R.id.menu_item_leave_discussion).setVisible(false);

        MenuItem menuItem = menu.findItem(R.id.talkchain_menu_make_group_private);
        // The make-private item shows only for the group's creator or an admin, and only while the
        // group is public; for example a creator viewing an already private group does not see it.
        boolean mainUserIsCreator = (group.getCreatedBy() != null &&
                group.getCreatedBy().getId().equals(appPreferences.getMainUserId()));
        boolean mainUserIsAdmin = appPreferences.getMainUser() != null && appPreferences.getMainUser().isAdmin();
        menuItem.setVisible((mainUserIsCreator || mainUserIsAdmin) && group.isPublic());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.talkchain_menu_group_details:
                // The details screen needs two sequential requests: the full group from the
                // network and then its last active members, using the id from the first reply.
                Intent intent = new Intent(this, UPViewGroupDetailsActivity.class);

                showLoader();
                compositeSubscription.add(
                        apiService.getGroupFromNetwork(group.id)
                                .flatMap(resp -> {
                                    intent.putExtra(
                                            "Q5aO0k17Cc51",
                                            FullGroupConverter.toVMFromResponse(resp));
                                    return apiService.getLastActiveMembers((resp.id));
                                })
                                .subscribe(
                                        response -> {
                                            hideLoader();
                                            // The member list is copied into an ArrayList so it
                                            // can be put into the intent as a serializable extra;
                                            // the activity starts only after both requests
                                            // succeed.
                                            ArrayList<ResponseUser> members = new ArrayList(response);
                                            intent.putExtra("AJj8Aki71x", members);
                                            startActivity(intent);
                                        },
                                        warn -> {
                                            // A failure in either request lands here, so the
                                            // loader is hidden and a generic server error is
                                            // shown.
                                            hideLoader();
                                            logger.e(TAG, warn);
                                            showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error);
                                        }
                                )
                );
                return true;
            case R.id.talkchain_menu_make_group_private:
                // Making a group private is confirmed first; the No button only closes the dialog.
                DialogInterface.OnClickListener onYesListener = (dialog, which) -> makeGroupPrivate();
                DialogInterface.OnClickListener onNoListener = (dialog, which) -> {
                };

                Dialog warnings = DialogFactory.getWarningDialog(this,
                                                                 R.string.warning_make_group_private,
                                                                 onYesListener,
                                                                 onNoListener).create();
                warnings.show();
                return true;
            case R.id.menu_item_share_discussion:
                SharingUtils.shareDiscussionNative(this, group.getName());
                return true;
            case R.id.menu_item_report_message:
                // Guest users cannot report a group and see a warning dialog instead of the
                // request.
                if (isGuestUser()) {
                    showGuestUserWarningDialog();
                    return true;
                } else {
                    flagGroupAsInappropriate();
                    return true;
                }
            case android.R.id.home:
                // The toolbar home button opens the discussion info screen instead of going back.
                showDiscussionInfo();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showAds() {
        isAdInProgress = true;
        PopupUtils.showPopup(moPubInterstitial.getActivity(), getString(R.string.ad_warning));
        new Handler().postDelayed(() -> moPubInterstitial.show(), 2000L);
    }

    /**
     * Opens the info screen for this group with the latest message, then finishes this chat so it
     * does not stay on the back stack behind it.
     */
    private void showDiscussionInfo() {
        UPDiscussionInfoActivity.startActivity(this, group.getId(), getLastMessage());
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        finish();
    }

    @Override
    public void callUser(String name) {
        // Appends a mention to whatever is typed and puts the cursor at the end; for example "hi "
        // with name "ann" becomes "hi @ann " with the cursor at 8.
        messageEditText.getText().append("@").append(name).append(" ");
        messageEditText.requestFocus();
        int pos = messageEditText.getText().length();
        messageEditText.setSelection(pos, pos);
        // The keyboard is shown explicitly because focusing the field alone may not open it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(messageEditText, 0);
    }

    private void makeGroupPrivate() {
        showLoader();
        compositeSubscription.add(
                apiService.makeGroupPrivate(group.getId())
                        .doAfterTerminate(this::hideLoader)
                        .subscribe(
                                response -> {
                                    if (isStarted()) {
                                        // The local group takes the server's public flag, so the
                                        // next menu preparation hides the make-private item; UI
                                        // feedback is skipped once the screen has stopped.
                                        group.isPublic = response.isPublic();
                                        PopupUtils.showPopup(
                                                this,
                                                R.string.talkchain_group_made_private);
                                    }
                                },
                                warn -> {
                                    logger.e(TAG, warn);
                                    if (isStarted()) {
                                        showResponseError(warn);
                                    }
                                }
                        )
        );
    }

    private void flagGroupAsInappropriate() {
        showLoader();
        compositeSubscription.add(
                apiService.flagGroupAsInappropriate(group.getId())
                        .doAfterTerminate(this::hideLoader)
                        .subscribe(
                                ignored -> {
                                    if (isStarted()) {
                                        PopupUtils.showPopup(
                                                this,
                                                R.string.talkchain_group_reported);
                                    }
                                },
                                warn -> {
                                    logger.e(TAG, warn);
                                    if (isStarted()) {
                                        // A 403 means the user is blocked from reporting and gets
                                        // its own message; any other error shows the generic
                                        // server error.
                                        if (ErrorUtils.is403Exeption(warn)) {
                                            showErrorMsg(R.string.unable_report_group_error_blocked);
                                        } else {
                                            showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error);
                                        }
                                    }
                                }
                        )
        );
    }

    @Override
    public ResponseGroup getCurrentDiscussion() {
        // Returns a new lightweight group built from the id and name on every call.
        return new ResponseGroup(group.getId(), group.getName());
    }

    @Override
    protected void messagesBecameVisible(int firstVisiblePosition, int lastVisiblePosition) {
        // do nothing
    }

    /**
     * Called by the chat manager for each new message; the insert is posted to the RecyclerView so
     * adapter changes happen on the UI thread.
     */
    @Override
    public void onMessageAdded(ResponseDiscussionMessage newMessage) {
        if (isLive()) {
            recyclerView.post(() -> {
                adapter.insertFirstMessage(newMessage);
                // When the chat should scroll, the list follows the new message; otherwise it
                // stays in place and the unread count and the floating button state are updated
                // for the current first visible row.
                if (shouldChatScroll()) {
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                } else {
                    unreadCount++;
                    updateFabState(llm.findFirstVisibleItemPosition());
                }
                adapter.updateVisibleItems(llm.findFirstVisibleItemPosition(),
                                           llm.findLastVisibleItemPosition());
                updateSRLState();
            });
        }
    }

    @Override
    public void onMessageLikesChanged(String messageId, ResponseLike newLikes) {
        if (isLive()) {
            // Like updates and removals are matched by message id and moved to the UI thread
            // before changing the adapter.
            runOnUiThread(() -> adapter.updateMessageLikesById(messageId, newLikes));
        }
    }

    @Override
    public void onMessageRemoved(String messageId) {
        if (isLive()) {
            runOnUiThread(() -> adapter.removeMessage(messageId));
        }
    }

    @Override
    public void onMessageFailed(String messageID) {
        if (isLive()) {
            runOnUiThread(() -> {
                // If the adapter does not yet hold a message with this id, because the send reply
                // has not arrived and the placeholder still has its temporary id, the id is
                // remembered so handleSendingMessageResponse marks it failed later.
                if (!adapter.setMessageAsFailed(messageID)) {
                    failedMessages.add(messageID);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and the timer are released before super.onDestroy, so no callback reaches this
        // activity after it is destroyed.
        if (moPubInterstitial != null) {
            moPubInterstitial.setInterstitialAdListener(null);
            moPubInterstitial.destroy();
        }
        cancelCountDownTimer();
        // Matches the registration in onCreate so the chat manager stops calling into this
        // activity.
        chatManager.removeDiscussionChatListener();
        adapter.setLikeMessageFailedListener(null);
        super.onDestroy();
    }

    @Override
    public void onResendClicked(ResponseDiscussionMessage message) {
        resendMessage(message);
    }

    @Override
    public void onLikeFailed() {
        // Like failures reported by the adapter are shown as a toast.
        toast(R.string.talkchain_discussion_chat_message_like_fail);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // After the interstitial closes the ad flags are reset and the chat is closed either way:
        // through the discussion info screen when the home flag is set, which clears the flag, or
        // by finishing directly.
        isTimeToShowAds = false;
        isAdInProgress = false;
        if (isHomeClicked) {
            showDiscussionInfo();
            isHomeClicked = false;
        } else {
            finish();
        }
    }
}
