package com.talnodex.geekchat.core.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.text.emoji.widget.EmojiEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class UPEditUserInfoActivity_ViewBinding implements Unbinder {
  private UPEditUserInfoActivity target;

  private View userBioView;
  private TextWatcher userBioTextWatcher;
  private View updateProfileInfoButtonView;

  @UiThread
  public UPEditUserInfoActivity_ViewBinding(UPEditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UPEditUserInfoActivity_ViewBinding(final UPEditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit_user, "field 'toolbar'", Toolbar.class);
    target.usernameTV = Utils.findRequiredViewAsType(source, R.id.user_username, "field 'usernameTV'", EditText.class);
    target.userEmailTV = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmailTV'", EditText.class);
    target.passwordTV = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'passwordTV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_bio, "field 'userBioTV' and method 'onTextChanged'");
    target.userBioTV = Utils.castView(view, R.id.user_bio, "field 'userBioTV'", EmojiEditText.class);
    userBioView = view;
    userBioTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userBioTextWatcher);
    target.bioCharacterCounter = Utils.findRequiredViewAsType(source, R.id.bio_character_counter, "field 'bioCharacterCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_profile_info_button, "method 'onUpdateClick'");
    updateProfileInfoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UPEditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.usernameTV = null;
    target.userEmailTV = null;
    target.passwordTV = null;
    target.userBioTV = null;
    target.bioCharacterCounter = null;

    ((TextView) userBioView).removeTextChangedListener(userBioTextWatcher);
    userBioTextWatcher = null;
    userBioView = null;
    updateProfileInfoButtonView.setOnClickListener(null);
    updateProfileInfoButtonView = null;
  }
}
