/*
 * Shows an information screen for one discussion group, chosen by the group id in the launching
 * intent. onCreate binds the views, wires click listeners that mostly log analytics events, and
 * calls loadData, which sends two independent requests: one for the full group, shown by
 * fillGroupData and fillUserData, and one for the latest message, shown by fillMessage. The
 * responseGroup field, set once group data arrives, gates the start-discussion, summary and
 * options-menu paths, which do nothing or fall back until then. The activity is registered as the
 * chat manager's DiscussionInfoListener while it lives, so incoming messages for this group
 * refresh the last-message area and the message count.
 */
package com.talnodex.geekchat.core.ui.discussion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseBaseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.details.UPViewGroupDetailsActivity;
import com.talnodex.geekchat.core.ui.posting.widget.TagsUtils;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.PopupUtils;
import com.talnodex.geekchat.core.utils.SharingUtils;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.TrackingUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;

public class UPDiscussionInfoActivity extends UPBaseActivity implements DiscussionInfoListener {

    /**
     * Intent extra keys. The group id is required; the latest message is optional and is read back
     * in loadData with getSerializableExtra.
     */
    public static final String EXTRA_GROUP_ID = "discussion_info_group_id";
    public static final String EXTRA_LATEST_MESSAGE = "discussion_latest_message";

    //Dialog parameters
    private static final double SETTING_DIALOG_WIDTH_RATIO = 0.85;
    /**
     * Fractions of the display size used for the summary dialog; a 1080x1920 screen gives 918
     * (1080 * 0.85) by 1248 (1920 * 0.65) pixels, with the cast to int truncating any fraction.
     */
    private static final double SETTING_DIALOG_HEIGHT_RATIO = 0.65;


    protected SimpleDraweeView mImageBackground;

    protected View mLastMessageBody;
    protected ViewGroup mLayoutLastMessage;

    protected TextView mDiscussionSummaryText;
    protected TextView mDiscussionSummaryLink;
    protected TextView mStartDiscussionText;
    protected TextView mDiscussionNameText;
    protected TextView mMessagesCountText;
    protected TextView mMembersCountText;
    protected SimpleDraweeView mLastMessageAuthorBadge;
    protected SimpleDraweeView mLastMessageAuthorAvatar;
    protected TextView mLastMessageAuthorName;
    protected TextView mLastMessageText;
    protected TextView mLastMessageDate;
    protected TextView mPostedByUser;
    protected SimpleDraweeView mPostedByUserImage;
    protected TextView goToConversationView;
    protected ProgressBar lastMessageLoader;

    protected ImageButton mDiscussionSummaryAction;
    protected Toolbar toolbar;
    protected LinearLayout tagsContainer;

    /**
     * Read from the intent in onCreate and used as the id for every request and analytics event on
     * this screen.
     */
    private String groupId;
    /**
     * Group creator set by fillUserData; stays null until the group request succeeds, so the
     * creator avatar click only logs an event before then.
     */
    private ResponseUser postedByUserModel;
    /**
     * Last message shown, set by fillMessage; null when none is known, in which case the
     * author-avatar click does nothing.
     */
    private ResponseDiscussionMessage lastMessage;
    /**
     * Set by fillGroupData, from either the initial group request or the make-private response;
     * null until then, which disables the start, summary and make-private actions.
     */
    private ResponseBaseGroup responseGroup;
    /**
     * Set only by the initial group request; onMessageReceived increments its message count
     * locally for live updates.
     */
    private ResponseFullGroup responseFullGroup;

