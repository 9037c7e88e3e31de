/*
 * RecyclerView adapter that draws the messages of one discussion group as item_message rows and
 * handles the actions on each row. onBindViewHolder fills a row from the message at its position:
 * avatar, text with a tappable sender name, relative time, role badge, send status, attachment,
 * likes and an overflow menu. Likes are applied optimistically: the local like list and the
 * LikeView change before the server call, and an error undoes both and tells
 * likeMessageFailedListener. The overflow menu shares, reports or removes a message, with report
 * and remove shown according to the current user's role in discussionGroup. setCaller must be
 * called before any sender name is tapped.
 */
package com.talnodex.geekchat.core.ui.chat.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.LikeView;
import com.talnodex.geekchat.core.ui.chat.interfaces.DiscussionCaller;
import com.talnodex.geekchat.core.ui.chat.interfaces.LikeMessageFailedListener;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.SharingUtils;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Observable;

public class DiscussionChatAdapter extends BaseChatAdapter<ResponseDiscussionMessage, DiscussionChatAdapter.ViewHolder> {

    /**
     * Group whose creator and moderator ids decide the badges and which menu items appear; its
     * name is also passed when sharing.
     */
    private ResponseFullGroup discussionGroup;
    /**
     * Receives the username tapped at the start of a message; it is used without a null check.
     */
    private DiscussionCaller caller;
    /**
     * Optional; when null, a failed like is reverted silently.
     */
    private LikeMessageFailedListener likeMessageFailedListener;

    public DiscussionChatAdapter(Context context, ResponseFullGroup discussionGroup, ResendMessageListener<ResponseDiscussionMessage> resendMessageListener) {
        super(context, resendMessageListener);
        this.discussionGroup = discussionGroup;
    }

