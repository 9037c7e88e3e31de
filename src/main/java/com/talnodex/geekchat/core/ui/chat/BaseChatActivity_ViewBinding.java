/*
 * Connects the chat activity's views to its fields and routes their events to its handlers. Text
 * changes go to onMessageTextChanged, and taps on send, image pick and the unread button go to
 * their methods through debouncing click listeners. The constructor looks every view up from a
 * source view and fails on a missing or wrongly typed one. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may run only once.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.widget.ClearableEditText;

public class BaseChatActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null means the bindings have already been cleared.
   */
  private BaseChatActivity target;

  /**
   * Kept with its watcher so unbind can remove exactly that watcher from this view.
   */
  private View view2131361891;
  private TextWatcher view2131361891TextWatcher;
  /**
   * Kept, like the two fields below, so unbind can clear its click listener.
   */
  private View view2131361888;
  private View view2131361892;
  private View view2131361899;

  @UiThread
  public BaseChatActivity_ViewBinding(BaseChatActivity target) {
    // Uses the window's decor view as the source, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.sendLayout = Utils.findRequiredViewAsType(source, R.id.chat_send_container, "field 'sendLayout'", LinearLayout.class);
    target.silencedLayout = Utils.findRequiredViewAsType(source, R.id.chat_silenced_container, "field 'silencedLayout'", LinearLayout.class);
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.chat_message_edit_text, "field 'messageEditText' and method 'onMessageTextChanged'");
    target.messageEditText = Utils.castView(view, R.id.chat_message_edit_text, "field 'messageEditText'", ClearableEditText.class);
    view2131361891 = view;
    // Only onTextChanged forwards to the activity. The other two callbacks are empty.
    view2131361891TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMessageTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361891TextWatcher);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_button_send, "field 'sendButton' and method 'onSendButtonClick'");
    target.sendButton = Utils.castView(view, R.id.chat_button_send, "field 'sendButton'", Button.class);
    view2131361888 = view;
    // The debouncing listener filters rapid repeated taps so a double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick();
      }
    });
    target.dummyView = Utils.findRequiredView(source, R.id.chat_dummy_view, "field 'dummyView'");
    view = Utils.findRequiredView(source, R.id.chat_pick_image_button, "field 'imagePickButton' and method 'onPickImageClick'");
    target.imagePickButton = Utils.castView(view, R.id.chat_pick_image_button, "field 'imagePickButton'", ImageButton.class);
    view2131361892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_unread_fab, "field 'unreadFab' and method 'onUnreadFabClick'");
    target.unreadFab = Utils.castView(view, R.id.chat_unread_fab, "field 'unreadFab'", ImageButton.class);
    view2131361899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnreadFabClick();
      }
    });
    target.fabUnreadCount = Utils.findRequiredViewAsType(source, R.id.chat_unread_fab_count, "field 'fabUnreadCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatActivity target = this.target;
    // A second unbind throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.sendLayout = null;
    target.silencedLayout = null;
    target.messageEditText = null;
    target.swipeRefreshLayout = null;
    target.sendButton = null;
    target.dummyView = null;
    target.imagePickButton = null;
    target.unreadFab = null;
    target.fabUnreadCount = null;

    ((TextView) view2131361891).removeTextChangedListener(view2131361891TextWatcher);
    view2131361891TextWatcher = null;
    view2131361891 = null;
    // Removes the click listener so the view no longer refers back to the activity.
    view2131361888.setOnClickListener(null);
    view2131361888 = null;
    view2131361892.setOnClickListener(null);
    view2131361892 = null;
    view2131361899.setOnClickListener(null);
    view2131361899 = null;
  }
}
