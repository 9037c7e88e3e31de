/*
 * Binds a roleplay row to RoleplayViewHolder. The constructor finds each view by id, stores it on
 * the holder, and attaches debounced listeners to the creator avatar, the more button and the
 * whole card. Click views are also kept in fields here. This lets unbind, which may run once only,
 * detach their listeners after clearing the holder's eleven view fields.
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
import com.talnodex.geekchat.core.ui.widget.TagTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPDiscussionAdapter$RoleplayViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, and a null value makes a later unbind throw.
   */
  private UPDiscussionAdapter.RoleplayViewHolder target;

  /**
   * Click views remembered for unbind. cardClickView has no matching holder field, so this is its
   * only reference.
   */
  private View avatarClickView;

  private View moreClickView;

  private View cardClickView;

  @UiThread
  public UPDiscussionAdapter$RoleplayViewHolder_ViewBinding(final UPDiscussionAdapter.RoleplayViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView searches only within this row's view, so reusing the same avatar id in
    // another layout does not clash.
    view = Utils.findRequiredView(source, R.id.image_creator_avatar, "field 'userAvatar' and method 'onAvatarClick'");
    target.userAvatar = Utils.castView(view, R.id.image_creator_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.roleplayImage = Utils.findRequiredViewAsType(source, R.id.image_discussion_cover, "field 'roleplayImage'", SimpleDraweeView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.text_view_creator_name, "field 'username'", TextView.class);
    target.membersCount = Utils.findRequiredViewAsType(source, R.id.text_view_members_count, "field 'membersCount'", TextView.class);
    target.messagesCount = Utils.findRequiredViewAsType(source, R.id.text_view_messages_count, "field 'messagesCount'", TextView.class);
    target.lastMessageDate = Utils.findRequiredViewAsType(source, R.id.text_view_last_message_date, "field 'lastMessageDate'", TextView.class);
    target.roleplayName = Utils.findRequiredViewAsType(source, R.id.text_view_roleplay_name, "field 'roleplayName'", TextView.class);
    target.roleplaySettings = Utils.findRequiredViewAsType(source, R.id.text_view_roleplay_setting, "field 'roleplaySettings'", TextView.class);
    target.roleplayTags = Utils.findRequiredViewAsType(source, R.id.text_view_tags, "field 'roleplayTags'", TextView.class);
    // This view must be a TagTextView; a plain TextView with this id fails the cast here.
    target.roleplayStyle = Utils.findRequiredViewAsType(source, R.id.tag_roleplay_style, "field 'roleplayStyle'", TagTextView.class);
    view = Utils.findRequiredView(source, R.id.image_button_more, "field 'moreButton' and method 'onMoreClick'");
    target.moreButton = Utils.castView(view, R.id.image_button_more, "field 'moreButton'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick(p0);
      }
    });
    // Taps on the card open the roleplay. The avatar and the more button have their own listeners
    // and handle their own taps.
    view = Utils.findRequiredView(source, R.id.item_roleplay, "method 'onRoleplayCardClick'");
    cardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoleplayCardClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UPDiscussionAdapter.RoleplayViewHolder target = this.target;
    // Rejects a repeated unbind, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.roleplayImage = null;
    target.username = null;
    target.membersCount = null;
    target.messagesCount = null;
    target.lastMessageDate = null;
    target.roleplayName = null;
    target.roleplaySettings = null;
    target.roleplayTags = null;
    target.roleplayStyle = null;
    target.moreButton = null;

    // Removes each listener, which captures the holder, before dropping the stored view.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    cardClickView.setOnClickListener(null);
    cardClickView = null;
  }
}
