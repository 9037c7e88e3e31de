/*
 * Fills a ViewGroup with non-clickable TagView chips converted from ResponseTag items. Each chip
 * is recolored for its unchecked look: white text and border on a transparent background. Each
 * chip gets LinearLayout margins, where the caller supplies the outer left margin of the first
 * chip and the outer right margin of the last.
 */
package com.talnodex.geekchat.core.ui.posting.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;
import com.talnodex.geekchat.core.ui.posting.utils.PostingConverter;

import java.util.List;

public class TagsUtils {

    public static void addTagsToLinearLayout(Context context, ViewGroup tagsLayout, List<ResponseTag> tags,
                                             int marginLeftFirst, int marginRightLast) {

        // A null layout leaves everything untouched; a null tags list throws. Existing children
        // are removed first, so repeated calls replace rather than append.
        if (tagsLayout != null) {
            tagsLayout.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TagModel tag = PostingConverter.toTagModelFromResponseTag(tags.get(i));
                TagView tagView = new TagView(context);
                tagView.setTag(tag);
                tagView.setClickable(false);


                int margin = (int) context.getResources().getDimension(R.dimen.talkchain_tag_view_margin);
                // Only the first chip gets marginLeftFirst and only the last gets marginRightLast.
                // With one tag, that chip gets both marginLeftFirst and marginRightLast.
                if (i == 0) {
                    initTagViewLayout(tagView, marginLeftFirst, margin,
                            tags.size() == 1 ? marginRightLast : margin, margin);
                } else if (i == tags.size() - 1) {
                    initTagViewLayout(tagView, margin, margin, marginRightLast, margin);
                } else {
                    initTagViewLayout(tagView, margin, margin, margin, margin);
                }

                tagsLayout.addView(tagView);
            }
        }
    }

    /**
     * Only the unchecked color ids are overridden; checked colors stay at TagView's defaults. Top
     * and bottom margins always come from the caller's arguments.
     */
    private static void initTagViewLayout(TagView tagView,
                                          int marginLeft, int marginTop, int marginRight, int marginBottom) {
        tagView.setTextUncheckedColorId(R.color.talkchain_white);
        tagView.setBackgroundUncheckedColorId(R.color.talkchain_transparent);
        tagView.setBorderUncheckedColorId(R.color.talkchain_white);

        LinearLayout.LayoutParams tagViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        tagViewLp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        tagView.setLayoutParams(tagViewLp);

    }
}
