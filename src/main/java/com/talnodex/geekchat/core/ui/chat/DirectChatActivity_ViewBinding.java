/*
 * Connects the message input view of a DirectChatActivity to its onTextChanged method after the
 * base binding has set up the inherited views. The constructor finds the view and attaches a
 * TextWatcher that forwards only onTextChanged. It keeps both the view and the watcher in fields,
 * so unbind can detach exactly that watcher.
 */
package com.talnodex.geekchat.core.ui.chat;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class DirectChatActivity_ViewBinding extends BaseChatActivity_ViewBinding {
  private DirectChatActivity target;

  private View view2131361891;

  private TextWatcher view2131361891TextWatcher;

  @UiThread
  public DirectChatActivity_ViewBinding(DirectChatActivity target) {
    // Searches for the input view inside the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectChatActivity_ViewBinding(final DirectChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the view is absent, and the string names the bound method in
    // that failure's message.
    view = Utils.findRequiredView(source, R.id.chat_message_edit_text, "method 'onTextChanged'");
    view2131361891 = view;
    view2131361891TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361891TextWatcher);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    ((TextView) view2131361891).removeTextChangedListener(view2131361891TextWatcher);
    view2131361891TextWatcher = null;
    view2131361891 = null;

    super.unbind();
  }
}