    @Override
    public DiscussionChatAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscussionChatAdapter.ViewHolder holder, int position) {
        // Every listener set below captures this message, and each bind replaces them, so a
        // recycled row never acts on the message it showed before.
        ResponseDiscussionMessage message = list.get(position);

        ImageHelper.displayImageThumb(
                message.getCreatedBy().getId(),
                holder.avatarView
        );
        holder.avatarView.setOnClickListener(avatarView ->
                ApplicationPager.openProfile(context, message.getCreatedBy().getId())
        );

        // The sender's username becomes the tappable prefix of the message text.
        setupCallableMessageText(message.getCreatedBy().getUsername(), message.getText(), holder.messageText);
        holder.messageTime.setText(DateUtils.timeDiffBetweenNow(message.getCreateDate(), false));

        setupBadge(message, message.getCreatedBy().getBadge(), holder.senderBadgeImageView);

        setupMessageStatus(
                message.getCreatedBy().getId(),
                message.getReceiptStatus(),
                holder.messageStatusLabel,
                holder.messageProgressBar,
                holder.errorSendingContainer
        );
        setupMessageAttachment(message.getPhotoUrl(), holder.messageAttachment);

        setupMessageLike(message, holder.likeView);
        setupMessageMore(message, holder.moreView);
    }

    private void setupBadge(ResponseDiscussionMessage message, ResponseBadge badge, SimpleDraweeView badgeView) {
        // The owner is checked first, so a group creator who is also listed among the moderators
        // gets the owner icon. The moderator list is searched by user id.
        if (discussionGroup.getCreatedBy() != null && message.getCreatedBy().getId().equals(discussionGroup.getCreatedBy().getId())) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.talkchain_icon_owner);
        } else if (discussionGroup.getModerators() != null && discussionGroup.getModerators().contains(message.getCreatedBy().getId())) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setImageResource(R.drawable.talkchain_icon_deputy);
        } else {
            // Neither owner nor moderator: the sender's own badge is shown through
            // setupMessageCreatorBadge.
            setupMessageCreatorBadge(badge, badgeView);
        }
    }

    private void setupMessageLike(ResponseDiscussionMessage message, LikeView likeView) {
        // Collects the user id of every like on the message. Observable.from over a list emits
        // synchronously, so blocking for the single list result returns at once; likes by users
        // "a" and "b" give ["a", "b"].
        List<String> messageLikeIds = Observable
                .from(message.getLikes())
                .map(ResponseLike::getCreatedBy)
                .toList()
                .toBlocking()
                .single();

        String currentUserId = AppPreferences.getInstance().getMainUserId();
        final boolean liked = messageLikeIds.contains(currentUserId);

        // A row the current user already liked stays unclickable, so there is no way to unlike it.
        likeView.setUp(message.getLikes().size(), liked);
        if (!liked) {
            likeView.setClickable(true);
            likeView.setOnClickListener(v -> {
                // A tap is ignored when the current user wrote the message, and also when the
                // device is offline.
                if (!AppPreferences.getInstance().getMainUserId().equals(message.getCreatedBy().getId())){
                    if (ConnectivityUtils.isConnected(context)) {
                        ResponseLike newLike = new ResponseLike();
                        newLike.setCreatedBy(AppPreferences.getInstance().getMainUserId());
                        // The like is added locally without a server id before the request, and
                        // the view turns unclickable so a second tap cannot add a duplicate while
                        // the request is pending.
                        message.getLikes().add(newLike);
                        likeView.like();

                        likeView.setClickable(false);
                        ApiService.getInstance()
                                .likeMessage(message.getId())
                                .subscribe(interactionResponse -> {
                                    // The first like whose creator matches the responding user is
                                    // taken to be the local one and receives the server id.
                                    for (ResponseLike like : message.getLikes()) {
                                        if (like.getCreatedBy().equals(interactionResponse.getCreatedBy().getId())) {
                                            like.setId(interactionResponse.getId());
                                            break;
                                        }
                                    }
                                }, error -> {
                                    // On failure the optimistic update is undone: the local like
                                    // is removed from the likes list and the message's row is
                                    // redrawn, unchecked, clickable again and with the count
                                    // lowered by one.
                                    message.getLikes().remove(newLike);
                                    // The row is found again by its message, since its position
                                    // may have changed during the request; -1 means the message is
                                    // no longer listed, and then no row is redrawn.
                                    int index = list.indexOf(message);
                                    if (index >= 0) {
                                        notifyItemChanged(index);
                                    }
                                    if (likeMessageFailedListener != null) {
                                        likeMessageFailedListener.onLikeFailed();
                                    }
                                });
                    }
                }
            });
        } else {
            likeView.setClickable(false);
        }
    }

    private void setupMessageMore(ResponseDiscussionMessage message, ImageView moreView) {
        // Tints the more icon with the secondary colour on every bind.
        moreView.setColorFilter(ContextCompat.getColor(context, R.color.talkchain_secondary));

        moreView.setOnClickListener(v -> {
            showMessagePopupMenu(message, v);
        });
    }

    private void setupCallableMessageText(String username, String text, TextView textView) {
        setupMessageText(username, text, textView);

        // Tapping the span passes the sender's username to caller.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                caller.callUser(username);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the name in the primary colour and bold.
                ds.linkColor = ContextCompat.getColor(context, R.color.primary);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        Spannable spannable = new SpannableString(textView.getText());
        // The span covers characters 0 to username.length() of the text that setupMessageText
        // wrote; for username "bob" that is characters 0 to 2.
        spannable.setSpan(clickableSpan, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps on the TextView would never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showMessagePopupMenu(ResponseDiscussionMessage message, View view) {
        PopupMenu messageActionsPopupMenu = createMessagePopupMenu(message, view);
        messageActionsPopupMenu.show();
    }

    private PopupMenu createMessagePopupMenu(ResponseDiscussionMessage message, View anchorView) {
        PopupMenu messageActionsPopupMenu = new PopupMenu(context, anchorView);
        messageActionsPopupMenu.inflate(R.menu.chat_message_popup_menu);

        messageActionsPopupMenu.setOnMenuItemClickListener(item -> {
            // The capitalised username is used only as the sender name when sharing.
            final String firstName = StringUtils.capitalizeFirstLetter(message.getCreatedBy().getUsername());
            switch (item.getItemId()) {
                case R.id.menu_item_share_chat:
                    SharingUtils.shareChatMessageNative(
                            context,
                            firstName,
                            message.getText(),
                            discussionGroup.getName(),
                            message.getPhotoUrl()
                    );
                    break;
                case R.id.menu_item_report_message:
                    // A report changes nothing in the list; the user sees only a success or error
                    // toast.
                    ApiService.getInstance()
                            .reportMessage(message.getId())
                            .subscribe(
                                    response ->
                                            Toast.makeText(context, context.getString(R.string.talkchain_discussion_chat_message_inappropriate), Toast.LENGTH_SHORT).show(),
                                    error ->
                                            Toast.makeText(context, context.getString(R.string.talkchain_discussion_chat_message_report_error), Toast.LENGTH_SHORT).show()
                            );
                    break;
                case R.id.menu_item_remove_message:
                    ApiService.getInstance()
                            .removeMessage(message.getId())
                            .subscribe(response -> {
                                        Toast.makeText(context, context.getString(R.string.talkchain_discussion_chat_message_removed), Toast.LENGTH_SHORT).show();
                                        // The index is taken before removal so notifyItemRemoved
                                        // animates the row where the message was.
                                        int index = list.indexOf(message);
                                        list.remove(message);
                                        notifyItemRemoved(index);
                                    },
                                    error ->
                                            Toast.makeText(context, context.getString(R.string.talkchain_discussion_chat_message_remove_error), Toast.LENGTH_SHORT).show()
                            );
                    break;
            }
            // Returning true marks every menu click as handled.
            return true;
        });

        Menu menu = messageActionsPopupMenu.getMenu();
        MenuItem reportItem = menu.findItem(R.id.menu_item_report_message);
        MenuItem removeItem = menu.findItem(R.id.menu_item_remove_message);

        final ResponseMainUser mainUser = AppPreferences.getInstance().getMainUser();
        final String mainUserId = AppPreferences.getInstance().getMainUserId();

        // Report is hidden on the user's own messages. Remove is shown to the author, an admin, a
        // group moderator or the group creator. A moderator viewing someone else's message
        // therefore sees both report and remove.
        final boolean isMessageMine = mainUserId.equals(message.getCreatedBy().getId());
        final boolean isMainUserModerator = discussionGroup.getModerators() != null && discussionGroup.getModerators().contains(mainUserId);
        final boolean isMainUserCreator = discussionGroup.getCreatedBy() != null && mainUserId.equals(discussionGroup.getCreatedBy().getId());

        reportItem.setVisible(!isMessageMine);
        removeItem.setVisible(isMessageMine || mainUser.isAdmin() || isMainUserModerator || isMainUserCreator);

        return messageActionsPopupMenu;
    }

    /**
     * Adds a like to the first message with the given id and redraws that row. Nothing changes
     * when no message matches, or when the message already has a like from the same user. That
     * second case covers the user's own optimistic like arriving again as an update.
     */
    public void updateMessageLikesById(String messageId, ResponseLike newLike) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(messageId)) {
                List<ResponseLike> likes = list.get(i).getLikes();

                for (ResponseLike like : likes)
                    if (like.getCreatedBy().equals(newLike.getCreatedBy()))
                        return;

                likes.add(newLike);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setCaller(DiscussionCaller caller) {
        this.caller = caller;
    }

    public void setLikeMessageFailedListener(LikeMessageFailedListener likeMessageFailedListener) {
        this.likeMessageFailedListener = likeMessageFailedListener;
    }

    /**
     * Holds the views of one row; ButterKnife.bind fills the annotated fields from the row view in
     * the constructor.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.message_sender_avatar)
        protected SimpleDraweeView avatarView;
        @BindView(R.id.message_text)
        protected TextView messageText;
        @BindView(R.id.message_status_container)
        protected RelativeLayout messageStatusContainer;
        @BindView(R.id.message_progress_bar)
        protected ProgressBar messageProgressBar;
        @BindView(R.id.message_status_label)
        protected TextView messageStatusLabel;
        @BindView(R.id.message_sender_badge)
        protected SimpleDraweeView senderBadgeImageView;
        @BindView(R.id.message_time)
        protected TextView messageTime;
        @BindView(R.id.message_attachment)
        protected SimpleDraweeView messageAttachment;
        @BindView(R.id.message_sending_error_container)
        protected RelativeLayout errorSendingContainer;
        @BindView(R.id.message_error_resend_button)
        protected Button errorResendMessageButton;
        @BindView(R.id.message_likes)
        protected LikeView likeView;
        @BindView(R.id.message_more_button)
        protected ImageView moreView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.message_error_resend_button)
        void onResendClicked() {
            // getAdapterPosition returns -1 while the holder is detached or pending layout, and
            // the range check also rejects a position beyond the current list, so taps during
            // those moments are ignored.
            int position = getAdapterPosition();
            if (resendMessageListener != null && position >= 0 && position < getItemCount()) {
                resendMessageListener.onResendClicked(getItem(position));
            }
        }
    }
}
