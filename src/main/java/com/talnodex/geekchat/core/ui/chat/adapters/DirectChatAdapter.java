/*
 * Adapter for a direct-message conversation, built on BaseChatAdapter with ResponseDirectMessage
 * items. onCreateViewHolder inflates the shared message row layout and hides its like section.
 * onBindViewHolder then takes one message and fills the avatar, text, relative time, badge,
 * attachment and delivery status through the base class helpers. The inner view holder sends
 * resend-button taps back to the listener given to the constructor.
 */
package com.talnodex.geekchat.core.ui.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class DirectChatAdapter extends BaseChatAdapter<ResponseDirectMessage, DirectChatAdapter.ViewHolder> {

    public DirectChatAdapter(Context context, ResendMessageListener<ResponseDirectMessage> resendMessageListener) {
        super(context, resendMessageListener);
    }

    @Override
    public DirectChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView requires, since it attaches
        // rows itself.
        View mainView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(mainView);
        // The like section is hidden once per holder at creation. Nothing in this adapter shows it
        // again, so recycled rows never show likes.
        viewHolder.message_like_container.setVisibility( View.GONE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind writes every view it uses, so nothing left over from a recycled row's earlier
        // message remains visible.
        ResponseDirectMessage message = list.get(position);

        ImageHelper.displayImageThumb(message.getCreatedBy().getId(), holder.avatarView);
        // Tapping the avatar opens the sender's profile by creator id.
        holder.avatarView.setOnClickListener(v -> ApplicationPager.openProfile(context, message.getCreatedBy().getId()));

        setupMessageText(message.getCreatedBy().getUsername(), message.getText(), holder.messageText);

        // The time is shown relative to now and is recomputed only when the row is rebound, for
        // example by updateVisibleItems.
        holder.messageTime.setText(DateUtils.timeDiffBetweenNow(message.getCreateDate(), false));

        setupMessageCreatorBadge(message.getCreatedBy().getBadge(), holder.senderBadgeImageView);

        setupMessageAttachment(message.getPhotoUrl(), holder.messageAttachment);

        // The creator's id decides whether status indicators appear at all, since only the
        // signed-in user's own messages show them.
        setupMessageStatus(message.getCreatedBy().getId(), message.getReceiptStatus(),
                holder.messageStatusLabel, holder.messageProgressBar, holder.errorSendingContainer);
    }

    /**
     * This is a non-static inner class, so it can read the adapter's resendMessageListener,
     * getItem and getItemCount.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        protected TextView  messageTime;
        @BindView(R.id.message_attachment)
        protected SimpleDraweeView messageAttachment;
        @BindView(R.id.message_sending_error_container)
        protected RelativeLayout errorSendingContainer;
        @BindView(R.id.message_error_resend_button)
        protected Button errorResendMessageButton;
        @BindView(R.id.message_like_container)
        LinearLayout message_like_container;

        public ViewHolder(View mainView) {
            super(mainView);
            // Fills the annotated fields from the row and attaches the resend click handler.
            ButterKnife.bind(this, mainView);
        }

        @OnClick(R.id.message_error_resend_button)
        void onResendClicked() {
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition returns a negative value when the holder has no current position,
            // for example during removal. The bounds check keeps getItem from throwing in that
            // case, and the tap is simply ignored.
            if (resendMessageListener != null && adapterPosition >= 0 && adapterPosition < getItemCount()) {
                resendMessageListener.onResendClicked(getItem(adapterPosition));
            }
        }
    }
}
