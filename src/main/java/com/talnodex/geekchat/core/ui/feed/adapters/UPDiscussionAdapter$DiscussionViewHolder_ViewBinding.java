/*
 * Wires a discussion feed row to its DiscussionViewHolder. The constructor finds each bound view
 * by id in the row, stores it in the holder's fields, and attaches debounced click listeners that
 * call the holder's handlers. Views that take clicks are also kept in fields here, so that unbind
 * can reach them later and detach their listeners. The constructor runs once per holder, from
 * ButterKnife.bind in the holder's constructor. After that, unbind may run once only: a second
 * call finds target null and throws.
 */
package com.talnodex.geekchat.core.ui.feed.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPDiscussionAdapter$DiscussionViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. Unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private UPDiscussionAdapter.DiscussionViewHolder target;

  /**
   * Each ...ClickView field keeps the exact view that was given a listener, so unbind can remove
   * that listener even after the holder's own fields have been cleared.
   */
  private View discussionImageClickView;

  private View titleClickView;

  private View moreButtonClickView;

  private View discussionContentClickView;

  private View messageCreatorClickView;

  private View messageTextClickView;

  private View messageAttachmentClickView;

  @UiThread
  public UPDiscussionAdapter$DiscussionViewHolder_ViewBinding(final UPDiscussionAdapter.DiscussionViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the row has no view with this id. The description string becomes
    // part of that error message, naming the field and the handler that needed the view.
    view = Utils.findRequiredView(source, R.id.discussion_image_thumb, "field 'discussionImage' and method 'onGroupImageClick'");
    // castView fails with an error if the found view is not a SimpleDraweeView, so a layout change
    // to another widget type shows up at bind time rather than later.
    target.discussionImage = Utils.castView(view, R.id.discussion_image_thumb, "field 'discussionImage'", SimpleDraweeView.class);
    discussionImageClickView = view;
    // DebouncingOnClickListener filters out repeated taps that arrive before the previous one has
    // been handled, so a quick double tap opens the discussion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupImageClick();
      }
    });
    // The title, like the message text further down, reuses onGroupImageClick, so tapping the
    // image, the title or the last message all open the same discussion.
    view = Utils.findRequiredView(source, R.id.discussion_text_title, "field 'title' and method 'onGroupImageClick'");
    target.title = Utils.castView(view, R.id.discussion_text_title, "field 'title'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupImageClick();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast. These views only display data and
    // get no listener, so no click view is stored for them.
    target.membersCount = Utils.findRequiredViewAsType(source, R.id.discussion_text_members_count, "field 'membersCount'", TextView.class);
    target.messagesCount = Utils.findRequiredViewAsType(source, R.id.discussion_text_msg_count, "field 'messagesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discussion_button_more, "field 'moreButton' and method 'onMoreButtonClick'");
    target.moreButton = Utils.castView(view, R.id.discussion_button_more, "field 'moreButton'", ImageView.class);
    moreButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the popup menu can be anchored to the more button.
        target.onMoreButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discussion_content, "field 'discussionContentLayout' and method 'onDiscussionContentClick'");
    // Kept as a plain View with no cast, matching the holder's field type; the adapter only
    // toggles its visibility.
    target.discussionContentLayout = view;
    discussionContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscussionContentClick();
      }
    });
    target.contentIcon = Utils.findRequiredViewAsType(source, R.id.discussion_content_image, "field 'contentIcon'", ImageView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.discussion_content_text, "field 'contentText'", TextView.class);
    target.contentUrl = Utils.findRequiredViewAsType(source, R.id.discussion_content_url, "field 'contentUrl'", TextView.class);
    // One of the three alternative panes the adapter switches between. It takes no clicks itself;
    // only its avatar, text and attachment do.
    target.discussionMessageLayout = Utils.findRequiredView(source, R.id.discussion_message, "field 'discussionMessageLayout'");
    view = Utils.findRequiredView(source, R.id.message_user_avatar, "field 'messageCreatorAvatar' and method 'onMessageCreatorClick'");
    target.messageCreatorAvatar = Utils.castView(view, R.id.message_user_avatar, "field 'messageCreatorAvatar'", SimpleDraweeView.class);
    messageCreatorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageCreatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_text, "field 'messageText' and method 'onGroupImageClick'");
    target.messageText = Utils.castView(view, R.id.message_text, "field 'messageText'", TextView.class);
    messageTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupImageClick();
      }
    });
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageTags = Utils.findRequiredViewAsType(source, R.id.talkchain_message_tags, "field 'messageTags'", TextView.class);
    // The attachment, like the avatar above, reads the group's last message when tapped, so both
    // depend on the pane the adapter fills when that message exists.
    view = Utils.findRequiredView(source, R.id.talkchain_attachment, "field 'messageAttachment' and method 'onMessageAttachmentClick'");
    target.messageAttachment = Utils.castView(view, R.id.talkchain_attachment, "field 'messageAttachment'", SimpleDraweeView.class);
    messageAttachmentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageAttachmentClick();
      }
    });
    // Creation-info pane, the third alternative, shown when a group has neither a last message nor
    // a content summary.
    target.discussionInfoLayout = Utils.findRequiredView(source, R.id.discussionInfoLayout, "field 'discussionInfoLayout'");
    target.discussionCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'discussionCreateDate'", TextView.class);
    target.discussionTags = Utils.findRequiredViewAsType(source, R.id.tvDiscussionTags, "field 'discussionTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UPDiscussionAdapter.DiscussionViewHolder target = this.target;
    // A second unbind fails fast instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the bindings count as released even if a later step throws.
    this.target = null;

    // Clears every field the constructor assigned on the holder, so the holder no longer
    // references the row's views.
    target.discussionImage = null;
    target.title = null;
    target.membersCount = null;
    target.messagesCount = null;
    target.moreButton = null;
    target.discussionContentLayout = null;
    target.contentIcon = null;
    target.contentText = null;
    target.contentUrl = null;
    target.discussionMessageLayout = null;
    target.messageCreatorAvatar = null;
    target.messageText = null;
    target.messageTime = null;
    target.messageTags = null;
    target.messageAttachment = null;
    target.discussionInfoLayout = null;
    target.discussionCreateDate = null;
    target.discussionTags = null;

    // Each anonymous listener captures the holder. Removing it breaks the link from the view back
    // to the holder, and the stored view reference is then dropped as well.
    discussionImageClickView.setOnClickListener(null);
    discussionImageClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    moreButtonClickView.setOnClickListener(null);
    moreButtonClickView = null;
    discussionContentClickView.setOnClickListener(null);
    discussionContentClickView = null;
    messageCreatorClickView.setOnClickListener(null);
    messageCreatorClickView = null;
    messageTextClickView.setOnClickListener(null);
    messageTextClickView = null;
    messageAttachmentClickView.setOnClickListener(null);
    messageAttachmentClickView = null;
  }
}