    /**
     * When a message is given, it is put in the intent so loadData can show it at once, before the
     * network request returns; a null message is left out, so hasExtra reports false.
     */
    public static void startActivity(@NonNull Context context, @NonNull String groupId, @Nullable ResponseDiscussionMessage lastMessage) {
        Intent intent = new Intent(context, UPDiscussionInfoActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        if (lastMessage != null) {
            intent.putExtra(EXTRA_LATEST_MESSAGE, lastMessage);
        }
        context.startActivity(intent);
    }

    /**
     * Without a message extra, the last-message area stays empty until the network request
     * answers.
     */
    public static void startActivity(@NonNull Context context, @NonNull String groupId) {
        context.startActivity(new Intent(context, UPDiscussionInfoActivity.class)
                .putExtra(EXTRA_GROUP_ID, groupId));
    }

    @Override
    protected void onDestroy() {
        // Clears the listener first, so the chat manager stops calling back into this activity
        // once it is being destroyed.
        chatManager.setDiscussionInfoListener(null);
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discussion_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageBackground = findViewById(R.id.groupInfoBackgroundImage);
        mLastMessageBody = findViewById(R.id.lastMessageContainer);

        mLayoutLastMessage = findViewById(R.id.groupInfoLastMessageContainer);
        // The last-message area, the failure fallback and the start button all call
        // onStartDiscussionClicked; only the analytics event name differs.
        mLayoutLastMessage.setOnClickListener(v -> {
            trackClickEvent(groupId, "LastMessageClicked");
            onStartDiscussionClicked();
        });
        lastMessageLoader = findViewById(R.id.lastMessageLoader);
        goToConversationView = findViewById(R.id.groupInfoUnableToLoadLastMessage);
        goToConversationView.setOnClickListener(v -> {
            trackClickEvent(groupId, "MessageFailedGoToDiscussionClick");
            onStartDiscussionClicked();
        });
        mStartDiscussionText = findViewById(R.id.groupInfoButtonStartConversation);
        mStartDiscussionText.setOnClickListener(v -> {
            trackClickEvent(groupId, "StartDiscussionClicked");
            onStartDiscussionClicked();
        });

        mDiscussionNameText = findViewById(R.id.groupInfoName);
        mDiscussionSummaryAction = findViewById(R.id.talkchain_group_action);
        mDiscussionSummaryAction.setOnClickListener(v -> onDiscussionSummaryClicked());
        mDiscussionSummaryText = findViewById(R.id.groupInfoSummary);
        mDiscussionSummaryLink = findViewById(R.id.groupInfoContentUrl);
        mDiscussionSummaryLink.setOnClickListener(v -> onDiscussionUrlClicked());

        mMessagesCountText = findViewById(R.id.groupInfoMessagesCount);
        mMembersCountText = findViewById(R.id.groupInfoMembersCount);
        mLastMessageAuthorBadge = findViewById(R.id.lastMessageAuthorBadge);
        mLastMessageAuthorAvatar = findViewById(R.id.lastMessageAuthorAvatar);
        // Opens the author's profile only once fillMessage has stored a message; before that the
        // click is ignored and nothing is tracked.
        mLastMessageAuthorAvatar.setOnClickListener(v -> {
            if (lastMessage != null) {
                trackClickEvent(groupId, "LastMessageCreatedByClicked");
                ApplicationPager.openProfile(this, lastMessage.getCreatedBy().getId());
            }
        });
        mLastMessageAuthorName = findViewById(R.id.lastMessageAuthorName);
        mLastMessageText = findViewById(R.id.lastMessageText);
        mLastMessageDate = findViewById(R.id.lastMessageTime);

        mPostedByUser = findViewById(R.id.groupInfoCreatorName);
        mPostedByUserImage = findViewById(R.id.groupInfoCreatorAvatar);
        mPostedByUserImage.setOnClickListener(v -> onPostedByUserClicked());

        tagsContainer = findViewById(R.id.groupInfoTags);


        // Add analytics for onClick events
        mDiscussionNameText.setOnClickListener(view -> trackClickEvent(groupId, "GroupNameClicked"));
        mPostedByUser.setOnClickListener(view -> trackClickEvent(groupId, "CreatedByNameClicked"));
        tagsContainer.setOnClickListener(view -> trackClickEvent(groupId, "GroupTagsClicked"));
        findViewById(R.id.groupInfoMessagesCount).setOnClickListener(view -> trackClickEvent(groupId, "GroupMessagesCountClicked"));
        mMessagesCountText.setOnClickListener(view -> trackClickEvent(groupId, "GroupMessagesCountClicked"));
        // The members image and the members count text log the same event name, so both count as
        // one element in analytics.
        findViewById(R.id.groupInfoMembersImage).setOnClickListener(view -> trackClickEvent(groupId, "GroupMembersCountClicked"));
        mMembersCountText.setOnClickListener(view -> trackClickEvent(groupId, "GroupMembersCountClicked"));


        toolbar = findViewById(R.id.groupInfoToolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // loadData and the listener registration below use groupId, so they must run after this
        // assignment.
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // The background is loaded by group id alone, so it can start before any group data
        // arrives.
        ImageHelper.displayImageFull(groupId, mImageBackground);

        loadData();
        chatManager.setDiscussionInfoListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Computed before the switch; falls back to an empty-string resource while the group is
        // not loaded, so sharing still works.
        String discussionName = responseGroup != null ? responseGroup.getName() : getString(R.string.empty_string);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_item_share_discussion:
                SharingUtils.shareDiscussionNative(this, discussionName);
                return true;

            case R.id.menu_item_report_message:
                // Guest users get a warning dialog instead of a flag request.
                if (isGuestUser()) {
                    showGuestUserWarningDialog();
                } else {
                    flagGroupAsInappropriate();
                }
                return true;

            case R.id.talkchain_menu_group_details:
                // Builds the details intent over two chained requests: the group is fetched from
                // the network and converted into the intent's first extra, then its last active
                // members are fetched and added as a list. The screen starts only when both
                // succeed; a failure in either ends in the single error callback, which hides the
                // loader and shows a generic server error.
                final Intent intent = new Intent(this, UPViewGroupDetailsActivity.class);
                showLoader();

                compositeSubscription.add(apiService.getGroupFromNetwork(groupId)
                        .flatMap(group -> {
                            intent.putExtra("Q5aO0k17Cc51", FullGroupConverter.toVMFromResponse(group));
                            return apiService.getLastActiveMembers(group.getId());
                        })
                        .subscribe(users -> {
                            hideLoader();
                            intent.putExtra("AJj8Aki71x", new ArrayList<>(users));
                            startActivity(intent);
                        }, throwable -> {
                            hideLoader();
                            logger.e(TAG, throwable);
                            showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error);
                        }));
                return true;

            case R.id.talkchain_menu_make_group_private:
                // Asks for confirmation first; the negative button's listener is empty, so
                // cancelling only closes the dialog.
                DialogFactory.getWarningDialog(this,
                        R.string.warning_make_group_private,
                        (dialog, which) -> {
                            makeGroupPrivate();
                        },
                        (dialog, which) -> {
                        }
                ).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * doAfterTerminate hides the loader after either success or error. UI work (popup, refilling
     * group data) happens only while the activity is started, but the analytics event is logged in
     * every case. On success the returned group replaces responseGroup through fillGroupData.
     */
    private void makeGroupPrivate() {
        showLoader();

        compositeSubscription.add(apiService.makeGroupPrivate(groupId)
                .doAfterTerminate(this::hideLoader)
                .subscribe(
                        group -> {
                            if (isStarted()) {
                                PopupUtils.showPopup(this, R.string.talkchain_group_made_private);
                                fillGroupData(group);
                            }

                            trackGroupMadePrivateEvent(group.getId(), true);
                        },
                        throwable -> {
                            logger.e(TAG, throwable);

                            if (isStarted()) {
                                showResponseError(throwable);
                            }

                            trackGroupMadePrivateEvent(groupId, false);
                        }));
    }

    /**
     * Logs a DiscussionInfoAction event of type MakeGroupPrivate; Success is the text "true" or
     * "false".
     */
    private void trackGroupMadePrivateEvent(@Nullable String groupId, boolean success) {
        CustomEvent customEvent = new CustomEvent("DiscussionInfoAction")
                .putCustomAttribute("Type", "MakeGroupPrivate")
                .putCustomAttribute("ContentId", groupId)
                .putCustomAttribute("Success", String.valueOf(success));
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Same event name as above with type Flag, so both actions can be compared in one report.
     */
    private void trackGroupFlaggedEvent(@Nullable String groupId, boolean success) {
        CustomEvent customEvent = new CustomEvent("DiscussionInfoAction")
                .putCustomAttribute("Type", "Flag")
                .putCustomAttribute("ContentId", groupId)
                .putCustomAttribute("Success", String.valueOf(success));
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Click events carry only the element name and group id, with no success flag.
     */
    private void trackClickEvent(@Nullable String groupId, @NonNull String elementName) {
        CustomEvent customEvent = new CustomEvent("DiscussionInfoClick")
                .putCustomAttribute("Type", elementName)
                .putCustomAttribute("ContentId", groupId);
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * The loader is hidden after either outcome; the confirmation or error dialog appears only
     * while the activity is started, and the outcome is always tracked.
     */
    private void flagGroupAsInappropriate() {
        showLoader();

        compositeSubscription.add(apiService.flagGroupAsInappropriate(this.groupId)
                .doAfterTerminate(this::hideLoader)
                .subscribe(groups -> {
                    if (isStarted()) {
                        DialogFactory.getInfoDialog(
                                UPDiscussionInfoActivity.this,
                                R.string.group_flagged_as_inappropriate)
                                .show();
                    }

                    trackGroupFlaggedEvent(groupId, true);
                }, throwable -> {
                    logger.e(TAG, throwable);
                    if (isStarted()) {
                        showResponseError(throwable);
                    }

                    trackGroupFlaggedEvent(groupId, false);
                }));
    }

    /**
     * Needs the group loaded. Fetches the group again by its id and opens the chat with it, then
     * finishes this screen so Back does not return here. isLive guards both callbacks, since the
     * activity may be gone when the response arrives.
     */
    private void onStartDiscussionClicked() {
        if (responseGroup == null) return;
        compositeSubscription.add(apiService.getGroup(responseGroup.getId()).subscribe(group -> {
            if (!isLive()) return;
            startActivity(new Intent(this, DiscussionChatActivity.class)
                    .putExtra("Ai20JjGxdd2", group));
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            finish();
        }, throwable -> {
            logger.e(TAG, throwable);
            if (!isLive()) return;
            DialogFactory.getInfoDialog(this, R.string.talkchain_unable_to_open_discussion_chat).show();
        }));
    }

    /**
     * Shows the group name in bold, a blank line, then the content summary in a dialog sized to a
     * fraction of the screen. Does nothing before the group loads.
     */
    private void onDiscussionSummaryClicked() {
        if (responseGroup == null) return;
        trackContentSummaryViewEvent(responseGroup);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = (int) (outMetrics.widthPixels * SETTING_DIALOG_WIDTH_RATIO);
        int height = (int) (outMetrics.heightPixels * SETTING_DIALOG_HEIGHT_RATIO);
        String contentSummary = responseGroup.getContentSummary();
        // Raw newlines are turned into break tags so that line breaks survive the HTML parsing
        // below.
        contentSummary = contentSummary.replace("\n", "<br/>");
        String content = String.format("<b>%s</b><br/><br/>%s", responseGroup.getName(), contentSummary);

        // The HTML is parsed by StringUtils.fromHtml and turned back into a String before being
        // passed to the dialog factory.
        AlertDialog dialog = DialogFactory.getGroupAaDialog(this, String.valueOf(StringUtils.fromHtml(content))).create();
        dialog.show();
        if (dialog.getWindow() != null) {
            // The size is applied after show(); the computed width and height replace the dialog
            // window's default layout.
            dialog.getWindow().setLayout(width, height);
        }
    }

    private void onDiscussionUrlClicked() {
        // Hands the content URL to whatever app handles ACTION_VIEW; the link view is visible only
        // when fillGroupData found a non-empty URL.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(responseGroup.getContentUrl()));
        startActivity(i);
    }

    private void onPostedByUserClicked() {
        // The click is tracked even when the creator is not yet loaded; the profile opens only
        // once it is.
        trackClickEvent(groupId, "CreatedByImageClicked");
        if (postedByUserModel != null) {
            ApplicationPager.openProfile(this, postedByUserModel.getId());
        }
    }

    private void loadData() {
        // The loader is tied to the group request only; the last-message request runs in parallel
        // and has its own loader view.
        showLoader();
        compositeSubscription.add(apiService.getGroup(groupId)
                .doAfterTerminate(this::hideLoader)
                .subscribe(responseFullGroup -> {
                    UPDiscussionInfoActivity.this.responseFullGroup = responseFullGroup;
                    // The field is stored even when the views are not ready, so later
                    // message-count updates still have a base value.
                    if (UPDiscussionInfoActivity.this.isCreated()) {
                        UPDiscussionInfoActivity.this.fillGroupData(responseFullGroup);
                        UPDiscussionInfoActivity.this.fillUserData(responseFullGroup.getCreatedBy());
                        trackGroupViewedEvent(responseFullGroup);
                    }
                }, throwable -> {
                    logger.e(TAG, throwable);
                    if (isStarted()) {
                        // Failing to load the group makes the screen unusable, so the dialog's OK
                        // button finishes the activity.
                        DialogFactory.getInfoDialog(UPDiscussionInfoActivity.this
                                , R.string.talkchain_geeking_label
                                , R.string.warning_msg_general_error
                                , R.string.talkchain_button_ok
                                , (dlg, which) -> UPDiscussionInfoActivity.this.finish()).show();
                    }
                }));

        compositeSubscription.add(apiService.getLastMessage(groupId).subscribe(
                message -> {
                    if (isStarted()) {
                        fillMessage(message);
                    }
                },
                throwable -> {
                    logger.e(TAG, throwable);
                    // The fallback view is made visible before the started check, so it is shown
                    // even when no dialog can be.
                    goToConversationView.setVisibility(View.VISIBLE);

                    if (isStarted()) {
                        // A 403 means the user is blocked from the group, so the dialog closes the
                        // screen; any other error hides the message area and offers the fallback
                        // that opens the chat.
                        if (ErrorUtils.is403Exeption(throwable)) {
                            DialogFactory.getInfoDialog(
                                    UPDiscussionInfoActivity.this,
                                    R.string.talkchain_geeking_label,
                                    R.string.talkchain_blocked_from_group,
                                    R.string.talkchain_button_ok,
                                    (dialog, which) -> finish()
                            ).show();
                        } else {
                            showGoToConversationView();
                        }
                    }

                }));

        // The passed message is shown right away; when the network result arrives it replaces this
        // one through fillMessage.
        if (getIntent().hasExtra(EXTRA_LATEST_MESSAGE)) {
            fillMessage((ResponseDiscussionMessage) getIntent()
                    .getSerializableExtra(EXTRA_LATEST_MESSAGE));
        }
    }

    private void trackGroupViewedEvent(@NonNull final ResponseFullGroup group) {
        // Logs a content view of type group, using the group's name and the screen's group id.
        TrackingUtils.trackAnswersContentViewEvent(
                "group", group.getName(), groupId);
    }

    private void trackContentSummaryViewEvent(@NonNull final ResponseBaseGroup group) {
        // Type is roleplay_summary for roleplay groups and group_url otherwise; the id gets a
        // summary_ prefix, so summary views are counted apart from group views.
        TrackingUtils.trackAnswersContentViewEvent(
                group.isRoleplay()? "roleplay_summary" : "group_url",
                group.getName() + "  Summary", "summary_" + group.getId());
    }

    private void showGoToConversationView() {
        // Replaces both the message preview and the start button with the fallback, so only one of
        // the three entry points to the chat is visible.
        mLayoutLastMessage.setVisibility(View.GONE);
        mStartDiscussionText.setVisibility(View.GONE);
        goToConversationView.setVisibility(View.VISIBLE);
    }

    private void fillGroupData(ResponseBaseGroup group) {
        // A null group is ignored, leaving the previous data and responseGroup in place.
        if (group != null) {
            responseGroup = group;
            TagsUtils.addTagsToLinearLayout(this, tagsContainer, group.getTags(), (int) getResources().getDimension(R.dimen.talkchain_core_space), 0);
            mDiscussionNameText.setText(group.getName());

            mMembersCountText.setText(AppUtils.getPeopleCount(group.getMemberCount()));
            mMessagesCountText.setText(AppUtils.getMsgCount(group.getMessagesCount()));

            // With a non-empty summary, the action button is shown; the summary text appears only
            // for non-roleplay groups. The icon is chosen in order: a video link in the content
            // URL wins, then roleplay, then the plain link icon.
            if (!TextUtils.isEmpty(group.getContentSummary())) {
                mDiscussionSummaryAction.setVisibility(View.VISIBLE);
                if (!group.isRoleplay()) {
                    mDiscussionSummaryText.setVisibility(View.VISIBLE);
                    mDiscussionSummaryText.setText(group.getContentSummary());
                } else {
                    mDiscussionSummaryText.setVisibility(View.GONE);
                }
                if (hasVideoLink(group)) {
                    mDiscussionSummaryAction.setImageResource(R.drawable.talkchain_icon_play);
                } else if (group.isRoleplay()) {
                    mDiscussionSummaryAction.setImageResource(R.drawable.icon_roleplay);
                } else {
                    mDiscussionSummaryAction.setImageResource(R.drawable.talkchain_icon_link);
                }
            } else {
                mDiscussionSummaryText.setVisibility(View.GONE);
                mDiscussionSummaryAction.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(group.getContentUrl())) {
                mDiscussionSummaryLink.setVisibility(View.VISIBLE);
                try {
                    Uri uri = Uri.parse(group.getContentUrl());
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        host = host.replace("www.", "");
                    }
                    mDiscussionSummaryLink.setText(host);
                } catch (Exception e) {
                    mDiscussionSummaryLink.setText(group.getContentUrl());
                }

            } else {
                mDiscussionSummaryLink.setVisibility(View.GONE);
            }

        }
    }

    private void fillUserData(ResponseUser user) {
        // Stores the creator for onPostedByUserClicked, then shows the thumbnail and the username
        // with its first letter capitalised.
        postedByUserModel = user;
        ImageHelper.displayImage(user.getPhotoThumbUrl(), mPostedByUserImage);
        mPostedByUser.setText(StringUtils.capitalizeFirstLetter(user.getUsername()));
    }

    private void fillMessage(@Nullable ResponseDiscussionMessage message) {
        lastMessage = message;
        // No message means an empty discussion: the start button is offered instead of a preview.
        if (message == null) {
            mStartDiscussionText.setVisibility(View.VISIBLE);
            mLayoutLastMessage.setVisibility(View.GONE);
        } else {
            ResponseUser user = message.getCreatedBy();
            ImageHelper.displayImage(user.getPhotoThumbUrl(), mLastMessageAuthorAvatar);

            mLastMessageAuthorName.setText(StringUtils.capitalizeFirstLetter(user.getUsername()));
            mLastMessageText.setText(message.getText());

            // The badge view is hidden when the author has no badge, so a badge from an earlier
            // message does not linger.
            ResponseBadge badge = user.getBadge();
            if (badge != null) {
                ImageHelper.displayBadgeThumb(badge.sku, mLastMessageAuthorBadge);
                mLastMessageAuthorBadge.setVisibility(View.VISIBLE);
            } else {
                mLastMessageAuthorBadge.setVisibility(View.GONE);
            }

            Date createDate = message.getCreateDate();
            // The relative time is set only for a non-empty date; otherwise the date view keeps
            // its previous state.
            if (!DateUtils.isEmptyDate(createDate)) {
                mLastMessageDate.setText(DateUtils.timeDiffBetweenNow(createDate, true));
                mLastMessageDate.setVisibility(View.VISIBLE);
            }
            // A filled message hides the loader, the fallback and the start button and shows the
            // preview, undoing showGoToConversationView when a message arrives later.
            lastMessageLoader.setVisibility(View.GONE);
            goToConversationView.setVisibility(View.GONE);
            mStartDiscussionText.setVisibility(View.GONE);
            mLayoutLastMessage.setVisibility(View.VISIBLE);
            mLastMessageBody.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasVideoLink(ResponseBaseGroup discussion) {
        // True when the content URL contains either of the two video-host substrings anywhere; the
        // match is case-sensitive and an empty URL gives false.
        return !TextUtils.isEmpty(discussion.contentUrl) &&
                (discussion.contentUrl.contains("youtube")
                        || discussion.contentUrl.contains("youtu.be"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the chat screen's menu; onPrepareOptionsMenu hides the items that do not apply
        // here.
        getMenuInflater().inflate(R.menu.discussion_chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Join and leave are always hidden and flag is always shown on this screen.
        MenuItem joinGroup = menu.findItem(R.id.menu_item_join_discussion);
        joinGroup.setVisible(false);
        MenuItem leaveGroup = menu.findItem(R.id.menu_item_leave_discussion);
        leaveGroup.setVisible(false);
        MenuItem flagGroup = menu.findItem(R.id.menu_item_report_message);
        flagGroup.setVisible(true);

        // A missing main user counts as not an admin.
        boolean isAdmin = appPreferences.getMainUser() != null
                ? appPreferences.getMainUser().isAdmin() : false;
        boolean isCurrentUserIsCreator = false;
        boolean isPublic = false;
        // Before the group loads, creator and public both stay false, so the make-private item is
        // hidden.
        if (responseGroup != null) {
            isCurrentUserIsCreator = responseGroup.getCreatedById().equals(appPreferences.getMainUserId());
            isPublic = responseGroup.isPublic();
        }
        // Shown only for a public group whose viewer is its creator or an admin; e.g. an admin
        // viewing a group that is already private does not see it.
        menu.findItem(R.id.talkchain_menu_make_group_private).setVisible(
                (isCurrentUserIsCreator || isAdmin) && isPublic);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onMessageReceived(ResponseDiscussionMessage message) {
        // Messages for other groups are ignored. A matching one replaces the preview, and the
        // count goes up by one locally, e.g. 41 becomes 42, without refetching; the count is only
        // updated once the initial group request has stored responseFullGroup.
        if (groupId.equals(message.getGroup().getId())) {
            fillMessage(message);
            if (responseFullGroup != null) {
                responseFullGroup.setMessagesCount(responseFullGroup.getMessagesCount() + 1);
                mMessagesCountText.setText(AppUtils.getMsgCount(responseFullGroup.getMessagesCount()));
            }
        }
    }
}
