/*
 * Looks up the profile screen's views in a root view, stores them in the activity's fields and
 * attaches click listeners that call the activity's handler methods. It then undoes all of this in
 * unbind. The constructor does every lookup through Butter Knife's Utils. Each clickable view is
 * also kept in a private field of this class so unbind can remove its listener later. The binding
 * is single-use: once unbind has run, this.target is null and a second call throws.
 */
package com.talnodex.geekchat.core.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared, which
   * unbind checks first.
   */
  private UPProfileActivity target;

  /**
   * These eight fields hold each view that got a click listener, because unbind must reach them
   * even where the activity has no field for that view (karma, discussions, badges, bio).
   */
  private View profileImageView;
  private View followButtonView;
  private View lastMessageContainerView;
  private View startConversationButtonView;
  private View karmaContainerView;
  private View discussionsLayoutView;
  private View badgesLayoutView;
  private View bioLayoutView;

  @UiThread
  public UPProfileActivity_ViewBinding(UPProfileActivity target) {
    // Searches from the window's decor view, so the whole activity window is covered; the content
    // view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UPProfileActivity_ViewBinding(final UPProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only names the field in that error message.
    target.friendsConterImage = Utils.findRequiredViewAsType(source, R.id.friendsImageView, "field 'friendsConterImage'", ImageView.class);
    target.profileBackgroundImage = Utils.findRequiredViewAsType(source, R.id.profileBackgroundImage, "field 'profileBackgroundImage'", SimpleDraweeView.class);
    // The view is looked up once as a plain View so the same instance is cast into the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.profileImageThumb, "field 'profileImage' and method 'onImageClick'");
    target.profileImage = Utils.castView(view, R.id.profileImageThumb, "field 'profileImage'", SimpleDraweeView.class);
    profileImageView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset runs, so a rapid
    // double tap calls onImageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileButtonFollow, "field 'followButton' and method 'onFollowClick'");
    target.followButton = Utils.castView(view, R.id.profileButtonFollow, "field 'followButton'", Button.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClick();
      }
    });
    target.followTV = Utils.findRequiredViewAsType(source, R.id.profileTextFollow, "field 'followTV'", TextView.class);
    target.profileBioTV = Utils.findRequiredViewAsType(source, R.id.user_profile_text_bio, "field 'profileBioTV'", TextView.class);
    target.profileFriendsTV = Utils.findRequiredViewAsType(source, R.id.profileFriendsCounter, "field 'profileFriendsTV'", TextView.class);
    target.profileDiscussionsTV = Utils.findRequiredViewAsType(source, R.id.profileDiscussionsCounter, "field 'profileDiscussionsTV'", TextView.class);
    target.profileSwagsTV = Utils.findRequiredViewAsType(source, R.id.profileBadgesCounter, "field 'profileSwagsTV'", TextView.class);
    target.profileActiveBadge = Utils.findRequiredViewAsType(source, R.id.profileActiveBadge, "field 'profileActiveBadge'", SimpleDraweeView.class);
    target.profileKarmaTV = Utils.findRequiredViewAsType(source, R.id.profileKarmaValue, "field 'profileKarmaTV'", TextView.class);
    target.profileNameTV = Utils.findRequiredViewAsType(source, R.id.profileTextName, "field 'profileNameTV'", TextView.class);
    target.profileMemberTime = Utils.findRequiredViewAsType(source, R.id.profileTextTime, "field 'profileMemberTime'", TextView.class);
    // lastMessageContainer is stored as a plain View with no cast, so any view type with this id
    // is accepted.
    view = Utils.findRequiredView(source, R.id.profileLastMessageContainer, "field 'lastMessageContainer' and method 'onConversationClick'");
    target.lastMessageContainer = view;
    lastMessageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConversationClick();
      }
    });
    // This button and the last-message container both call onConversationClick, so either one runs
    // the same handler.
    view = Utils.findRequiredView(source, R.id.profileButtonStartConversation, "field 'buttonStartConversation' and method 'onConversationClick'");
    target.buttonStartConversation = view;
    startConversationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConversationClick();
      }
    });
    target.buttonUnableToLoadMessage = Utils.findRequiredViewAsType(source, R.id.profileUnableToLoadLastMessage, "field 'buttonUnableToLoadMessage'", TextView.class);
    target.profileTagsContainer = Utils.findRequiredViewAsType(source, R.id.profileTags, "field 'profileTagsContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.profieToolbar, "field 'toolbar'", Toolbar.class);
    target.lastMessageLoader = Utils.findRequiredViewAsType(source, R.id.lastMessageLoader, "field 'lastMessageLoader'", ProgressBar.class);
    target.lastMessageAuthorName = Utils.findRequiredViewAsType(source, R.id.lastMessageAuthorName, "field 'lastMessageAuthorName'", TextView.class);
    target.lastMessageAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.lastMessageAuthorAvatar, "field 'lastMessageAuthorAvatar'", SimpleDraweeView.class);
    target.lastMessageAuthorBadge = Utils.findRequiredViewAsType(source, R.id.lastMessageAuthorBadge, "field 'lastMessageAuthorBadge'", SimpleDraweeView.class);
    target.lastMessageText = Utils.findRequiredViewAsType(source, R.id.lastMessageText, "field 'lastMessageText'", TextView.class);
    target.lastMessageTime = Utils.findRequiredViewAsType(source, R.id.lastMessageTime, "field 'lastMessageTime'", TextView.class);
    // This uses R.id.lastMessageContainer, an id separate from R.id.profileLastMessageContainer
    // above; it gets no click listener and is not tracked for unbind.
    target.lastMessageBody = Utils.findRequiredView(source, R.id.lastMessageContainer, "field 'lastMessageBody'");
    // The four views from here on are bound only for a click method. The activity gets no field
    // for them, and only this class's private fields keep a reference.
    view = Utils.findRequiredView(source, R.id.profileKarmaContainer, "method 'onKarmaClick'");
    karmaContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKarmaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.discussionsLayout, "method 'onDiscussionsClick'");
    discussionsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscussionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.badgesLayout, "method 'onBadgeClick'");
    badgesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBadgeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_bio_layout, "method 'onBioClick'");
    bioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBioClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared before any other work, so a
    // second unbind call fails the null check instead of running twice.
    UPProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set by the constructor leaves the activity with no references to views
    // of a torn-down layout.
    target.friendsConterImage = null;
    target.profileBackgroundImage = null;
    target.profileImage = null;
    target.followButton = null;
    target.followTV = null;
    target.profileBioTV = null;
    target.profileFriendsTV = null;
    target.profileDiscussionsTV = null;
    target.profileSwagsTV = null;
    target.profileActiveBadge = null;
    target.profileKarmaTV = null;
    target.profileNameTV = null;
    target.profileMemberTime = null;
    target.lastMessageContainer = null;
    target.buttonStartConversation = null;
    target.buttonUnableToLoadMessage = null;
    target.profileTagsContainer = null;
    target.toolbar = null;
    target.lastMessageLoader = null;
    target.lastMessageAuthorName = null;
    target.lastMessageAuthorAvatar = null;
    target.lastMessageAuthorBadge = null;
    target.lastMessageText = null;
    target.lastMessageTime = null;
    target.lastMessageBody = null;

    // Each anonymous listener captures the activity, so each listener is removed so the view no
    // longer holds the activity through it. The view field is then dropped.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    lastMessageContainerView.setOnClickListener(null);
    lastMessageContainerView = null;
    startConversationButtonView.setOnClickListener(null);
    startConversationButtonView = null;
    karmaContainerView.setOnClickListener(null);
    karmaContainerView = null;
    discussionsLayoutView.setOnClickListener(null);
    discussionsLayoutView = null;
    badgesLayoutView.setOnClickListener(null);
    badgesLayoutView = null;
    bioLayoutView.setOnClickListener(null);
    bioLayoutView = null;
  }
}
