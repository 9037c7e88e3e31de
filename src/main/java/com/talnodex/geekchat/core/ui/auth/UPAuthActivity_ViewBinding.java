/*
 * Binds UPAuthActivity's fields to views under a given root and wires four click handlers, then
 * undoes it all in unbind. The constructor looks up each view by id, failing when one is missing
 * or of the wrong type, and stores it on the target. For clickable views it also keeps its own
 * reference so the listener can be cleared later. unbind may run once, since it nulls the target
 * first.
 */
package com.talnodex.geekchat.core.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UPAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private UPAuthActivity target;

  /**
   * Views carrying a click listener, kept only so unbind can remove it.
   */
  private View signInView;
  private View guestSignInView;
  private View userAvatarView;
  private View submitView;

  @UiThread
  public UPAuthActivity_ViewBinding(UPAuthActivity target) {
    // With no source given, the whole window's decor view is searched, so this must run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UPAuthActivity_ViewBinding(final UPAuthActivity target, View source) {
    this.target = target;

    View view;
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_username, "field 'userNameTextView'", EditText.class);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'passwordTextView'", EditText.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'emailTextView'", EditText.class);
    // For clickable views the plain view is found first and then cast, so one lookup serves both
    // the field and the listener.
    view = Utils.findRequiredView(source, R.id.link_sign_in, "field 'linkSignInTextView' and method 'toggleSignIn'");
    target.linkSignInTextView = Utils.castView(view, R.id.link_sign_in, "field 'linkSignInTextView'", TextView.class);
    signInView = view;
    // The Butter Knife debouncing listener ignores a click that follows too quickly after an
    // accepted one, so a double tap does not flip the mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSignIn();
      }
    });
    target.linkTermsOfUseTextView = Utils.findRequiredViewAsType(source, R.id.link_terms_of_use, "field 'linkTermsOfUseTextView'", TextView.class);
    target.titleInstructionTextView = Utils.findRequiredViewAsType(source, R.id.title_instruction, "field 'titleInstructionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link_guestuser_signin, "field 'linkGuestUserSignInTextView' and method 'onGuestAccountClicked'");
    target.linkGuestUserSignInTextView = Utils.castView(view, R.id.link_guestuser_signin, "field 'linkGuestUserSignInTextView'", TextView.class);
    guestSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuestAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_user_avatar, "field 'userAvatarImageView' and method 'onUserAvatarClicked'");
    target.userAvatarImageView = Utils.castView(view, R.id.message_user_avatar, "field 'userAvatarImageView'", SimpleDraweeView.class);
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAvatarClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_ok, "field 'submitButton' and method 'onSubmitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.user_profile_ok, "field 'submitButton'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UPAuthActivity target = this.target;
    // Because target is cleared before anything else, a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.passwordTextView = null;
    target.emailTextView = null;
    target.linkSignInTextView = null;
    target.linkTermsOfUseTextView = null;
    target.titleInstructionTextView = null;
    target.linkGuestUserSignInTextView = null;
    target.userAvatarImageView = null;
    target.submitButton = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    signInView.setOnClickListener(null);
    signInView = null;
    guestSignInView.setOnClickListener(null);
    guestSignInView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
