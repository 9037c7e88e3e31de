/*
 * Binds the child views of one discussion message row to the fields of a
 * DiscussionChatAdapter.ViewHolder, and later releases them. The constructor looks up each view by
 * id in source, casts it and stores it on target. It also routes clicks on the resend button to
 * target.onResendClicked. unbind clears every field and the button's listener, and may run only
 * once per binding: a second call throws IllegalStateException.
 */
package com.talnodex.geekchat.core.ui.chat.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.LikeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiscussionChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which also marks the bindings
   * as cleared.
   */
  private DiscussionChatAdapter.ViewHolder target;

  /**
   * Keeps the resend button so unbind can detach the click listener it was given.
   */
  private View view2131362221;

  @UiThread
  public DiscussionChatAdapter$ViewHolder_ViewBinding(final DiscussionChatAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required, and the quoted description names the field in the error raised when
    // the view is missing from the row layout.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.message_sender_avatar, "field 'avatarView'", SimpleDraweeView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
    target.messageStatusContainer = Utils.findRequiredViewAsType(source, R.id.message_status_container, "field 'messageStatusContainer'", RelativeLayout.class);
    target.messageProgressBar = Utils.findRequiredViewAsType(source, R.id.message_progress_bar, "field 'messageProgressBar'", ProgressBar.class);
    target.messageStatusLabel = Utils.findRequiredViewAsType(source, R.id.message_status_label, "field 'messageStatusLabel'", TextView.class);
    target.senderBadgeImageView = Utils.findRequiredViewAsType(source, R.id.message_sender_badge, "field 'senderBadgeImageView'", SimpleDraweeView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageAttachment = Utils.findRequiredViewAsType(source, R.id.message_attachment, "field 'messageAttachment'", SimpleDraweeView.class);
    target.errorSendingContainer = Utils.findRequiredViewAsType(source, R.id.message_sending_error_container, "field 'errorSendingContainer'", RelativeLayout.class);
    // The button is fetched untyped first because the same view serves both the field and the
    // click listener; the cast to Button follows.
    view = Utils.findRequiredView(source, R.id.message_error_resend_button, "field 'errorResendMessageButton' and method 'onResendClicked'");
    target.errorResendMessageButton = Utils.castView(view, R.id.message_error_resend_button, "field 'errorResendMessageButton'", Button.class);
    view2131362221 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not trigger
    // two resends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClicked();
      }
    });
    target.likeView = Utils.findRequiredViewAsType(source, R.id.message_likes, "field 'likeView'", LikeView.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.message_more_button, "field 'moreView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussionChatAdapter.ViewHolder target = this.target;
    // this.target is nulled just below, so a repeated unbind reaches this check and fails.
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
    target.likeView = null;
    target.moreView = null;

    // Removing the listener drops the anonymous listener's reference to the holder, so it does not
    // outlive the row.
    view2131362221.setOnClickListener(null);
    view2131362221 = null;
  }
}
