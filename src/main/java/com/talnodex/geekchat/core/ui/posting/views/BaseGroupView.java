/*
 * An abstract RelativeLayout for creating or editing a group discussion. It inflates one layout,
 * binds its child views, sends each click and text edit to a BaseGroupPresenter, and draws
 * whatever state the presenter pushes back through the GroupViewInterface methods. Call
 * setGroupMembersAdapter and setGroupPresenter before init, because init gives the adapter to the
 * grid and every handler uses the presenter. A local image path becomes a scaled, zoomable bitmap
 * that is later cropped and saved as a thumbnail, while a remote URL is shown in a separate
 * preview view.
 */
package com.talnodex.geekchat.core.ui.posting.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle;
import com.talnodex.geekchat.core.ui.discussion.details.adapters.BaseGroupMembersAdapter;
import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupPresenter;
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupMembersAdapterInterface;
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupViewInterface;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.posting.models.TagModel;
import com.talnodex.geekchat.core.ui.widget.AspectRelativeLayout;
import com.talnodex.geekchat.core.ui.widget.ExpandableHeightGridView;
import com.talnodex.geekchat.core.ui.widget.TouchImageView;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.ImageUtils;
import com.talnodex.geekchat.core.utils.MultilineDoneEditText;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

@SuppressWarnings("ResourceType")
public abstract class BaseGroupView extends RelativeLayout implements GroupViewInterface, GroupMembersAdapterInterface {

    /**
     * The maximum zoom is this many times the fitting scale worked out in
     * calculateAndSetZoomParams, so the user can zoom in up to five times past the starting fit.
     */
    public static final float MAX_GROUP_IMAGE_PREVIEW_ZOOM_MULTIPLIER = 5.0f;
    /**
     * Null until setGroupPresenter runs, and every click, text and dialog handler below uses it
     * without a check, so it must be set before the user can interact.
     */
    protected BaseGroupPresenter baseGroupPresenter;
    /**
     * Read once by init when the grid gets its adapter and again by showMembers, so an adapter set
     * after init never reaches the grid.
     */
    private BaseGroupMembersAdapter groupMembersAdapter;

    /**
     * All bound fields stay null until ButterKnife.bind in init fills them, so no show or set
     * method may run before init.
     */
    @BindView(R.id.group_elements_container)
    protected LinearLayout viewContainer;

    @BindView(R.id.talkchain_posting_empty_image)
    protected AspectRelativeLayout groupImageContainer;

    @BindView(R.id.talkchain_posting_discussion_privacy_info_label)
    protected TextView privacyText;

    @BindView(R.id.talkchain_posting_discussion_roleplay_switch_layout)
    protected LinearLayout roleplayLayout;

    @BindView(R.id.talkchain_posting_discussion_selectPrivacyLayout)
    protected LinearLayout privacyLayout;

    @BindView(R.id.talkchain_posting_discussion_selectTagsLayout)
    protected LinearLayout selectTagsLayout;

    @BindView(R.id.talkchain_posting_discussion_roleplay_settings_layout)
    protected LinearLayout settingContainer;

    @BindView(R.id.talkchain_posting_discussion_roleplay_settings_text)
    protected TextView settingText;

    @BindView(R.id.talkchain_posting_discussion_writingstyle_layout)
    protected LinearLayout writingStyleContainer;

    @BindView(R.id.talkchain_posting_discussion_writingstyle_text)
    protected TextView writingStyleText;

    @BindView(R.id.talkchain_posting_discussion_selectedTags_textview)
    protected TextView tagsTextView;

    @BindView(R.id.talkchain_posting_discussions_topic)
    protected MultilineDoneEditText groupEditText;

    @BindView(R.id.group_image_preview)
    protected SimpleDraweeView groupImagePreview;

    @BindView(R.id.talkchain_posting_discussion_topic_image)
    protected TouchImageView groupImageView;

    @BindView(R.id.talkchain_posting_discussion_chooseImage)
    protected ImageView chooseImage;

