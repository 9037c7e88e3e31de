/*
 * Runs a chat screen that loads one conversation's messages page by page into a reversed list,
 * keeps a draft per conversation, and lets the user attach one cropped image before sending.
 * Subclasses supply the conversation id, the page source keyed by a page id, the adapter, toolbar
 * setup, visibility handling and the actual send. onCreate fetches the first page with a null page
 * id, and the endless-scroll listener asks for later pages with the id of the last item of the
 * previous page. The attachment paths, unread count and error dialog are shared state used by the
 * send, button-state and dialog helpers.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.imageuploader.ImageUploader;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.UPBasePhotoPickerActivity;
import com.talnodex.geekchat.core.ui.chat.adapters.BaseChatAdapter;
import com.talnodex.geekchat.core.ui.chat.interfaces.Messageable;
import com.talnodex.geekchat.core.ui.widget.ClearableEditText;
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll;
import com.talnodex.geekchat.core.ui.widget.VisibilityTrackingEndlessScroll;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ImageUtils;
import com.talnodex.geekchat.core.utils.StorageUtils;
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Single;

/**
 * E is the message type held by adapter A, and its getId value serves as the page id for the next
 * fetch.
 */
public abstract class BaseChatActivity<E extends Messageable, T, A extends BaseChatAdapter<E, ? extends RecyclerView.ViewHolder>> extends UPBasePhotoPickerActivity {

