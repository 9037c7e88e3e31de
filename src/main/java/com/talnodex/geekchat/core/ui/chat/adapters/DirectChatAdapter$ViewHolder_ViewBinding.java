/*
 * Connects a DirectChatAdapter.ViewHolder to the views of one inflated message row. The
 * constructor looks up every required view by id in the row, stores it in the holder's fields and
 * wires the resend button to the holder's onResendClicked. unbind reverses this by clearing those
 * fields and removing the click listener. It can run only once per binding.
 */
package com.talnodex.geekchat.core.ui.chat.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DirectChatAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. It is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private DirectChatAdapter.ViewHolder target;

    /**
     * Kept only so that unbind can detach the click listener from the resend button.
     */
    private View errorResendMessageView;

    @UiThread
    public DirectChatAdapter$ViewHolder_ViewBinding(final DirectChatAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the row layout has no view with that id or if the view
        // has the wrong type, so a layout change shows up the moment a holder is created.
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.message_sender_avatar, "field 'avatarView'", SimpleDraweeView.class);
        target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
        target.messageStatusContainer = Utils.findRequiredViewAsType(source, R.id.message_status_container, "field 'messageStatusContainer'", RelativeLayout.class);
        target.messageProgressBar = Utils.findRequiredViewAsType(source, R.id.message_progress_bar, "field 'messageProgressBar'", ProgressBar.class);
        target.messageStatusLabel = Utils.findRequiredViewAsType(source, R.id.message_status_label, "field 'messageStatusLabel'", TextView.class);
        target.senderBadgeImageView = Utils.findRequiredViewAsType(source, R.id.message_sender_badge, "field 'senderBadgeImageView'", SimpleDraweeView.class);
        target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
        target.messageAttachment = Utils.findRequiredViewAsType(source, R.id.message_attachment, "field 'messageAttachment'", SimpleDraweeView.class);
        target.errorSendingContainer = Utils.findRequiredViewAsType(source, R.id.message_sending_error_container, "field 'errorSendingContainer'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.message_error_resend_button, "field 'errorResendMessageButton' and method 'onResendClicked'");
        target.errorResendMessageButton = Utils.castView(view, R.id.message_error_resend_button, "field 'errorResendMessageButton'", Button.class);
        errorResendMessageView = view;
        // DebouncingOnClickListener drops rapid repeated taps, which keeps a double tap from
        // sending two resend requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResendClicked();
            }
        });
        target.message_like_container =   Utils.findRequiredViewAsType(source, R.id.message_like_container, "field 'message_like_container'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DirectChatAdapter.ViewHolder target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarView = null;
        target.messageText = null;
        target.messageStatusContainer = null;
        target.messageProgressBar = null;
        target.messageStatusLabel = null;
        target.senderBadgeImageView = null;
        target.messageTime = null;
        target.messageAttachment = null;
        target.errorSendingContainer = null;
        target.errorResendMessageButton = null;
        target.message_like_container = null;

        // Removing the listener releases the anonymous listener's reference to the holder.
        errorResendMessageView.setOnClickListener(null);
        errorResendMessageView = null;
    }
}
