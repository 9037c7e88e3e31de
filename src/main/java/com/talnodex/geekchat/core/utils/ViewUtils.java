package com.talnodex.geekchat.core.utils;

import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * View and text helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Replaces every link span of the text with one drawn without underline, in place.
     */
    public static Spannable removeUnderlines(Spannable text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, flags);
        }
        return text;
    }

    /**
     * An id no other generated id uses.
     */
    public static int generateViewId() {
        return ViewCompat.generateViewId();
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
