/*
 * Replacement of support-emoji's EmojiEditText for this build (com.android.support:support-emoji is
 * served by no registry here): a plain EditText. There is no EmojiCompat here; the platform's own
 * fonts draw the emoji.
 */
package android.support.text.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
