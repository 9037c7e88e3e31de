/*
 * Replacement of support-emoji's EmojiTextViewHelper for this build (com.android.support:support-emoji
 * is served by no registry here): a plain helper. There is no EmojiCompat here to hand the text
 * view's transformation to; the platform's own fonts draw the emoji.
 */
package android.support.text.emoji.widget;

import android.widget.TextView;

public final class EmojiTextViewHelper {

    public EmojiTextViewHelper(TextView textView) {
    }

    /**
     * The library wraps the text view's transformation method in one that replaces emoji with
     * EmojiCompat's; with no EmojiCompat the view keeps its own.
     */
    public void updateTransformationMethod() {
    }
}