    @BindView(R.id.talkchain_posting_discussion_addfriends_section_title)
    protected TextView addFriendsTitleTextView;

    @BindView(R.id.talkchain_posting_discussion_roleplay_switch)
    protected SwitchCompat rolePlaySwitch;

    @BindView(R.id.talkchain_posting_discussion_private_group_switch)
    protected SwitchCompat privacySwitch;

    @BindView(R.id.talkchain_posting_discussion_groupfriends_grid)
    protected ExpandableHeightGridView addFriendsGridView;

    @BindView(R.id.talkchain_posting_group_char_counter)
    protected TextView groupTextCharCounter;

    /**
     * None of the constructors inflates or binds anything; the owner must call init once the
     * presenter and adapter are set.
     */
    @TargetApi(21)
    public BaseGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGroupView(Context context) {
        super(context);
    }

    public void setGroupMembersAdapter(BaseGroupMembersAdapter adapter) {
        groupMembersAdapter = adapter;
    }

    @OnTextChanged(R.id.talkchain_posting_discussions_topic)
    protected void groupTextChanged() {
        // The presenter gets the new subject first, then the counter is redrawn from the same
        // text; setText in showGroupSubjectText also triggers this path.
        baseGroupPresenter.onGroupSubjectTextChanged(String.valueOf(groupEditText.getText()));
        updateTextCounterState(String.valueOf(groupEditText.getText()));
    }

    @OnClick(R.id.talkchain_posting_discussion_chooseImage)
    protected void onChooseImageClick() {
        // Sends the container's measured width, which is 0 if the layout has not been measured
        // yet.
        baseGroupPresenter.onChooseImageClick(groupImageContainer.getMeasuredWidth());
    }

    @OnClick(R.id.talkchain_posting_discussion_roleplay_switch_layout)
    protected void onRoleplayCheck() {
        // The switch itself is made unclickable in init, so the whole row flips it here and then
        // reports the new value.
        rolePlaySwitch.setChecked(!rolePlaySwitch.isChecked());
        baseGroupPresenter.onRoleplayChanged(rolePlaySwitch.isChecked());
    }

    @OnClick(R.id.talkchain_posting_discussion_selectPrivacyLayout)
    protected void onPrivacyChecked() {
        // Nothing is toggled here; the presenter decides, and it may answer with
        // showPrivacyWarningDialog, which flips the switch only on confirmation.
        baseGroupPresenter.onPrivacySwitchClick();
    }

    @OnClick(R.id.talkchain_posting_discussion_writingstyle_layout)
    protected void onWritingStyleContainerClick() {
        baseGroupPresenter.selectWritingStyle();
    }

    @OnClick(R.id.talkchain_posting_discussion_roleplay_settings_layout)
    protected void onSettingsContainerClick() {
        baseGroupPresenter.selectSetting();
    }

    @OnClick(R.id.talkchain_posting_discussion_selectTagsLayout)
    protected void onSelectTagsClick() {
        baseGroupPresenter.onSelectTagsClicked();
    }

    public void setGroupPresenter(BaseGroupPresenter presenter) {
        baseGroupPresenter = presenter;
    }

