/*
 * Keeps one Socket.IO connection for chat and routes server events to whichever screen listeners
 * are registered, while saving messages and interactions through RealmManager. connect() opens the
 * socket on a single background thread, guarded by a static one-permit semaphore, and retries on
 * errors; once connected it joins every group of the logged-in user. joinGroup, leaveGroup and
 * sendTypingEvent reuse an open socket or connect first. Each incoming event goes through
 * IOCallback.on to handleEvent, whose handlers call screen listeners directly and post database
 * writes, feed updates and the unread marker to the main thread. Outgoing chat messages go over
 * ApiService, not the socket.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.realm.converters.InteractionConverter;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.model.ResponseBaseMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.ui.chat.interfaces.BaseActivityListener;
import com.talnodex.geekchat.core.ui.chat.interfaces.DirectConversationListener;
import com.talnodex.geekchat.core.ui.chat.interfaces.DiscussionChatListener;
import com.talnodex.geekchat.core.ui.chat.socketmodels.TypingEvent;
import com.talnodex.geekchat.core.ui.discussion.DiscussionInfoListener;
import com.talnodex.geekchat.core.ui.interfaces.UnreadActivitiesListener;
import com.talnodex.geekchat.core.ui.myactivity.exceptions.UnknownInteractionTypeException;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedInterface;
import com.talnodex.geekchat.core.ui.profile.UserProfileListener;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.RetryWithDelay;
import com.talnodex.geekchat.core.utils.SocketJsonUtils;
import com.talnodex.geekchat.core.utils.logs.L;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class ChatManager {

    public static final String TAG = ChatManager.class.getSimpleName();

    private static final String EVENT_START_TYPING = "typing:start";
    private static final String EVENT_DIRECT_MESSAGE = "direct";
    private static final String EVENT_DISCUSSION_MESSAGE = "message";
    private static final String EVENT_STOP_TYPING = "typing:stop";
    private static final String EVENT_DIRECT_MESSAGE_FAILED = "directmessage:failed";
    private static final String EVENT_DISCUSSION_MESSAGE_FAILED = "message:failed";
    private static final String EVENT_RECEIPT = "receipt";
    private static final String EVENT_UPGRADE = "upgrade";
    private static final String EVENT_BLOCKED = "blocked";
    private static final String EVENT_SILENCES = "silenced";
    private static final String EVENT_LIKE = "like";


    private static final String EVENT_COMMENT = "comment";
    private static final String EVENT_MENTION = "mention";
    private static final String EVENT_FOLLOW = "follow";
    private static final String EVENT_MATCH_RESPONSE = "MatchResponse";
    private static final String EVENT_GROUP_LIKE = "grouplike";

    private static final String EVENT_GROUP_INVITE = "GroupInvite";
    private static final String EVENT_NEW_FRIEND_GROUP = "NewFriendGroup";
    private static final String EVENT_DAILY_SESSION = "DailySession";
    private static final String EVENT_NEW_FRIEND_POST = "NewFriendPost";
    private static final String EVENT_USER_SCORE_REWARD = "UserScoreReward";


    /**
     * Read once, when the class is initialised; connect() parses it into the URL passed to
     * SocketIO.connect.
     */
    private static final String HOST = AppDelegate.getInstance().getConstants().getApiSocketHost();
    /**
     * Formatted in connect() with the device id for %s and AppUtils.getVersion() for %d, so
     * getVersion must return an integral type. For example, device "abc" and version 12 give
     * "&device_id=abc&device_version=12&community_id=" followed by the community id fixed at class
     * load.
     */
    private static final String QUERY_FORMAT = "&device_id=%s&device_version=%d&community_id="+ AppDelegate.getInstance().getConstants().getCommunityId();
    /**
     * Sent as the group type in every typing event; emitTypingEvent never uses another value.
     */
    private static final int GROUP_TYPE_CONVERSATION = 1;
    /**
     * Set only by getInstance, which calls the constructor itself, so it is a separate object from
     * any instance the injection component supplies.
     */
    private static ChatManager INSTANCE;
    private static final Object LOCK = new Object();
    /**
     * Static, so one permit is shared by every ChatManager instance. connect() takes it before
     * checking or creating the socket, and onConnect, onError or the already-connected branch
     * gives it back, so only one connection attempt runs at a time.
     */
    private static Semaphore semaphore = new Semaphore(1);
    private SocketIO socket;

    private DirectConversationListener directChatListener;
    /**
     * Compared with the other user's id in incoming direct-message and typing events, so it holds
     * that user's id rather than a separate conversation key.
     */
    private String currentConversationId;
    /**
     * Compared with the group id of incoming discussion messages; only a match reaches
     * discussionChatListener.onMessageAdded.
     */
    private String currentGroupId;

    private DiscussionChatListener discussionChatListener;
    private UserProfileListener userProfileListener;

    private DiscussionInfoListener discussionInfoListener;

    private MyFeedInterface myFeedInterface;

    @Inject protected Logger logger;
    @Inject protected AppPreferences appPreferences;
    @Inject protected Gson gson;
    @Inject protected RealmManager realmManager;

    /**
     * One thread runs every connect subscription. A second connect blocks that thread in
     * semaphore.acquire until the first attempt's onConnect or onError releases the permit, then
     * finds the socket connected and emits at once.
     */
    private final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    @Inject protected ApiService apiService;
    private BaseActivityListener baseActivityListener;

    private Handler mainLooperHandler;

    @Inject
    public ChatManager() {
        // Fills the @Inject fields from the application component here, so logger, appPreferences
        // and the rest are usable even when the object comes from getInstance rather than from
        // Dagger.
        GeekingApplication.getAppComponent().inject(this);
        mainLooperHandler = new Handler(Looper.getMainLooper());
        // Set before any socket opens, so lookups made by the socket library prefer IPv4
        // addresses.
        System.setProperty("java.net.preferIPv4Stack" , "true");
        try {
            // A failure only logs the error; construction continues and SocketIO keeps whatever
            // SSL factory it had.
            SocketIO.setDefaultSSLSocketFactory(SSLContext.getDefault());
        } catch (NoSuchAlgorithmException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Double-checked creation: the outer null check skips locking once INSTANCE is set, and the
     * inner check under LOCK stops two threads that both saw null from each creating an instance.
     */
    public static ChatManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new ChatManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setUnreadActivitiesListener(UnreadActivitiesListener unreadActivitiesListener) {
        this.unreadActivitiesListener = unreadActivitiesListener;
    }

    private UnreadActivitiesListener unreadActivitiesListener;

    /**
     * Pairs the listener with the id of the other user; removeDirectConversationChatListener
     * clears both together, so the handlers never see one without the other.
     */
    public void setDirectConversationListener(DirectConversationListener directChatListener, String currentConversationId) {
        this.directChatListener = directChatListener;
        this.currentConversationId = currentConversationId;
    }

    public void removeDirectConversationChatListener() {
        this.directChatListener = null;
        this.currentConversationId = null;
    }

    public void setDiscussionChatListener(DiscussionChatListener discussionChatListener, String currentGroupId) {
        this.discussionChatListener = discussionChatListener;
        this.currentGroupId = currentGroupId;
    }

    public void removeDiscussionChatListener() {
        this.discussionChatListener = null;
        this.currentGroupId = null;
    }

    public void setUserProfileListener(UserProfileListener userProfileListener) {
        this.userProfileListener = userProfileListener;
    }

    public void setDiscussionInfoListener(DiscussionInfoListener discussionInfoListener) {
        this.discussionInfoListener = discussionInfoListener;
    }

    public BaseActivityListener getBaseActivityListener() {
        return baseActivityListener;
    }

    public void setBaseActivityListener(BaseActivityListener baseActivityListener) {
        this.baseActivityListener = baseActivityListener;
    }

    public void setMyFeedListener(MyFeedInterface myFeedInterface) {
        this.myFeedInterface  = myFeedInterface;
    }

    public void removeMyFeedListener() {
        myFeedInterface = null;
    }

    /**
     * The returned Observable emits a single null when the socket is ready and never calls
     * onCompleted. Nothing connects until it is subscribed, and each subscription runs the
     * OnSubscribe block on the single-thread scheduler.
     */
    public Observable<Void> connect() {
        logger.d(TAG, "call connect Thread : " + Thread.currentThread().getName());
        return Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        try {
                            // Blocks the scheduler thread while another attempt holds the permit.
                            // If the wait is interrupted, the code still goes on without the
                            // permit.
                            semaphore.acquire();
                            logger.d(TAG, "connect: thread has access");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            logger.e(TAG, e);
                        }
                        // When an earlier attempt finished while this one waited, the permit is
                        // handed straight back and subscribers are told to continue without
                        // opening a second socket.
                        if (socket != null && socket.isConnected()) {
                            logger.d(TAG, "already connected");
                            releaseSemaphore();
                            subscriber.onNext(null);
                        } else {
                            // A fresh SocketIO replaces any earlier object in the field, so a
                            // retry never reuses the socket whose connect failed.
                            socket = new SocketIO();


                            // The query depends on the stored main-user device, so connect()
                            // assumes one is saved in preferences.
                            final String query = String.format(QUERY_FORMAT, appPreferences.getMainUserDevice().getId(), AppUtils.getVersion());
                            socket.setQueryString(query);

                            URL url = null;
                            try {
                                // If HOST is not a valid URL, url stays null and is still passed
                                // to socket.connect.
                                url = new URL(HOST);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            logger.d(TAG,"try to connect Thread : " + Thread.currentThread().getName());
                            socket.connect(url, new IOCallback() {
                                @Override
                                public void onDisconnect() {
                                    // Only logs. The socket field stays set, and the next
                                    // getSocketConnection call sees isConnected false and starts a
                                    // new connect().
                                    logger.d(TAG, "onDisconnect");

                                }

                                @Override
                                public void onConnect() {
                                    logger.d(TAG, " onConnect Thread : " + Thread.currentThread().getName());
                                    // The permit is released before onNext, so any connect()
                                    // waiting in acquire can continue while listenAllUserGroups
                                    // sends its join events.
                                    releaseSemaphore();
                                    subscriber.onNext(null);
                                    // Runs on the socket library's callback thread with the socket
                                    // already connected, so each joinGroup inside takes the
                                    // Observable.just path and emits at once on this thread.
                                    listenAllUserGroups();
                                }

                                @Override
                                public void onMessage(String s, IOAcknowledge ack) {
                                    logger.d(TAG, " onMessage");
                                }

                                @Override
                                public void onMessage(JsonElement json, IOAcknowledge ack) {
                                    logger.d(TAG, "onMessage");
                                }

                                @Override
                                public void on(String event, IOAcknowledge ack, JsonElement... args) {
                                    logger.d(TAG, "event : " + event);

                                    JsonObject object = null;

                                    // With no arguments the payload stays null; handlers that read
                                    // fields from it expect it non-null, and only upgrade, blocked
                                    // and silenced ignore it. getAsJsonObject throws if the first
                                    // argument is not a JSON object.
                                    if (args != null && args.length > 0) {
                                        object = args[0].getAsJsonObject();
                                        logger.d(TAG, "on: " + event + ": " + object.toString());
                                    }

                                    handleEvent(event, object);
                                }

                                @Override
                                public void onError(SocketIOException socketIOException) {
                                    logger.e(TAG, socketIOException);
                                    // Tears down the failed socket before the error reaches
                                    // retryWhen, which may then resubscribe and build a new
                                    // SocketIO.
                                    disconnect();
                                    logger.d(TAG, "onError: ");
                                    releaseSemaphore();
                                    subscriber.onError(socketIOException);
                                    socketIOException.printStackTrace();
                                }
                            });
                        }
                    }
                })
                .retryWhen(new RetryWithDelay(20, 1000))
                .onErrorResumeNext(throwable -> {
                    logger.e(TAG, throwable);
                    return connect();
                })
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Errors are only logged; the caller gets no result and cannot tell whether the join event
     * went out.
     */
    public void joinGroup(final ResponseGroup group) {
        getSocketConnection()
                .subscribe(aVoid -> {
                    logger.d(TAG, "connected -> emit event join group Thread :" + Thread.currentThread().getName());
                    emitJoinGroupEvent(group.getId(), group.getName());
                }, throwable -> logger.e(TAG, throwable));
    }

    public void leaveGroup(final ResponseGroup group) {
        getSocketConnection()
                .subscribe(aVoid -> {
                    logger.d(TAG, "connected -> emit event leave group Thread : " + Thread.currentThread().getName());
                    emitLeaveGroupEvent(group.getId(), group.getName());
                }, throwable -> logger.e(TAG, throwable));
    }


    /**
     * isTyping picks the start or stop event; conversationId goes into the payload unchanged.
     */
    public void sendTypingEvent(final boolean isTyping, final String conversationId) {
        getSocketConnection()
                .subscribe(aVoid -> {
                    logger.d(TAG, "connected -> emit event typing Thread : " + Thread.currentThread().getName());
                    emitTypingEvent(isTyping, conversationId);
                }, throwable -> logger.e(TAG, throwable));
    }

    /**
     * Sent over REST, not the socket; the server's reply reaches this client separately as a
     * socket "direct" event.
     */
    public Observable<ResponseBaseMessage> sendDirectMessage(final @NonNull String conversationId, final @NonNull String text, final @Nullable String attachmentUri) {
        return apiService.sendDirectMessage(conversationId, text, attachmentUri);
    }

    public Observable<ResponseBaseMessage> sendDiscussionMessage(final @NonNull String discussionId, final @NonNull String text, final @Nullable String attachmentUri) {
        return apiService.sendDiscussionMessage(discussionId, text, attachmentUri);
    }

    /**
     * When connected, Observable.just emits synchronously on the caller's thread. Otherwise
     * connect() runs on the background scheduler and emits on the main thread, so the thread an
     * emit call runs on depends on the connection state.
     */
    private Observable<Void> getSocketConnection() {
        if (socket != null && socket.isConnected()) {
            return Observable.just(null);
        } else {
            logger.d(TAG, "ChatManager.connect() call Thread : " + Thread.currentThread().getName());
            return connect();
        }
    }

    final void listenAllUserGroups() {
        // пользователь изначально подключается ко всем своим дискуссиям
        ResponseMainUser mainUser = appPreferences.getMainUser();


        // если пользователь находится в чате
        if (discussionChatListener != null) {
            // For example, with the user in groups A and B: an open discussion C leads to joins
            // for A, B and C, while an open discussion B joins only A and B.
            ResponseGroup currentDiscussion = discussionChatListener.getCurrentDiscussion();
            //истинное значение означает, что нужно подключится дополнительно
            // к текущей дискуссии
            boolean joinNewDiscussion = currentDiscussion != null;

            // Assumes a main user is saved in preferences and that every group id is non-null,
            // since equals is called on it.
            for (ResponseGroup group : mainUser.getGroups()) {
                joinGroup(group);
                // если текущий диалог уже был в числе моих - не нужно присоединяться дополнительно
                if (currentDiscussion != null && group.getId().equals(currentDiscussion.getId())) {
                    joinNewDiscussion = false;
                }
            }

            if (joinNewDiscussion) {
                // подключаемся к текущей комнате
                joinGroup(currentDiscussion);
            }

        } else {
            // если нет, то подключаемся только к дискуссиям
            for (ResponseGroup group : mainUser.getGroups()) {
                joinGroup(group);
            }

        }

    }

    private void emitTypingEvent(boolean isTyping, String conversationId) {
        JsonObject eventJson = SocketJsonUtils.getTypingEventJson(appPreferences.getMainUserId(), appPreferences.getMainUsername(), conversationId, GROUP_TYPE_CONVERSATION);
        String event = isTyping ? EVENT_START_TYPING : EVENT_STOP_TYPING;
        // Uses the socket field directly, so it must only run after getSocketConnection has
        // emitted.
        socket.emit(event, eventJson);
    }

    private void emitJoinGroupEvent(String groupId, String groupName) {
        JsonObject joinGroupJson = SocketJsonUtils.getGroupEventJson(groupId, groupName);
        // Payload holds only the group id and name; emitLeaveGroupEvent builds the same shape for
        // the leave event.
        socket.emit(EVENT_JOIN_GROUP, joinGroupJson);
        logger.d(TAG, "emitJoinGroupEvent");
    }

    private void emitLeaveGroupEvent(String groupId, String groupName) {
        JsonObject joinGroupJson = SocketJsonUtils.getGroupEventJson(groupId, groupName);
        socket.emit(EVENT_LEAVE_GROUP, joinGroupJson);
        logger.d(TAG, "emitLeaveGroupEvent");

    }

    public void disconnect() {
        logger.d(TAG, "Disconnect");
        // The socket object is kept after disconnecting; getSocketConnection detects the closed
        // socket through isConnected and reconnects.
        if (socket != null && socket.isConnected()) socket.disconnect();
    }

    private static final String EVENT_JOIN_GROUP = "join:group";
    private static final String EVENT_LEAVE_GROUP = "leave:group";

    private void onTypingStartEvent(JsonObject object) {
        // The listener and conversation id are copied into locals so the check and the call use
        // the same pair even if the UI removes the listener between them.
        TypingEvent directMessage = gson.fromJson(object, TypingEvent.class);

        DirectConversationListener listener = directChatListener;
        String conversationId = currentConversationId;
        // Forwarded only when the typing user is the other party of the open conversation; typing
        // in any other conversation is dropped.
        if (listener != null && conversationId != null && conversationId.equals(directMessage.getUser().getId())) {
            listener.onTypingStart(directMessage);
        }
        logger.d(TAG, "onTypingStartEvent");
    }

    private void onTypingStopEvent(JsonObject object) {

        TypingEvent directMessage = gson.fromJson(object, TypingEvent.class);

        DirectConversationListener listener = directChatListener;
        String conversationId = currentConversationId;
        if (listener != null && conversationId != null && conversationId.equals(directMessage.getUser().getId())) {
            listener.onTypingStop(directMessage);
        }
        logger.d(TAG, "onTypingStopEvent");

    }

    private void onDirectMessageReceived(JsonObject object) {
        final ResponseDirectMessage message = gson.fromJson(object, ResponseDirectMessage.class);

        logger.d("MESSAGE", "socket directMessage response time :" + System.nanoTime());


        // Picks the other party of the conversation. For main user U, a message created by U for V
        // gives V, and a message created by V also gives V.
        final ResponseUserProfile conversationEntity = appPreferences.getMainUserId().equals(message.getCreatedBy().getId())? message.getRecipient() : message.getCreatedBy();

        // прикладной слушатель
        DirectConversationListener listener = directChatListener;
        String conversationId = currentConversationId;
        // Messages the main user sent are never passed to onMessageAdded, and others reach it only
        // when their sender is the open conversation's other user. The call runs on the socket
        // callback thread.
        if (listener != null && conversationId != null && !appPreferences.getMainUserId().equals(message.getCreatedBy().getId())) {
            if (conversationId.equals(message.getCreatedBy().getId())) listener.onMessageAdded(message);
        }


        // Realm and listener work is moved to the main thread. The conversation's last message is
        // stored before the feed refreshes it by id, so the feed reads the updated row.
        mainLooperHandler.post(() -> {
            realmManager.updateConversationLastMessage(conversationEntity, message);
            if (myFeedInterface != null) {
                myFeedInterface.insertOrUpdateConversation(conversationEntity.getId());
            }
            if (userProfileListener != null) {
                userProfileListener.onMessageReceived(message);
            }
            updateUnreadActivities();
        });

    }

    private void onDirectMessageFailed(JsonObject object) {
        DirectConversationListener listener = directChatListener;
        if (listener != null) {
            // Reads the "_id" member as a string; a payload without it throws.
            String messageId = object.get("_id").getAsString();
            listener.onMessageFailed(messageId);
        }
    }

    private void onDiscussionMessageFailed(JsonObject object) {
        if (discussionChatListener != null) {
            String messageId = object.get("_id").getAsString();
            discussionChatListener.onMessageFailed(messageId);
        }
    }

    private void onDiscussionMessageReceived(JsonObject object) {
        final ResponseDiscussionMessage message = gson.fromJson(object, ResponseDiscussionMessage.class);

        logger.d("MESSAGE", "socket discussionMessage response time :" + System.nanoTime());

        // прикладной слушатель
        if (discussionChatListener != null && !appPreferences.getMainUserId().equals(message.getCreatedBy().getId())) {
            // Own messages are skipped, as are messages for any group other than currentGroupId.
            if (message.getGroup().getId().equals(currentGroupId)) discussionChatListener.onMessageAdded(message);
        }

        // Database and feed updates happen only for groups in the user's saved group ids;
        // discussionInfoListener is told about every discussion message regardless of membership.
        mainLooperHandler.post(() -> {
            if (appPreferences.getMainUser() != null) {
                // если пользователь залогинен
                if (appPreferences.getUserGroupsIds().contains(message.getGroup().getId())) {
                    // и если группа принадлежит пользователю

                    // обновляем запись дискуссии в realm
                    realmManager.updateGroupLastMessage(message);

                    // обновляем запись дискуссии на экране в my feed
                    if (myFeedInterface != null)
                        myFeedInterface.insertOrUpdateGroup(realmManager.getGroupById(message.getGroup().getId()));

                    // обновляем количество новых активностей
                    updateUnreadActivities();
                }
            }


            // если дискуссия открыта в чате
            if (discussionInfoListener != null) {
                discussionInfoListener.onMessageReceived(message);
            }
        });
    }

    private void onLikeEvent(JsonObject object) {

        ResponseInteraction interaction = gson.fromJson(object, ResponseInteraction.class);


        // прикладной слушатель
        if (discussionChatListener != null) {
            // Built from the interaction's id and creator id and sent for the liked message
            // without checking currentGroupId, so an open discussion gets likes for any message
            // id.
            ResponseLike userResponse = new ResponseLike(interaction.getId(), interaction.getCreatedBy().getId());

            discussionChatListener.onMessageLikesChanged(interaction.getMessage().getId(), userResponse);
        }

        mainLooperHandler.post(() -> {
            // напрямую перехватываем и сохраняем в бд
            realmManager.insertOrUpdateInteraction(InteractionConverter.fromResponseInteraction(interaction));
            // если на экране открыта вкладка my feed - добавляем
            if (myFeedInterface != null)
                myFeedInterface.insertInteraction(InteractionConverter.fromResponseInteraction(interaction));
            // обновляем количество не прочитанных активностей
            updateUnreadActivities();
        });

    }

    private void updateUnreadActivities() {
        // The marker refresh is asked of the listener only; no count is computed here.
        if (unreadActivitiesListener != null) unreadActivitiesListener.updateUnreadMarker();
    }

    private void onInteractionEvent(JsonObject object) {
        ResponseInteraction interaction = gson.fromJson(object, ResponseInteraction.class);

        logger.d(TAG, "onInteractionEvent: " + interaction.getType());

        // Converted and marked unchecked once, and the same object is both stored and passed to
        // the feed, so both see the unchecked flag.
        DBInteraction dbInteraction = InteractionConverter.fromResponseInteraction(interaction);
        dbInteraction.setChecked(false);
        mainLooperHandler.post(() -> {
            realmManager.insertOrUpdateInteraction(dbInteraction);
            if (myFeedInterface != null) myFeedInterface.insertInteraction(dbInteraction);
            updateUnreadActivities();
        });

    }

    private void onUpgradeEvent() {
        if (baseActivityListener != null) baseActivityListener.onUpgradeNeeded();
    }

    private void onReceiptEvent(JsonObject object) {
        // Only the id and receipt status are read from the parsed message; the listener is called
        // on the socket callback thread without comparing the conversation id.
        final ResponseDirectMessage message = gson.fromJson(object, ResponseDirectMessage.class);
        DirectConversationListener listener = directChatListener;
        if (listener != null) {
            listener.onMessageReceiptStatusChanged(message.getId(), message.getReceiptStatus());
        }
    }

    private void onBlockedEvent() {
        if (baseActivityListener != null) baseActivityListener.onUserBlocked();
    }

    private void onSilencedEvent() {
        if (baseActivityListener != null) baseActivityListener.onUserSilenced();
    }

    /**
     * The switch matches exact event names, case included. Handlers that call listeners directly
     * run on the socket callback thread, and only their posted blocks reach the main thread.
     */
    final void handleEvent(String event, JsonObject jsonObject) {
        switch (event) {
            case EVENT_START_TYPING:
                onTypingStartEvent(jsonObject);
                break;

            case EVENT_STOP_TYPING:
                onTypingStopEvent(jsonObject);
                break;

            case EVENT_LIKE:
                onLikeEvent(jsonObject);
                break;

            case EVENT_DISCUSSION_MESSAGE_FAILED:
                onDiscussionMessageFailed(jsonObject);
                break;
            case EVENT_DIRECT_MESSAGE_FAILED:
                onDirectMessageFailed(jsonObject);
                break;
            case EVENT_DISCUSSION_MESSAGE:
                onDiscussionMessageReceived(jsonObject);
                break;
            case EVENT_DIRECT_MESSAGE:
                onDirectMessageReceived(jsonObject);
                break;
            case EVENT_RECEIPT:
                onReceiptEvent(jsonObject);
                break;
            case EVENT_UPGRADE:
                onUpgradeEvent();
                break;
            case EVENT_BLOCKED:
                onBlockedEvent();
                break;
            case EVENT_SILENCES:
                onSilencedEvent();
                break;

            // All ten of these events are treated alike: each is stored and shown as an unchecked
            // interaction.
            case EVENT_MENTION:
            case EVENT_COMMENT:
            case EVENT_GROUP_LIKE:
            case EVENT_FOLLOW:
            case EVENT_MATCH_RESPONSE:
            case EVENT_GROUP_INVITE:
            case EVENT_NEW_FRIEND_GROUP:
            case EVENT_DAILY_SESSION:
            case EVENT_NEW_FRIEND_POST:
            case EVENT_USER_SCORE_REWARD:
                onInteractionEvent(jsonObject);
                break;

            default:
                // Unknown events are only logged; nothing is thrown back to the socket.
                logger.e(TAG, new UnknownInteractionTypeException(event));
                break;
        }
    }

    final void releaseSemaphore() {
        // Releases only when no permit is free, so the count never goes above one even when more
        // than one callback calls this for the same attempt.
        if (semaphore.availablePermits() < 1) {
            semaphore.release();
        }
    }


}
