package com.talnodex.geekchat.core.ui.widget;

import android.content.Context;
import android.support.text.emoji.widget.EmojiTextViewHelper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import com.talnodex.geekchat.R;

/**
 * Acts as a tag chip that can be checked. The checked flag is merged into the drawable state, so
 * the background and text-colour selectors set in init switch appearance when it changes.
 * setChecked and toggle refresh that state only when the value changes. An emoji helper is created
 * lazily and sets up emoji rendering for the text.
 */
public class TagTextView extends AppCompatTextView implements Checkable {

    /**
     * Holds the single state merged into the drawable state while the view is checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private EmojiTextViewHelper emojiEditTextHelper;

    public TagTextView(Context context) {
        super(context);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getEmojiTextViewHelper().updateTransformationMethod();
        setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp, so the chip's inner spacing varies with
        // screen density.
        setPadding(20, 15, 20, 15);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackgroundResource(R.drawable.talkchain_tag_item_bg_selector);
        setTextColor(getContext().getResources().getColorStateList(R.color.talkchain_tag_item_text_selector));
    }
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked; without it, mergeDrawableStates would have
        // no room for the extra state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // Rebuilds the drawable state through onCreateDrawableState, so the selectors pick up
            // the new checked value.
            refreshDrawableState();
        }
    }

    private int dimensionOf(int resId) {
        return (int) getContext().getResources().getDimension(resId);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private EmojiTextViewHelper getEmojiTextViewHelper() {
        // Created on first use, which happens during init, since the constructors call init before
        // anything else.
        if (emojiEditTextHelper == null) {
            emojiEditTextHelper = new EmojiTextViewHelper(this);
        }
        return emojiEditTextHelper;
    }
}
