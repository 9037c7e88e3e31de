/*
 * Binds the bio activity's toolbar, bio field and counter to views found in a layout. Text changes
 * in the bio field are forwarded to target.onTextChanged; unbind clears the fields and detaches
 * that listener. Butterknife's findRequired helpers throw, naming the field, when a view is
 * missing or of the wrong type.
 */
package com.talnodex.geekchat.core.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.text.emoji.widget.EmojiEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.geekchat.R;

public class UPDetailBioActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as already cleared.
     */
    private UPDetailBioActivity target;

    /**
     * The view and the watcher are kept so unbind can remove exactly the listener that was added.
     */
    private View userBioView;
    private TextWatcher userBioTextWatcher;

    @UiThread
    public UPDetailBioActivity_ViewBinding(UPDetailBioActivity target) {
        // Without an explicit root, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UPDetailBioActivity_ViewBinding(final UPDetailBioActivity target,
                                           View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.detail_user_bio_toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.detail_user_bio, "field 'userBioText' and method 'onTextChanged'");
        target.userBioText = Utils.castView(view, R.id.detail_user_bio, "field 'userBioText'", EmojiEditText.class);
        userBioView = view;
        userBioTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // Only the new text is passed on; start, before and count are dropped.
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(userBioTextWatcher);
        target.charCounter = Utils.findRequiredViewAsType(source, R.id.user_bio_char_counter, "field 'charCounter'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UPDetailBioActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.userBioText = null;
        target.charCounter = null;

        ((TextView) userBioView).removeTextChangedListener(userBioTextWatcher);
        // Dropping the references keeps this binding from holding the view or the watcher after
        // unbinding.
        userBioTextWatcher = null;
        userBioView = null;
    }
}
