/*
 * Runs a one-to-one conversation screen on top of the shared chat activity, supplying the
 * partner-specific hooks: loading history from the REST service, building the adapter, and
 * sending, resending and marking messages read. The partner profile comes from the launching
 * Intent and is kept for the activity's lifetime; its id scopes the history query, the socket
 * listener and the typing events. Outgoing messages appear at once with a random temporary id and
 * sending status, then are updated from the REST response or from failure events delivered through
 * the conversation listener. Typing is handled both ways: local text changes drive start, repeat
 * and stop events, and the partner's events change the toolbar title. The options menu reports,
 * ignores or stops ignoring the partner.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.OnTextChanged;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.constants.MessageConstants;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseBaseMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.ui.chat.adapters.BaseChatAdapter;
import com.talnodex.geekchat.core.ui.chat.adapters.DirectChatAdapter;
import com.talnodex.geekchat.core.ui.chat.interfaces.DirectConversationListener;
import com.talnodex.geekchat.core.ui.chat.socketmodels.TypingEvent;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.StringUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Activity for 1-to-1 conversations
 */
public class DirectChatActivity extends BaseChatActivity<ResponseDirectMessage, ResponseUserProfile, DirectChatAdapter>
        implements DirectConversationListener, BaseChatAdapter.ResendMessageListener<ResponseDirectMessage> {

    /**
     * Intent extra key under which the caller passes the partner's ResponseUserProfile; it is read
     * both in onCreate and in getMessagesObservable.
     */
    public static final String DIRECT_CONVERSATION_PARTNER_CODE = "17sZ8Ko4";
    /**
     * Interval in seconds at which a start-typing event is repeated while the user keeps typing.
     */
    public static final int TYPING_EVENT_RESEND_SECONDS = 3;
    private ResponseUserProfile discussionPartner;
    /**
     * Repeats the typing event; created on the first keystroke of a burst and unsubscribed when
     * the debounced stop fires.
     */
    private Subscription typingEventTimer;
    private Subscription typingTimerSubscription; // used to detect when the typing event has ended
    /**
     * True from the first keystroke until the debounced stop, so each burst of typing creates only
     * one start event and one repeat timer.
     */
    private boolean isTyping;
    /**
     * Receives a null item on every text change; onCreate builds the typing pipeline on it.
     */
    private PublishSubject<Void> textChangeSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so overrides here that read the partner already have it
        // if the base class calls them during creation. An Intent with no extras fails here.
        discussionPartner = (ResponseUserProfile) getIntent().getExtras().getSerializable(DIRECT_CONVERSATION_PARTNER_CODE);
        super.onCreate(savedInstanceState);

        // doOnNext runs for every keystroke before the debounce, so the start event goes out
        // immediately and only the stop path waits.
        textChangeSubject.doOnNext(aVoid -> {
            if (!isTyping) {
                isTyping = true;
                chatManager.sendTypingEvent(isTyping, discussionPartner.getId());
                // Example: typing without a pause for 7 seconds sends a start event at 0 seconds
                // and repeats it at 3 and 6 seconds, each time with isTyping true.
                typingEventTimer = Observable.interval(TYPING_EVENT_RESEND_SECONDS, TimeUnit.SECONDS)
                        .subscribe(aLong -> chatManager.sendTypingEvent(isTyping, discussionPartner.getId()));
            }
        })
                .debounce(1, TimeUnit.SECONDS) // send stop typing event if user stops typing for more than 1 second
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> Observable.empty())
                .subscribe(o -> {
                    // Reached only after a full second with no new text. Resetting isTyping lets
                    // the next keystroke start a fresh burst, and the repeat timer created by that
                    // burst's first keystroke is stopped.
                    isTyping = false;
                    chatManager.sendTypingEvent(isTyping, discussionPartner.getId());
                    typingEventTimer.unsubscribe();
                }, error -> logger.e(TAG, error));
        // Listens for socket events of this partner only; onDestroy removes the listener before
        // the base teardown.
        chatManager.setDirectConversationListener(this, discussionPartner.getId());
    }

    @Override
    protected void onDestroy() {
        chatManager.removeDirectConversationChatListener();
        super.onDestroy();
    }

    @Override
    protected Observable<List<ResponseDirectMessage>> getMessagesObservable(String lastMessageId) {
        // History is paged by lastMessageId; the partner id is read again from the Intent extra
        // rather than from discussionPartner.
        return apiService.getDirectMessages(
                appPreferences.getMainUserId(),
                ((ResponseUserProfile) getIntent().getExtras().getSerializable(DIRECT_CONVERSATION_PARTNER_CODE)).getId(),
                lastMessageId
        );
    }

    @Override
    protected DirectChatAdapter getRecyclerViewAdapter() {
        // The activity acts as both the adapter's context and its ResendMessageListener, so resend
        // taps reach onResendClicked.
        return new DirectChatAdapter(this, this);
    }

    @Override
    protected void sendMessage(ResponseMainUser mainUser, final String content, String attachment, final String attachmentType) {
        // The local copy starts with a random UUID as its id and sending status;
        // handleSendMessageResponse later replaces the id with the server's.
        final ResponseDirectMessage message = new ResponseDirectMessage(
                UUID.randomUUID().toString(),
                content,
                new ResponseUserProfile(mainUser),
                discussionPartner,
                null,
                MessageConstants.STATUS_MESSAGE_SENDING
        );
        // The new message is inserted at position 0 and the list scrolls to 0, so the newest
        // message sits at the start of the list.
        adapter.insertFirstMessage(message);
        adapter.updateVisibleItems(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition());
        recyclerView.smoothScrollToPosition(0);
        clearSendingBlock();

        // The upload result becomes the message's photoUrl before the send, so a resend reuses it
        // without uploading again; an upload error skips the send and goes to
        // handleMessageSendingError.
        uploadAttachments(attachment, attachmentType)
                .flatMap(photoUrl -> {
                    message.setPhotoUrl(photoUrl);
                    return chatManager.sendDirectMessage(content, discussionPartner.getId(), photoUrl);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSendMessageResponse(response, message),
                        e -> handleMessageSendingError(message, e));
    }


    /**
     * Handle error in sending or resending message
     *
     * @param message
     * @param exception
     */
    private void handleMessageSendingError(ResponseDirectMessage message, Throwable exception) {
        // When the activity is no longer live the error is only logged. Otherwise any error, a 403
        // included, marks the message failed by its current id.
        if (isLive()) {
            if (ErrorUtils.is403Exeption(exception)) { // we cannot send the message because the user is blocked
                showErrorMsg(R.string.direct_message_blocked_sending_error);
            }
            adapter.setMessageAsFailed(message.getId());
        }
        logger.e(TAG, exception);
    }

    /**
     * Handle message sending response
     *
     * @param response
     */
    private void handleSendMessageResponse(ResponseBaseMessage response, ResponseDirectMessage message) {
        logger.d("MESSAGE", "rest directMessage response time :" + System.nanoTime());
        // failedMessages holds ids that onMessageFailed could not find in the adapter, which
        // happens while the list still holds the temporary UUID; such a failure is applied here
        // once the server id is known.
        if (isLive()) {
            String messageId = response.getId();
            if (blockedMessages.contains(messageId)) {
                message.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING_ERROR); // failed
                showErrorMsg(R.string.direct_message_blocked_sending_error);
            } else if (failedMessages.contains(messageId)) {
                message.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING_ERROR); //failed
            } else {
                message.setMessageStatus(MessageConstants.STATUS_MESSAGE_DELIVERED); // send successfully
            }
            // From here on the message carries the server id, so later receipt and failure events
            // addressed by that id can find it.
            message.setId(messageId);
            message.setCreateDate(response.getCreateDate());
            adapter.updateMessage(message);
        }
    }

    /**
     * Resends the stored text, recipient and photo URL without uploading again, and uses the same
     * response and error handling as sendMessage.
     */
    private void resendMessage(final ResponseDirectMessage message) {
        message.setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING);
        adapter.updateMessage(message);

        chatManager.sendDirectMessage(message.getText(), message.getRecipient().getId(), message.getPhotoUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSendMessageResponse(response, message),
                        e -> handleMessageSendingError(message, e));
    }

    @Override
    protected void messagesBecameVisible(int firstVisiblePosition, int lastVisiblePosition) {
        // Walks the inclusive visible range and skips positions outside the adapter; for example
        // first -1 and last 2 with 2 items checks only positions 0 and 1.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if ((i >= 0) && (i < adapter.getItemCount())) {
                ResponseDirectMessage message = adapter.getItem(i);
                // Only the partner's messages that are not yet read are marked; the main user's
                // own messages are skipped by comparing the creator id.
                if ((message.getReceiptStatus() != MessageConstants.STATUS_MESSAGE_READ) && (!appPreferences.getMainUserId().equals(message.getCreatedBy().getId()))) {
                    markMessageAsRead(message);
                }
            }
        }
    }

    @Override
    protected void initializeToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(discussionPartner.getDisplayUsername());
        }
    }

    /**
     * Bound to the message input, so every text change feeds the typing pipeline built in
     * onCreate.
     */
    @OnTextChanged(R.id.chat_message_edit_text)
    protected void onTextChanged() {
        // notify rx that the text changed (this will manage the typing event)
        textChangeSubject.onNext(null);
    }

    @Override
    protected String getConversationId() {
        return discussionPartner.getId();
    }

    /**
     * Mark a specific message as read
     *
     * @param message
     */
    protected void markMessageAsRead(ResponseDirectMessage message) {
        // The status is set locally before the request, which is tied to compositeSubscription; a
        // failed request is only logged and the local status stays read.
        message.setMessageStatus(MessageConstants.STATUS_MESSAGE_READ);
        compositeSubscription.add(apiService.markDirectMessageAsRead(message.getId())
                .subscribe(
                        aVoid -> {
                            // nothing to do
                        },
                        e -> {
                            logger.e(this.getClass().getSimpleName(), e);
                        }
                ));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_profile_menu, menu);
        // If the main user or its ignored list is null, the item keeps the title from the menu
        // resource.
        if ((appPreferences.getMainUser() != null) && (appPreferences.getMainUser().getIgnoredUsers() != null)) {
            if (appPreferences.getMainUser().getIgnoredUsers().contains(discussionPartner.getId())) {
                menu.findItem(R.id.menu_item_ignore_user).setTitle(R.string.talkchain_menu_stop_ignore_user);
            } else {
                menu.findItem(R.id.menu_item_ignore_user).setTitle(R.string.ignore_user_menu_item_text);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button opens the partner's profile with the last message and closes this chat
            // instead of returning to the previous screen.
            case android.R.id.home:
                Intent intent = new Intent(DirectChatActivity.this, UPProfileActivity.class);
                intent.putExtra("profile_user_id", discussionPartner.getId());
                intent.putExtra("conversation_last_message", getLastMessage());
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
                finish();
                return true;
            case R.id.menu_item_report_user:
                reportUser();
                return true;
            case R.id.menu_item_ignore_user:
                // Uses the same ignored-list check as the menu title to choose between stopping
                // the ignore and ignoring.
                if ((appPreferences.getMainUser() != null) && (appPreferences.getMainUser().getIgnoredUsers() != null)
                        && appPreferences.getMainUser().getIgnoredUsers().contains(discussionPartner.getId())) {
                    stopIgnoringUser();
                } else {
                    ignoreUser();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Report one-one-one user
     */
    private void reportUser() {
        showLoader();


        // doAfterTerminate hides the loader after success or error; the dialog and the error
        // message are shown only while the activity is live.
        compositeSubscription.add(apiService.reportUser(discussionPartner.getId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(aVoid -> {
                    if (isLive()) {
                        DialogFactory.getInfoDialog(this, R.string.up_talkchain_user_reported).show();
                    }
                }, e -> {
                    logger.e(TAG, e);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    /**
     * Ignore one-one-one user
     */
    private void ignoreUser() {
        showLoader();

        // On success the local ignore list is updated, the menu is rebuilt and the chat closes.
        compositeSubscription.add(apiService.ignoreUser(discussionPartner.getId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(aVoid -> {
                    ignoreUser(discussionPartner.getId());
                    invalidateOptionsMenu();
                    toast(R.string.talkchain_direct_chat_user_ignored_message);
                    finish();
                }, e -> {
                    logger.e(TAG, e);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    /**
     * Stop ignoring one-one-one user
     */
    private void stopIgnoringUser() {
        showLoader();

        // On success the partner leaves the local ignore list and the menu title is refreshed,
        // while the chat stays open.
        compositeSubscription.add(apiService.stopIgnoringUser(discussionPartner.getId())
                .doAfterTerminate(this::hideLoader)
                .subscribe(aVoid -> {
                    stopIgnoringUser(discussionPartner.getId());
                    invalidateOptionsMenu();
                    toast(R.string.talkchain_direct_chat_user_not_ignored);
                }, e -> {
                    logger.e(TAG, e);
                    if (isLive()) {
                        showMsgServerError(null);
                    }
                }));
    }

    /**
     * Add user to locally ignored users
     *
     * @param id
     */
    private void ignoreUser(String id) {
        appPreferences.addUserToIgnoreList(id);
    }

    /**
     * Remove the user from the ignored list
     *
     * @param id
     */
    private void stopIgnoringUser(String id) {
        appPreferences.removeUserFromIgnoreList(id);
    }

    // DIRECT CONVERSATION LISTENERS ---------------------------------------------------------------

    @Override
    public void onTypingStart(TypingEvent event) {
        if (isLive()) {
            // The title change is posted with runOnUiThread, so it runs on the main thread
            // whichever thread delivered the event.
            runOnUiThread(() -> {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(getString(
                            R.string.talkchain_direct_chat_user_is_typing_template,
                            StringUtils.capitalizeFirstLetter(discussionPartner.getUsername()))
                    );
                    logger.d(TAG, "onTypingStart: ");
                    // Each start event restarts a 5-second timer, and if no new event arrives the
                    // title is reset through onTypingStop; for example, start events at 0 and 3
                    // seconds reset the title at 8 seconds.
                    if (typingTimerSubscription != null && !typingTimerSubscription.isUnsubscribed()) {
                        typingTimerSubscription.unsubscribe();
                    }
                    typingTimerSubscription = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribe(aLong -> {
                                logger.d(TAG, "stopTyping");
                                onTypingStop(null);
                            });
                }
            });
        }
    }

    @Override
    public void onTypingStop(TypingEvent event) {
        if (isLive()) {
            runOnUiThread(() -> {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(StringUtils.capitalizeFirstLetter(discussionPartner.getUsername()));
                    logger.d(TAG, "onTypingStop: ");
                    // Cancels the pending 5-second fallback so it does not reset the title a
                    // second time.
                    if (typingTimerSubscription != null && !typingTimerSubscription.isUnsubscribed()) {
                        typingTimerSubscription.unsubscribe();
                    }
                }
            });
        }
    }

    @Override
    public void onMessageAdded(ResponseDirectMessage message) {
        if (isLive()) {
            // A new partner message ends any typing indicator. The list jumps to the newest
            // message only when shouldChatScroll allows; otherwise unreadCount grows and the
            // floating button state is updated.
            recyclerView.post(() -> {
                onTypingStop(null);
                adapter.insertFirstMessage(message);
                // scroll to last position if the user wasn't scrolling, otherwise show fab
                if (shouldChatScroll()) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    unreadCount++;
                    updateFabState(llm.findFirstVisibleItemPosition());
                }
                adapter.updateVisibleItems(llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition());
                // update swipe refresh state
                updateSRLState();
            });
        }
    }

    @Override
    public void onMessageReceiptStatusChanged(String messageId, int state) {
        if (isLive()) {
            runOnUiThread(() -> adapter.updateMessageStatus(messageId, state));
        }
    }

    @Override
    public void onMessageFailed(String messageId) {
        if (isLive()) {
            runOnUiThread(() -> {
                // setMessageAsFailed returns false when no message with this id is in the list, as
                // while a sent message still has its temporary UUID; the id is kept so
                // handleSendMessageResponse can mark it failed later.
                if (!adapter.setMessageAsFailed(messageId)) {
                    failedMessages.add(messageId);
                }
            });
        }
    }

    @Override
    public void onResendClicked(ResponseDirectMessage message) {
        resendMessage(message);
    }
}