    public void init() {
        // Inflates the layout into this view first, because bind needs those child ids to exist.
        inflate(getContext(), R.layout.view_create_discussion, this);
        ButterKnife.bind(this);

        chooseImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));

        addFriendsGridView.setExpanded(true);
        addFriendsGridView.setAdapter(groupMembersAdapter);

        GestureDetector gestureDetector;
        // The detector reports a consumed event only for a single tap release; onDown returns
        // false, so a press does not start a gesture here.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
            @Override
            public void onShowPress(MotionEvent e) {}
            @Override
            public boolean onSingleTapUp(MotionEvent e) { return true; }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }
            @Override
            public void onLongPress(MotionEvent e) {}
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false;  }
        });
        groupImageView.setOnTouchListener((v, event) -> {
            // Stops the scrolling parent from taking the touch stream, so drags inside the image
            // pan or zoom it instead of scrolling the screen.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // For a down event the detector returns onDown's false, so the image view's own touch
            // handling still runs; a tap release returns true and the event ends here.
            return gestureDetector.onTouchEvent(event);
        });

        groupEditText.setLines(3);

        // Draws the counter at once for whatever text the field starts with, usually a count of
        // zero.
        updateTextCounterState(String.valueOf(groupEditText.getText()));
        // Both switches ignore direct taps, so their state changes only through the row handlers,
        // the presenter and the privacy dialog.
        rolePlaySwitch.setClickable(false);
        privacySwitch.setClickable(false);
    }

    @Override
    public void showMembersSectionTitle(@NonNull String title) {
        addFriendsTitleTextView.setText(title);
    }

    @Override
    public void showTags(List<TagModel> tags) {
        // For tags named a and b the label reads "#a #b " in bold, with a trailing space; a null
        // or empty list shows the at-least-one placeholder in normal weight.
        if (tags != null && !tags.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (TagModel tagModel : tags) {
                sb.append('#').append(tagModel.getName()).append(" ");
            }
            tagsTextView.setText(sb.toString());
            tagsTextView.setTypeface(null, Typeface.BOLD);
        } else {
            tagsTextView.setText(R.string.label_at_least_one);
            tagsTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void showPrivacy(boolean isPrivate) {
        privacySwitch.setChecked(isPrivate);
        if (isPrivate) {
            privacyText.setText(R.string.label_private_group);
        } else {
            privacyText.setText(R.string.label_public_group);
        }
    }

    @Override
    public void showRoleplay(boolean enableRoleplay) {
        // The writing style and setting rows exist only while roleplay is on, so turning it off
        // hides both and removes their space.
        rolePlaySwitch.setChecked(enableRoleplay);
        if (enableRoleplay) {
            writingStyleContainer.setVisibility(VISIBLE);
            settingContainer.setVisibility(VISIBLE);
        } else {
            writingStyleContainer.setVisibility(GONE);
            settingContainer.setVisibility(GONE);
        }
    }

    @Override
    public void showRoleplaySetting(@Nullable String setting) {
        // A null or empty setting shows the hint text instead.
        if (!TextUtils.isEmpty(setting)) {
            settingText.setText(setting);
        } else {
            settingText.setText(R.string.new_discussion_settings_hint);
        }
    }

    @Override
    public void showWritingStyle(@Nullable ResponseWritingStyle writingStyle) {
        // A null style and a style with an empty name both show the placeholder.
        if (writingStyle == null || TextUtils.isEmpty(writingStyle.getName())) {
            writingStyleText.setText(getContext()
                    .getString(R.string.talkchain_group_writing_style_placeholder));
        } else {
            writingStyleText.setText(writingStyle.getName());
        }
    }

    @Override
    public void showMembers(List<GroupMemberModel> members) {
        groupMembersAdapter.showMembers(members);
    }

    @Override
    public void showMemberActionsScreen(@NonNull GroupMemberModel member,
                                        Map<String, Integer> actions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.TalkChainUP_DialogStyle);

        // The dialog labels are the map's keys in the order the map iterates them; the label at
        // the tapped position is looked up again to get its integer action.
        final CharSequence[] items = new CharSequence[actions.size()];
        int index = 0;
        for (String key : actions.keySet()) {
            items[index] = key;
            index ++;
        }

        builder.setItems(items, (dialog, which) -> {
            baseGroupPresenter.onMemberActionClick(member, actions.get(items[which]));
        }).show();
    }

    @Override
    public void showGroupImageWithRatio(@Nullable String path, int width, int height,
                                        int previewWidth) {
        // Shows the zoomable image view and hides the URL preview, even when the path turns out to
        // be empty.
        updateImagePreviewState(false);
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The first decode only fills bmOptions with the file's size, which
            // calculateInSampleSize needs before the real decode.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmOptions);
            bmOptions.inJustDecodeBounds = false;
            // Keeps the source ratio: width 1200, height 800 and previewWidth 600 give 800 * 600 /
            // 1200 = 400. A width of 0 throws on this integer division.
            int previewHeight = height * previewWidth / width;
            // The subsampled decode keeps memory low, and createScaledBitmap then sizes the result
            // to exactly previewWidth by previewHeight.
            bmOptions.inSampleSize = ImageUtils.calculateInSampleSize(bmOptions, previewWidth,
                    previewHeight);
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path, bmOptions),
                    previewWidth, previewHeight, true);
            // Because the bitmap was just scaled to previewWidth, both arguments are equal and the
            // starting scale works out to 1.0.
            calculateAndSetZoomParams(previewWidth, bitmap.getWidth());
            groupImageView.setImageBitmap(bitmap);
        } else {
            // An empty or null path clears the image.
            groupImageView.setImageBitmap(null);
        }
    }

    private void calculateAndSetZoomParams(int groupImageContainerWidth, int previewImageWidth) {
        // A container of 600 and an image of 600 give 1.0, so min zoom is 1.0, max zoom is 5.0 and
        // the start is 1.1; a 300-wide image would give 2.0, 10.0 and 2.1.
        float initialScale = groupImageContainerWidth / (float) previewImageWidth;
        groupImageView.setMaxZoom(
                initialScale * MAX_GROUP_IMAGE_PREVIEW_ZOOM_MULTIPLIER);
        groupImageView.setMinZoom(initialScale);
        // Starts 0.1 above the minimum instead of exactly at the fit.
        groupImageView.setZoom(initialScale + 0.1f);
    }

    @Override
    public String saveThumbImageAndGetPath(int maxWidth, int maxHeight) {
        // The saved thumbnail is the part of the image the user has panned and zoomed into view.
        Bitmap cropped = getCroppedGroupThumbImage(maxWidth, maxHeight);
        String thumbImageFileName = getContext()
                .getString(R.string.talkchain_group_thumb_image_label);
        // The files directory and the label string are joined with no separator added between
        // them.
        String path = getContext().getFilesDir() + thumbImageFileName;
        ImageUtils.saveBitmap(cropped, path);
        return path;
    }

    @Override
    public void showGroupSubjectText(String subject) {
        groupEditText.setText(subject);
    }

    @Override
    public void showPrivacyWarningDialog() {
        DialogFactory.getInfoDialog(getContext(), R.string.warning_title,
                R.string.warning_make_group_private, R.string.talkchain_button_ok,
                R.string.talkchain_button_cancel, (dialog, which) -> {
            // OK flips the switch and reports the new value; Cancel leaves the switch and
            // presenter unchanged.
            privacySwitch.setChecked(!privacySwitch.isChecked());
            baseGroupPresenter.onPrivacyChanged(privacySwitch.isChecked());
        }, (dialog, which) -> {}).show();
    }

    @Override
    public void setGroupNameOptionEnabled(boolean enabled) {
        groupEditText.setEnabled(enabled);
    }

    @Override
    public void setSelectPhotoOptionEnabled(boolean enabled) {
        chooseImage.setEnabled(enabled);
        chooseImage.setClickable(enabled);
        // When disabled, the button is also removed from the layout, not just greyed out.
        chooseImage.setVisibility(enabled ? VISIBLE : GONE);
    }

    private void updateImagePreviewState(boolean isFetchedFromUrl) {
        // Exactly one of the two image views is visible at any time: the URL preview or the
        // zoomable local image.
        groupImageView.setVisibility(isFetchedFromUrl ? GONE : VISIBLE);
        groupImagePreview.setVisibility(isFetchedFromUrl ? VISIBLE : GONE);
    }

    @Override
    public void setSelectTagsOptionEnabled(boolean enabled) {
        selectTagsLayout.setEnabled(enabled);
    }

    @Override
    public void setPrivacyOptionEnabled(boolean enabled) {
        privacyLayout.setEnabled(enabled);
    }

    @Override
    public void setWritingStyleOptionEnabled(boolean enabled) {
        writingStyleContainer.setEnabled(enabled);
    }

    @Override
    public void setRoleplayOptionEnabled(boolean enabled) {
        // Only clickability changes here, unlike the other options, so a disabled roleplay row
        // stops calling onRoleplayCheck.
        roleplayLayout.setClickable(enabled);
    }

    @Override
    public void setSettingOptionEnabled(boolean enabled) {
        settingContainer.setEnabled(enabled);
    }

    @Override
    public void showImageWithUrl(String url) {
        updateImagePreviewState(true);
        // The remote image is loaded with no caching, so a changed image at the same URL still
        // shows.
        ImageHelper.displayImageWithoutCache(url, groupImagePreview);
    }

    @Override
    public void showBlockWarning(@NonNull GroupMemberModel model) {
        // OK asks the presenter to block the user; Cancel does nothing.
        DialogFactory.getInfoDialog(getContext(), getContext().getString(R.string.warning_title),
                getContext().getString(R.string.block_user_from_group_warning, model.getUsername()),
                R.string.talkchain_button_ok, R.string.talkchain_button_cancel,
                (dialog, which) -> baseGroupPresenter.onBlockUserActionClick(model),
                (dialog, which) -> {}).show();
    }

    @Override
    public void onAddButtonClick() {
        baseGroupPresenter.selectFriendsToAdd();
    }

    @Override
    public void onMemberClick(@NonNull GroupMemberModel member) {
        baseGroupPresenter.onGroupMemberClick(member);
    }

    private Bitmap getCroppedGroupThumbImage(int maxWidth, int maxHeight) {
        // Requires a bitmap set on groupImageView, as showGroupImageWithRatio does; a cleared
        // image has no BitmapDrawable to cast.
        Bitmap bitmap = ((BitmapDrawable) groupImageView.getDrawable()).getBitmap();
        // A mutable ARGB_8888 copy is needed because the Canvas below draws into it.
        Bitmap decoratedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int width = decoratedBitmap.getWidth();
        int height = decoratedBitmap.getHeight();
        Canvas canvas = new Canvas(decoratedBitmap);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps the drawn pixels only where the copy already has alpha, so the transformed
        // image is painted over itself within its own coverage.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(decoratedBitmap, width, height , true);
        // The image view's current touch matrix places the image as the user last panned and
        // zoomed it.
        canvas.drawBitmap(scaledBitmap, groupImageView.getTouchedMatrix(), paint);

        // Cuts a rectangle the size of the image view from the top-left corner; createBitmap
        // throws if the view is wider or taller than the bitmap.
        Bitmap croppedGroupImageBmp = Bitmap.createBitmap(decoratedBitmap, 0, 0,
                groupImageView.getWidth(), groupImageView.getHeight());
        // Only an image wider than maxWidth is rescaled, and then to exactly maxWidth by maxHeight
        // whatever its ratio; narrower crops are returned as they are.
        if (croppedGroupImageBmp.getWidth() > maxWidth) {
            return Bitmap.createScaledBitmap(croppedGroupImageBmp, maxWidth, maxHeight, true);
        }
        return croppedGroupImageBmp;
    }

    private void updateTextCounterState(String text) {
        // Assumes the formatted counter starts with the count and one separator character. For a
        // 12-character text, "12" has length 2, so bold runs from index 3 to the end, leaving the
        // number and the separator in normal weight.
        final SpannableString counterText = new SpannableString(getContext().getString(
                R.string.posting_group_chars_counter, text.length()));
        counterText.setSpan(
                new StyleSpan(Typeface.BOLD), String.valueOf(text.length()).length() + 1,
                counterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupTextCharCounter.setText(counterText);
    }
}
