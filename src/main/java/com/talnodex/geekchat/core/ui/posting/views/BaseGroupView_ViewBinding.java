/*
 * Looks up each widget of a group-posting form by id under a root view, stores it in the matching
 * field of a BaseGroupView, and routes clicks on six containers and text edits in the topic field
 * to the target's handler methods. The constructor does all lookups and listener wiring in one
 * pass, so every id must exist in the inflated layout by the time it runs. Each view that carries
 * a listener is also kept in this object's own fields. That lets unbind detach the listeners after
 * it has nulled the target's fields. unbind is one-shot: it clears the target reference first, and
 * a later call fails.
 */
package com.talnodex.geekchat.core.ui.posting.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.widget.AspectRelativeLayout;
import com.talnodex.geekchat.core.ui.widget.ExpandableHeightGridView;
import com.talnodex.geekchat.core.ui.widget.TouchImageView;
import com.talnodex.geekchat.core.utils.MultilineDoneEditText;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseGroupView_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound/unbound flag: non-null from construction until the first unbind, null
   * afterwards.
   */
  private BaseGroupView target;

  /**
   * Listener-carrying views are held here, apart from the target's fields, because unbind nulls
   * those fields before it removes the listeners.
   */
  private View privacyLayoutClickable;
  private View roleplayLayoutClickable;
  private View selectTagsLayoutClickable;
  private View chooseImageClickable;
  private View writingStyleContainerClickable;
  private View settingContainerClickable;

  /**
   * The watched view and the exact watcher instance are kept together, because
   * removeTextChangedListener removes a listener by identity and a new watcher would not match.
   */
  private View groupEditTextWatched;
  private TextWatcher groupEditTextWatcher;

  @UiThread
  public BaseGroupView_ViewBinding(BaseGroupView target) {
    // Uses the target itself as the lookup root, which fits when the layout has already been
    // inflated into the target.
    this(target, target);
  }

  @UiThread
  public BaseGroupView_ViewBinding(final BaseGroupView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class, and its message uses the quoted field description.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.group_elements_container, "field 'viewContainer'", LinearLayout.class);
    target.groupImagePreview = Utils.findRequiredViewAsType(source, R.id.group_image_preview, "field 'groupImagePreview'", SimpleDraweeView.class);
    // The lookup and the cast are done separately here because the same view both fills a field
    // and receives a click listener, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_selectPrivacyLayout, "field 'privacyLayout' and method 'onPrivacyChecked'");
    target.privacyLayout = Utils.castView(view, R.id.talkchain_posting_discussion_selectPrivacyLayout, "field 'privacyLayout'", LinearLayout.class);
    privacyLayoutClickable = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches onPrivacyChecked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_roleplay_switch_layout, "field 'roleplayLayout' and method 'onRoleplayCheck'");
    target.roleplayLayout = Utils.castView(view, R.id.talkchain_posting_discussion_roleplay_switch_layout, "field 'roleplayLayout'", LinearLayout.class);
    roleplayLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoleplayCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_selectTagsLayout, "field 'selectTagsLayout' and method 'onSelectTagsClick'");
    target.selectTagsLayout = Utils.castView(view, R.id.talkchain_posting_discussion_selectTagsLayout, "field 'selectTagsLayout'", LinearLayout.class);
    selectTagsLayoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTagsClick();
      }
    });
    target.tagsTextView = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_selectedTags_textview, "field 'tagsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_chooseImage, "field 'chooseImage' and method 'onChooseImageClick'");
    target.chooseImage = Utils.castView(view, R.id.talkchain_posting_discussion_chooseImage, "field 'chooseImage'", ImageView.class);
    chooseImageClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseImageClick();
      }
    });
    target.privacySwitch = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_private_group_switch, "field 'privacySwitch'", SwitchCompat.class);
    target.rolePlaySwitch = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_roleplay_switch, "field 'rolePlaySwitch'", SwitchCompat.class);
    target.writingStyleText = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_writingstyle_text, "field 'writingStyleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_writingstyle_layout, "field 'writingStyleContainer' and method 'onWritingStyleContainerClick'");
    target.writingStyleContainer = Utils.castView(view, R.id.talkchain_posting_discussion_writingstyle_layout, "field 'writingStyleContainer'", LinearLayout.class);
    writingStyleContainerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWritingStyleContainerClick();
      }
    });
    target.settingText = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_roleplay_settings_text, "field 'settingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussion_roleplay_settings_layout, "field 'settingContainer' and method 'onSettingsContainerClick'");
    target.settingContainer = Utils.castView(view, R.id.talkchain_posting_discussion_roleplay_settings_layout, "field 'settingContainer'", LinearLayout.class);
    settingContainerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsContainerClick();
      }
    });
    target.privacyText = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_privacy_info_label, "field 'privacyText'", TextView.class);
    target.addFriendsTitleTextView = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_addfriends_section_title, "field 'addFriendsTitleTextView'", TextView.class);
    target.addFriendsGridView = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_groupfriends_grid, "field 'addFriendsGridView'", ExpandableHeightGridView.class);
    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_discussion_topic_image, "field 'groupImageView'", TouchImageView.class);
    target.groupImageContainer = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_empty_image, "field 'groupImageContainer'", AspectRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.talkchain_posting_discussions_topic, "field 'groupEditText' and method 'groupTextChanged'");
    target.groupEditText = Utils.castView(view, R.id.talkchain_posting_discussions_topic, "field 'groupEditText'", MultilineDoneEditText.class);
    groupEditTextWatched = view;
    // Only onTextChanged forwards, and it passes no arguments. groupTextChanged must read the
    // current text from groupEditText itself and runs on every change, including programmatic
    // setText calls.
    groupEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.groupTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(groupEditTextWatcher);
    // Bound last. The watcher is already attached by this point, but it only fires on later edits,
    // so the counter is set before any callback can need it.
    target.groupTextCharCounter = Utils.findRequiredViewAsType(source, R.id.talkchain_posting_group_char_counter, "field 'groupTextCharCounter'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so that these fields and listeners are
   * released as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a second
    // unbind sees null and throws instead of nulling the fields twice.
    BaseGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the target is null, and any later use of them by the target
    // fails with a NullPointerException.
    target.viewContainer = null;
    target.groupImagePreview = null;
    target.privacyLayout = null;
    target.roleplayLayout = null;
    target.selectTagsLayout = null;
    target.tagsTextView = null;
    target.chooseImage = null;
    target.privacySwitch = null;
    target.rolePlaySwitch = null;
    target.writingStyleText = null;
    target.writingStyleContainer = null;
    target.settingText = null;
    target.settingContainer = null;
    target.privacyText = null;
    target.addFriendsTitleTextView = null;
    target.addFriendsGridView = null;
    target.groupImageView = null;
    target.groupImageContainer = null;
    target.groupEditText = null;
    target.groupTextCharCounter = null;

    // The views themselves may outlive the binding, so their listeners are cleared to stop clicks
    // from calling handlers on an unbound target.
    privacyLayoutClickable.setOnClickListener(null);
    privacyLayoutClickable = null;
    roleplayLayoutClickable.setOnClickListener(null);
    roleplayLayoutClickable = null;
    selectTagsLayoutClickable.setOnClickListener(null);
    selectTagsLayoutClickable = null;
    chooseImageClickable.setOnClickListener(null);
    chooseImageClickable = null;
    writingStyleContainerClickable.setOnClickListener(null);
    writingStyleContainerClickable = null;
    settingContainerClickable.setOnClickListener(null);
    settingContainerClickable = null;
    ((TextView) groupEditTextWatched).removeTextChangedListener(groupEditTextWatcher);
    // Nulled only after removal above, since removal needs the same instance that was added.
    groupEditTextWatcher = null;
    groupEditTextWatched = null;
  }
}
