/*
 * Shows the community's tags as clickable views in a wrapping layout and lets the user check at
 * most TAGS_AMOUNT of them. On back, it returns the checked TagModel list under TAGS_KEY. Tags
 * come from the community stored in appPreferences. Any tags passed in the intent under the same
 * key are matched by id, start checked and are added to checkedCount. The click listener keeps
 * checkedCount in step with the check flags so the limit holds.
 */
package com.talnodex.geekchat.core.ui.posting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;
import com.talnodex.geekchat.core.ui.posting.utils.PostingConverter;
import com.talnodex.geekchat.core.ui.posting.widget.TagView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class UPSelectTagsActivity extends UPBaseActivity {

    @BindView(R.id.talkchain_select_tag_tags_container) protected FlexboxLayout flexboxLayout;
    @BindView(R.id.talkchain_select_tag_toolbar) protected Toolbar toolbar;
    /**
     * The same key is used to receive the preselected tags and to return the chosen ones.
     */
    public static String TAGS_KEY = "5123";
    /**
     * The upper limit on checked tags, and also the number used for the plural in the toolbar
     * title.
     */
    private static int TAGS_AMOUNT = 3;

    /**
     * Counts the checked models in tagModels; clicks compare it with TAGS_AMOUNT.
     */
    private int checkedCount;
    private ArrayList<TagModel> tagModels;

    @Override
    protected int getContentViewId() {
        return R.layout.talkchain_activity_tags_picker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkedCount = 0;
        tagModels = new ArrayList<>();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // With TAGS_AMOUNT at 3, the plural form for 3 is chosen and inserted into the title
            // string.
            String topicsPlural = getResources().getQuantityString(R.plurals.topics, TAGS_AMOUNT, TAGS_AMOUNT);
            getSupportActionBar().setTitle(getString(R.string.talkchain_select_tags_title, topicsPlural));
        }

        List<ResponseTag> responseTags = appPreferences.getCommunity().getTags();
        for (ResponseTag responseTag : responseTags) {
            tagModels.add(PostingConverter.toTagModelFromResponseTag(responseTag));
        }

        if (getIntent().getExtras() != null) {
            ArrayList<TagModel> selectedChatTags =
                    (ArrayList<TagModel>) getIntent().getExtras().getSerializable(TAGS_KEY);
            if (selectedChatTags != null && !selectedChatTags.isEmpty()) {
                // Nested match by id: each community tag found among the passed-in tags is checked
                // and counted.
                for (TagModel tag : tagModels) {
                    for (TagModel checkedTag : selectedChatTags) {
                        if (tag.getId().equals(checkedTag.getId())) {
                            tag.setChecked(true);
                            checkedCount++;
                        }

                    }
                }
            }
        }

        // Views are added in community tag order, one per model.
        for (TagModel tagModel : tagModels) {
            TagView tagView = initTagView(tagModel);
            flexboxLayout.addView(tagView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() finishes the activity and delivers the result.
        setResult(RESULT_OK, formResultIntent());
        super.onBackPressed();
    }

    private Intent formResultIntent() {
        Intent intent = new Intent();
        ArrayList<TagModel> tagsList = new ArrayList<>();
        // Only checked models are returned, in community order.
        for (TagModel tagModel : tagModels) {
            if (tagModel.isChecked()) tagsList.add(tagModel);
        }
        intent.putExtra(TAGS_KEY, tagsList);
        return intent;
    }

    private TagView initTagView(final TagModel tagModel) {
        TagView tagView = new TagView(this);
        tagView.setTag(tagModel);

        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        int tagViewMargin = (int) getResources().getDimension(R.dimen.talkchain_tag_view_margin);
        // The same margin is applied on all four sides, so neighbouring tags are spaced by twice
        // its value.
        lp.setMargins(tagViewMargin, tagViewMargin, tagViewMargin, tagViewMargin);
        tagView.setLayoutParams(lp);
        setTagViewClickListener(tagView);
        return tagView;
    }

    private void setTagViewClickListener(TagView tagView) {
        tagView.setOnClickListener(v -> {
            TagView currentTag = (TagView) v;
            // An unchecked tag is checked only while under the limit, so with 3 already checked a
            // click on another tag does nothing. A checked tag is released on every click.
            if (!currentTag.getTagModel().isChecked()) {
                if (checkedCount < TAGS_AMOUNT) {
                    checkedCount++;
                    currentTag.setChecked(true);
                }
            } else {
                checkedCount--;
                currentTag.setChecked(false);
            }
        });
    }
}