    @BindView(R.id.chat_toolbar) protected Toolbar toolbar;
    @BindView(R.id.chat_recycler_view) protected RecyclerView recyclerView;
    @BindView(R.id.chat_send_container) protected LinearLayout sendLayout;
    @BindView(R.id.chat_silenced_container) protected LinearLayout silencedLayout;
    @BindView(R.id.chat_message_edit_text) protected ClearableEditText messageEditText;
    @BindView(R.id.chat_srl) protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.chat_button_send) protected Button sendButton;
    @BindView(R.id.chat_dummy_view) protected View dummyView;
    @BindView(R.id.chat_pick_image_button) protected ImageButton imagePickButton;
    @BindView(R.id.chat_unread_fab) protected ImageButton unreadFab;
    @BindView(R.id.chat_unread_fab_count) protected TextView fabUnreadCount;

    /**
     * Created once in initChatRecyclerView. Because the layout is reversed, position 0 is drawn at
     * the bottom of the screen.
     */
    protected A adapter;
    protected List<String> blockedMessages = new ArrayList<>();
    protected List<String> failedMessages = new ArrayList<>();
    private PidEndlessScroll endlessScroll;
    /**
     * Set from the crop result and cleared to null by removeAttachedImage. A non-null value is
     * what makes the pick button offer replace or remove.
     */
    private String attachedImagePath;
    /**
     * Always set and cleared together with attachedImagePath. When it is null the pick button
     * shows the plus icon.
     */
    private String attachedImageThumbPath;
    protected LinearLayoutManager llm;
    protected AlertDialog errorDialog;
    /**
     * Number shown on the unread badge. updateFabState only ever lowers it, down to the position
     * it is given.
     */
    protected int unreadCount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }

    @OnClick(R.id.chat_unread_fab)
    protected void onUnreadFabClick() {
        // Position 0 is the bottom item of the reversed list. Passing 0 hides the button and
        // lowers any positive unread count to 0.
        recyclerView.smoothScrollToPosition(0);
        updateFabState(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMessageEditText();
        initSRL();
        // This must run before fetchMessages below, because the fetch callbacks use adapter and
        // endlessScroll.
        initChatRecyclerView();
        initToolbar();
        initEditText();
        updateViewState();
        // A null page id requests the first page.
        fetchMessages(getMessagesObservable(null));
    }

    private void initEditText() {
        // Guest users cannot type: focusing the field hides the keyboard and shows the guest
        // warning instead.
        messageEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && isGuestUser()) {
                hideKeyboard(dummyView);
                showGuestUserWarningDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        restoreLastMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveLastMessage();
    }

    private void restoreLastMessage() {
        String lastMessageText = appPreferences.getLastMessageText(getConversationId());
        // An empty or missing draft leaves the field as it is rather than clearing it.
        if (!TextUtils.isEmpty(lastMessageText)) {
            messageEditText.setText(lastMessageText);
        }
    }

    private void saveLastMessage() {
        // Saves the trimmed text under this conversation's id, including an empty string when the
        // field is blank.
        appPreferences.saveLastMessageText(messageEditText.getText().toString().trim(),
                                           getConversationId());
    }

    @Override
    protected void onImagePicked(@NonNull String path) {
        // The picked path is not used here. The cropper is started instead, and its result comes
        // back in onActivityResult.
        startImageCropperScreenFree();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                final CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                attachedImagePath = cropResult.getUri().getPath();
                // The thumbnail is built before the emptiness check below, so it is derived from
                // whatever path the cropper returned.
                attachedImageThumbPath = getImageThumbPath(attachedImagePath);
                if (!TextUtils.isEmpty(attachedImagePath)) {
                    updateImagePickButtonState();
                    updateSendButtonState();
                }
            }
        }
    }

    protected void showBlockedDialog() {
        dismissErrorDialog();
        errorDialog = DialogFactory.getInfoDialog(this, R.string.talkchain_blocked_from_group).show();
    }

    protected void showGeneralErrorDialog() {
        dismissErrorDialog();
        errorDialog = DialogFactory.getInfoDialog(this, R.string.warning_msg_general_error).show();
    }

    protected void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @OnClick(R.id.chat_pick_image_button)
    protected void onPickImageClick() {
        if (isGuestUser()) {
            showGuestUserWarningDialog();
        } else {
            // With an image already attached, the menu item at index 0 replaces it and index 1
            // removes it. Any other index does nothing.
            if (attachedImagePath != null) {
                new AlertDialog.Builder(this, R.style.TalkChainUP_DialogStyle)
                        .setTitle(R.string.talkchain_chat_image_pick_select_option)
                        .setItems(
                                getResources().getStringArray(R.array.talkchain_chat_image_pick_action_menu_items),
                                (dialog, which) -> {
                                    switch (which) {
                                        case 0:
                                            startImagePickerScreen();
                                            break;
                                        case 1:
                                            removeAttachedImage();
                                            break;
                                    }
                                }
                        ).show();
            } else {
                startImagePickerScreen();
            }
        }
    }

    @Nullable
    protected E getLastMessage() {
        // Returns item 0, the bottom of the reversed list, or null when there is no adapter or it
        // is empty.
        E result = null;
        if (adapter != null && adapter.getItemCount() > 0) {
            result = adapter.getItem(0);
        }
        return result;
    }

    protected void updateSRLState() {
        if (isCreated() && isLive()) {
            // Pull-to-refresh is enabled only while the list is empty, so it acts as a retry for
            // an empty screen. It is skipped unless the activity is created and live.
            swipeRefreshLayout.setEnabled(adapter.getItemCount() <= 0);
        }
    }

    @OnTextChanged(R.id.chat_message_edit_text)
    protected void onMessageTextChanged() {
        updateSendButtonState();
    }

    @OnClick(R.id.chat_button_send)
    protected void onSendButtonClick() {
        final String typedText = messageEditText.getText().toString().trim();
        String stringToSend;
        // The send button is enabled only when there is text or an image, so empty text here means
        // an image-only message, which carries the fixed text below.
        if (TextUtils.isEmpty(typedText)) {
            stringToSend = "Image attachment";
        } else {
            stringToSend = typedText;
        }
        // Uses the stored main user, and if that fails it falls back to fetching the user through
        // authManager.
        Single<ResponseMainUser> mainUserSingle = appPreferences.getMainUserSingle()
                .onErrorResumeNext(authManager.updateMainUser().toSingle());
        // Either path may be null when no image is attached. sendMessage receives them unchanged.
        mainUserSingle.subscribe((u) -> sendMessage(u, stringToSend, attachedImagePath, attachedImageThumbPath),
                                 this::handleAuthError);
    }

    public void handleAuthError(Throwable throwable) {
        // An HTTP 401 means the user could not be retrieved, so the session is ended. Any other
        // failure is logged and reported with a toast.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
            toast(R.string.error_retrieve_user);
            logout();
        } else {
            logger.e(TAG, throwable);
            toast(R.string.error_send_message);
        }
    }

    protected abstract void sendMessage(ResponseMainUser user, String s, String path, String tpath);

    protected void clearSendingBlock() {
        removeAttachedImage();
        // Clearing the text also fires onMessageTextChanged, which disables the send button again.
        messageEditText.setText(R.string.empty_string);
    }

    protected Observable<String> uploadAttachments(@Nullable String attachmentPath, @Nullable String attachmentThumbPath) {
        // One UUID names both files, for example "<uuid>.jpg" and "<uuid>_thumb.jpg", so the
        // thumbnail name can be derived from the image name.
        String attachmentFileName = UUID.randomUUID().toString();
        // With no attachment, the result emits a single null, so callers can chain on it the same
        // way either way.
        Observable<String> uploadProcessObservable = Observable.just(null);
        if (!TextUtils.isEmpty(attachmentPath) && !TextUtils.isEmpty(attachmentThumbPath)) {
            Observable upload = ImageUploader.getInstance().uploadAttachment(attachmentPath, attachmentFileName + ".jpg");
            Observable uploadThumb = ImageUploader.getInstance().uploadAttachment(attachmentThumbPath, attachmentFileName + "_thumb.jpg");
            String s3ImagePublicUrl = AppDelegate.getInstance().getConstants().getS3PublicUrl();
            String imageUrl = s3ImagePublicUrl + "/" + attachmentFileName + ".jpg";
            // Emits the public URL of the full image, built as the base URL, "/" and "<uuid>.jpg",
            // once both uploads have emitted. Both paths must be non-empty for any upload to
            // start.
            uploadProcessObservable = Observable.combineLatest(upload, uploadThumb, (o1, o2) -> imageUrl);
        }
        return uploadProcessObservable;
    }

    private Observable<Void> fetchMessages(Observable<List<E>> messagesObservable) {
        // doAfterTerminate turns the spinner off and marks the scroll listener as loaded after
        // both success and error, so paging is not left waiting.
        SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, true);
        compositeSubscription.add(
                messagesObservable.doAfterTerminate(() -> {
                    SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, false);
                    endlessScroll.loaded();
                    updateSRLState();
                })
                                  .subscribe(l -> {
                                      // Each page is appended, and the next page id is the id of
                                      // the last item received. An empty page yields a null id.
                                      adapter.addAll(l);
                                      endlessScroll.setNextPid(calculateNextPageId(l));
                                  }, e -> {
                                      logger.e(TAG, e);
                                      // Dialogs are shown only while the activity is started. A
                                      // 403 gets the blocked-from-group message and any other
                                      // error the general one.
                                      if (isStarted()) {
                                          if (ErrorUtils.is403Exeption(e)) {
                                              showBlockedDialog();
                                          } else {
                                              showGeneralErrorDialog();
                                          }
                                      }
                                  })
        );

        return Observable.empty();
    }

    protected abstract String getConversationId();

    protected abstract Observable<List<E>> getMessagesObservable(String pid);

    protected abstract A getRecyclerViewAdapter();

    private void initChatRecyclerView() {
        adapter = getRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The reversed layout puts position 0 at the bottom, so the newest items sit by the input
        // and older pages load as the user scrolls up.
        llm.setReverseLayout(true);
        recyclerView.setLayoutManager(llm);
        endlessScroll = new VisibilityTrackingEndlessScroll(llm, adapter) {
            @Override
            public void itemsBecameVisible(int firstCompletelyVisibleItemPosition, int firstVisibleItemPosition) {
                BaseChatActivity.this.messagesBecameVisible(firstCompletelyVisibleItemPosition, firstVisibleItemPosition);
                // The first completely visible position drives the unread badge. For example,
                // position 3 shows the button and caps the unread count at 3.
                BaseChatActivity.this.updateFabState(firstCompletelyVisibleItemPosition);
            }

            @Override
            public void onLoadMore(String pid) {
                // When offline, no fetch is started and the general error dialog is shown instead.
                if (ConnectivityUtils.isConnected(BaseChatActivity.this)) {
                    BaseChatActivity.this.fetchMessages(BaseChatActivity.this.getMessagesObservable(pid));
                } else {
                    BaseChatActivity.this.showGeneralErrorDialog();
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScroll);
    }

    protected abstract void messagesBecameVisible(int firstCompletelyVisibleItemPosition, int firstVisibleItemPosition);

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_downward);
        }
        initializeToolbar();
    }

    protected abstract void initializeToolbar();

    private void initMessageEditText() {
        messageEditText.setClearListener(() -> {
            // Text longer than the resource threshold needs confirmation before it is cleared.
            // Cancel leaves the text as it was.
            if (messageEditText.getText().length() > getResources().getInteger(
                    R.integer.chat_symbols_to_delete_message_without_warning)) {
                DialogFactory.getInfoDialog(this, R.string.talkchain_geeking_label,
                                            R.string.talkchan_chat_clear_message_text_caution,
                                            R.string.talkchain_button_yes,
                                            R.string.talkchain_button_cancel, (d, i) -> {
                            messageEditText.setText(R.string.empty_string);
                            hideKeyboard(dummyView);
                        }, (d, i) -> {
                        }
                ).show();
            } else {
                messageEditText.setText(R.string.empty_string);
                hideKeyboard(dummyView);
            }
        });
    }

    private void initSRL() {
        SwipeLayoutUtils.setColors(swipeRefreshLayout);
        // Refresh reloads from the first page, which updateSRLState allows only while the list is
        // empty.
        swipeRefreshLayout.setOnRefreshListener(() -> fetchMessages(getMessagesObservable(null)));
        swipeRefreshLayout.setEnabled(false);
    }

    @Nullable
    private String calculateNextPageId(@NonNull List<E> messageList) {
        // For a page whose last item has id "c", the next page id is "c". An empty page gives
        // null.
        return messageList.isEmpty() ? null : messageList.get(messageList.size() - 1).getId();
    }

    private String getImageThumbPath(String imagePath) {
        Bitmap bitmap = loadThumbBitmap(imagePath);
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // The same file name is used for every attachment, in the app's cache directory.
        String fileName = "attachment_thumb";
        return ImageUtils.saveBitmap(bitmap, cacheDir, fileName);
    }

    private Bitmap loadThumbBitmap(@NonNull String imagePath) {
        File currentImageFile = new File(imagePath);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions, so it allocates no pixels. They are used to
        // choose a sample size for a 100 by 100 target.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentImageFile.getAbsolutePath(), options);
        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 100, 100);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(currentImageFile.getAbsolutePath(), options);
    }

    private void removeAttachedImage() {
        attachedImagePath = null;
        attachedImageThumbPath = null;
        updateImagePickButtonState();
        updateSendButtonState();
    }

    private void updateViewState() {
        updateSendButtonState();
        updateImagePickButtonState();
    }

    protected void updateFabState(int n) {
        // The count only goes down. For example, an unread count of 5 with n = 2 becomes 2, and
        // with n = 7 it stays 5.
        if (unreadCount > n) unreadCount = n;
        // The bound views are null after unbinding, so late scroll callbacks stop here.
        if (fabUnreadCount == null || unreadFab == null) return;
        if (n > 0) {
            unreadFab.setVisibility(View.VISIBLE);
        } else {
            unreadFab.setVisibility(View.GONE);
        }
        // Counts above 99 show the limit label instead of the number. For example, 120 shows the
        // label and 42 shows "42".
        fabUnreadCount.setText(unreadCount <= 99 ? String.valueOf(unreadCount) : getString(R.string.chat_unread_limit_label));
        if (unreadCount > 0) fabUnreadCount.setVisibility(View.VISIBLE);
        else fabUnreadCount.setVisibility(View.GONE);
    }

    private void updateSendButtonState() {
        // The button is disabled only when the trimmed text and the image path are both empty. Its
        // background alpha comes from resources, half or fully opaque.
        if (TextUtils.isEmpty(messageEditText.getText().toString().trim()) &&
                TextUtils.isEmpty(attachedImagePath)) {
            sendButton.setEnabled(false);
            sendButton.getBackground().setAlpha(
                    getResources().getInteger(R.integer.image_alpha_half_transparent));
        } else {
            sendButton.setEnabled(true);
            sendButton.getBackground().setAlpha(
                    getResources().getInteger(R.integer.image_alpha_not_transparent));
        }
    }

    private void updateImagePickButtonState() {
        if (attachedImageThumbPath == null) {
            imagePickButton.setImageResource(R.drawable.ic_icon_plus);
        } else {
            // Decodes the saved thumbnail again, subsampled toward 100 by 100, to show it as the
            // button icon.
            imagePickButton.setImageBitmap(loadThumbBitmap(attachedImageThumbPath));
        }
    }

    protected boolean shouldChatScroll() {
        // True when position 0, the bottom item of the reversed list, is at least partly on
        // screen.
        return llm.findFirstVisibleItemPosition() == 0;
    }

}
