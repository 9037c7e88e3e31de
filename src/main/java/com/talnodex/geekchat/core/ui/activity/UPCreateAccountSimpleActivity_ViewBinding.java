/*
 * Butter Knife binder for UPCreateAccountSimpleActivity. The constructor looks up the four
 * EditTexts and the two clickable views in the given root and fails if one is missing or has the
 * wrong type. It attaches debounced click listeners that call onCreateAccountClicked and
 * onSignInClicked. unbind undoes all of this and may be called only once.
 */
package com.talnodex.geekchat.core.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class UPCreateAccountSimpleActivity_ViewBinding implements Unbinder {
    private UPCreateAccountSimpleActivity target;

    private View view2131361929;
    private View view2131362147;

    @UiThread
    public UPCreateAccountSimpleActivity_ViewBinding(UPCreateAccountSimpleActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UPCreateAccountSimpleActivity_ViewBinding(final UPCreateAccountSimpleActivity target, View source) {
        this.target = target;

        View view;
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
        target.profileBioEditText = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profileBioEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.create_account, "method 'onCreateAccountClicked'");
        view2131361929 = view;
        // The debouncing listener ignores clicks that come in quick succession, so a double tap
        // does not submit the form twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCreateAccountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.link_sign_in, "method 'onSignInClicked'");
        view2131362147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSignInClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UPCreateAccountSimpleActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameEditText = null;
        target.passwordEditText = null;
        target.emailEditText = null;
        target.profileBioEditText = null;

        // Clearing the listeners means the views no longer hold the activity through these
        // callbacks.
        view2131361929.setOnClickListener(null);
        view2131361929 = null;
        view2131362147.setOnClickListener(null);
        view2131362147 = null;
    }
}
