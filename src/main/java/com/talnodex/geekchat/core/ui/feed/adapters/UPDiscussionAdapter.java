/*
 * Displays a mixed feed of discussions, posts, roleplays and promotions, with ads placed among
 * them by UPAdManager. RecyclerView works in adapter positions that include ads; each lookup into
 * items converts through adManager.getOriginalPosition, and getItemCount asks the manager for the
 * adjusted size. getItemViewType picks a type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder dispatches to one bind method per type. The inner holders' click handlers
 * read the current adapter position, look up the item and forward the action to
 * DiscussionsViewInterface. The adapter also serves as the hide listener handed to popup menus, so
 * hiding an entry removes it here.
 */
package com.talnodex.geekchat.core.ui.feed.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.ads.ActivityAdViewHolder;
import com.talnodex.geekchat.core.ads.manager.UPAdManager;
import com.talnodex.geekchat.core.ui.LikeView;
import com.talnodex.geekchat.core.ui.feed.interfaces.DiscussionsViewInterface;
import com.talnodex.geekchat.core.ui.feed.interfaces.HideDiscussionListener;
import com.talnodex.geekchat.core.ui.widget.TagTextView;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.DrawableUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.talnodex.geekchat.core.viewmodel.models.VMDiscussionMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMLike;
import com.talnodex.geekchat.core.viewmodel.models.VMPromotion;
import com.talnodex.geekchat.core.viewmodel.models.VMRoleplayStyle;
import com.talnodex.geekchat.core.viewmodel.models.VMTag;
import com.talnodex.geekchat.core.viewmodel.models.VMUser;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UPDiscussionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HideDiscussionListener {

    /**
     * Tag passed to the logger when an unknown view type is bound.
     */
    public static final String TAG = UPDiscussionAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int DISCUSSION_VIEW_TYPE = 0;
    private static final int POST_VIEW_TYPE = 1;
    private static final int ROLEPLAY_VIEW_TYPE = 2;
    private static final int PROMOTION_VIEW_TYPE = 3;
    private static final int AD_VIEW_TYPE = 4;

    /**
     * Loaded once in the constructor and set on the counters of every discussion and roleplay row,
     * so the same Drawable objects are shared across rows.
     */
    private final Drawable membersIcon;
    private final Drawable msgsIcon;

    /**
     * The list passed to the constructor, stored as is. addItems, removeItem, updateItem and clear
     * change this same list object. Its indices are original positions, which exclude ads.
     */
    private List<VMFeedItem> items;
    private Context context;
    /**
     * Maps between adapter positions, which include ads, and original positions in items, and
     * tells which adapter positions hold ads.
     */
    private UPAdManager adManager;
    private Logger logger;
    private AppPreferences appPreferences;

    private LayoutInflater layoutInflater;
    /**
     * Receives every user action from the holders. It must be set through
     * setDiscussionsViewInterface before any row is clicked, because the handlers call it without
     * a null check.
     */
    private DiscussionsViewInterface discussionsViewInterface;

    /**
     * The inflater and the two counter icons are created once here from the given context and
     * reused for every row. The logger and preferences come from their shared instances.
     */
    public UPDiscussionAdapter(Context context, List<VMFeedItem> items, UPAdManager adManager) {
        this.items = items;
        this.context = context;
        this.adManager = adManager;
        layoutInflater = LayoutInflater.from(context);

        logger = AppDelegate.getInstance().getLogger();
        appPreferences = AppPreferences.getInstance();
        membersIcon = DrawableUtils.getMembersCountDrawable(context);
        msgsIcon = DrawableUtils.getMessageCountDrawable(context);
    }

    @Override
    public int getItemCount() {
        // Counts the feed items plus the ads the manager places among them; the manager decides
        // how many ads that adds.
        return adManager.getAdjustedSize(items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // AD_VIEW_TYPE delegates to ActivityAdViewHolder. PROMOTION_VIEW_TYPE and any unlisted
        // value both reach the default branch and get the promotion layout.
        switch (viewType) {
            case AD_VIEW_TYPE:
                return ActivityAdViewHolder.create(layoutInflater, parent);
            case ROLEPLAY_VIEW_TYPE:
                // Inflated with attachToRoot false because RecyclerView adds the row to the parent
                // itself.
                View roleplayView = layoutInflater.inflate(R.layout.item_roleplay, parent, false);
                return new RoleplayViewHolder(roleplayView);
            case POST_VIEW_TYPE:
                View postView = layoutInflater.inflate(R.layout.item_post, parent, false);
                return new PostViewHolder(postView);
            case DISCUSSION_VIEW_TYPE:
                View discussionView = layoutInflater.inflate(R.layout.item_discussion, parent, false);
                return new DiscussionViewHolder(discussionView);
            default:
                View promotionView = layoutInflater.inflate(R.layout.item_promotion, parent, false);
                return new PromotionViewHolder(promotionView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the type used when the holder
        // for this row was created, and the casts in the bind methods hold.
        switch (getItemViewType(position)) {
            case DISCUSSION_VIEW_TYPE:
                bindDiscussionView(holder, position);
                break;
            case POST_VIEW_TYPE:
                bindPostView(holder, position);
                break;
            case ROLEPLAY_VIEW_TYPE:
                bindRoleplayView(holder, position);
                break;
            case PROMOTION_VIEW_TYPE:
                bindPromotionView(holder, position);
                break;
            case AD_VIEW_TYPE:
                // The ad view is fetched from the manager for this adapter position and handed to
                // the ad holder's bindViewHolder.
                View view = adManager.getAdView(position, null);
                ((ActivityAdViewHolder) holder).bindViewHolder(view);
                break;
            default:
                // Unknown types are logged rather than thrown, so the row keeps whatever the
                // holder last displayed.
                logger.e(TAG, new Throwable("unknown discussionViewType"));
        }
    }

    public void setDiscussionsViewInterface(DiscussionsViewInterface discussionsViewInterface) {
        this.discussionsViewInterface = discussionsViewInterface;
    }

    public void addItems(List<VMFeedItem> loadedItems) {
        // The inserted range starts at the current adjusted count, read before the new items are
        // added, and spans loadedItems.size() positions. For example, with 10 rows shown and 5
        // items loaded, positions 10 to 14 are announced.
        int startIndex = getItemCount();
        items.addAll(loadedItems);
        notifyItemRangeInserted(startIndex, loadedItems.size());
    }

    public void removeItem(int position) {
        // position is an adapter position. It is converted before removing from items, while the
        // notification uses the adapter position that RecyclerView knows.
        int originalPosition = adManager.getOriginalPosition(position);
        items.remove(originalPosition);
        notifyItemRemoved(position);
    }

    public void removeItem(VMFeedItem item) {
        // Scans adapter positions, skipping ads, and compares with equals. Only the first match is
        // removed, and nothing happens when no row matches. getItemCount is read on each pass, but
        // the loop returns right after a removal.
        for (int i = 0; i < getItemCount(); i++) {
            if (!adManager.isAdAt(i)) {
                VMFeedItem current = getItem(i);
                if (current.equals(item)) {
                    removeItem(i);
                    return;
                }
            }
        }
    }

    public boolean isEmpty() {
        // Looks only at items, not at ad slots.
        return items.isEmpty();
    }

    public void clear() {
        // A full refresh, because every position, ad slots included, may change when items
        // empties.
        items.clear();
        notifyDataSetChanged();
    }

    private void bindDiscussionView(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onBindViewHolder calls this only for DISCUSSION_VIEW_TYPE, whose
        // holders onCreateViewHolder builds as DiscussionViewHolder.
        DiscussionViewHolder discussionViewHolder = (DiscussionViewHolder) holder;

        VMFullGroup group = getGroup(position);
        ImageHelper.displayImageFull(group.getId(), discussionViewHolder.discussionImage);
        discussionViewHolder.title.setText(group.getTitle());
        // Set on each bind as the right-hand compound drawable, next to the count text.
        discussionViewHolder.membersCount.setCompoundDrawables(null, null, membersIcon, null);
        discussionViewHolder.messagesCount.setCompoundDrawables(null, null, msgsIcon, null);
        discussionViewHolder.membersCount.setText(AppUtils.getPeopleCount(group.getMemberCount()));
        discussionViewHolder.messagesCount.setText(AppUtils.getMsgCount(group.getMessagesCount()));

        VMDiscussionMessage message = group.getLastMessage();

        // Exactly one of the message, content and info panes is shown. Each branch sets all three
        // visibilities, because a recycled holder keeps whatever the previous row left visible.
        if (message != null) {
            //Show the last message
            discussionViewHolder.discussionMessageLayout.setVisibility(View.VISIBLE);
            discussionViewHolder.discussionInfoLayout.setVisibility(View.GONE);
            discussionViewHolder.discussionContentLayout.setVisibility(View.GONE);

            int primaryColor = ContextCompat.getColor(context, R.color.primary);
            String userName = message.getCreatedBy().getUsername();
            // The preview combines the capitalised creator name and the message text through
            // display_post_format.
            String messagePreview = context.getString(R.string.display_post_format,
                    StringUtils.capitalizeFirstLetter(userName),
                    message.getText());

            Spannable spannable = new SpannableString(messagePreview);
            // Colour and bold cover the first userName.length() characters, which is the name when
            // the format begins with it. For a five-letter name, the spans run from 0 to 5.
            spannable.setSpan(new ForegroundColorSpan(primaryColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            discussionViewHolder.messageText.setText(spannable);
            discussionViewHolder.messageTime.setText(DateUtils.timeDiffBetweenNow(message.getCreateDate()));
            discussionViewHolder.messageTags.setText(getGroupTags(group));

            // The creator's avatar is loaded as a thumbnail keyed by the user id.
            ImageHelper.displayImageThumb(message.getCreatedBy().getId(), discussionViewHolder.messageCreatorAvatar);

            // The attachment is hidden when there is no photo url, so a recycled row never shows a
            // previous message's image.
            if (!TextUtils.isEmpty(message.getPhotoUrl())) {
                //Set the attachment
                discussionViewHolder.messageAttachment.setVisibility(View.VISIBLE);
                // Every .jpg in the url is replaced by _thumb.jpg to load the small version. For
                // example, photo.jpg becomes photo_thumb.jpg, and a url without .jpg is used
                // unchanged.
                ImageHelper.displayImage(message.getPhotoUrl().replace(".jpg", "_thumb.jpg"), discussionViewHolder.messageAttachment);
            } else
                discussionViewHolder.messageAttachment.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(group.getContentSummary())) {
            //Show the content summary
            discussionViewHolder.discussionMessageLayout.setVisibility(View.GONE);
            discussionViewHolder.discussionInfoLayout.setVisibility(View.GONE);
            discussionViewHolder.discussionContentLayout.setVisibility(View.VISIBLE);

            // A video icon for links that hasGroupVideoLink recognises, and an article icon for
            // everything else.
            int iconId = hasGroupVideoLink(group) ? R.drawable.ic_video : R.drawable.ic_article;
            discussionViewHolder.contentIcon.setImageResource(iconId);
            discussionViewHolder.contentText.setText(group.getContentSummary());
            // Only the host of the content url is shown, not the full link.
            discussionViewHolder.contentUrl.setText(processContentUrl(group.getContentUrl()));
        } else {
            //Show the group creation info

            discussionViewHolder.discussionMessageLayout.setVisibility(View.GONE);
            discussionViewHolder.discussionInfoLayout.setVisibility(View.VISIBLE);
            discussionViewHolder.discussionContentLayout.setVisibility(View.GONE);

            // With no message and no summary, the row falls back to the group's age and its tags.
            discussionViewHolder.discussionCreateDate.setText(DateUtils.timeDiffBetweenNow(group.getCreateDate(), false));

            discussionViewHolder.discussionTags.setText(getGroupTags(group));
        }
    }

    private void bindPostView(RecyclerView.ViewHolder holder, int position) {
        // Posts are stored as groups, so the same getGroup lookup serves them.
        PostViewHolder postViewHolder = (PostViewHolder) holder;
        VMFullGroup fullGroup = getGroup(position);

        VMUser user = fullGroup.getCreatedBy();
        String username = user.getUsername();
        int primaryColor = ContextCompat.getColor(context, R.color.primary);

        ImageHelper.displayImageThumb(user.getId(), postViewHolder.avatar);
        // The post line puts the creator's name before the group title, using the same format as
        // discussion previews.
        Spannable span = new SpannableString(context.getString(R.string.display_post_format,
                StringUtils.capitalizeFirstLetter(username),
                fullGroup.getTitle()));
        // Only the colour span is applied here, not bold, again covering the first
        // username.length() characters.
        span.setSpan(new ForegroundColorSpan(primaryColor), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        postViewHolder.statusUpdate.setText(span);
        // LikeView receives the total number of likes and whether the main user is among the
        // likers.
        postViewHolder.likeView.setUp(fullGroup.getLikes().size(), isUserLikedGroup(fullGroup));
        postViewHolder.createDate.setText(DateUtils.timeDiffBetweenNow(fullGroup.getCreateDate(), false));
    }

    private boolean isUserLikedGroup(VMFullGroup fullGroup) {
        // Returns true at the first like whose creator equals the main user's id, and false for an
        // empty likes list. The id from preferences is the receiver of equals, so it must not be
        // null.
        boolean userLikedPost = false;

        for (VMLike like : fullGroup.getLikes()) {
            if (appPreferences.getMainUserId().equals(like.getCreatedBy())) {
                userLikedPost = true;
                break;
            }
        }

        return userLikedPost;
    }

    private void bindRoleplayView(RecyclerView.ViewHolder holder, int position) {
        RoleplayViewHolder roleplayViewHolder = (RoleplayViewHolder) holder;

        VMFullGroup group = getGroup(position);

        VMUser user = group.getCreatedBy();
        // The avatar is keyed by the creator's id and the cover image by the group's id.
        ImageHelper.displayImageThumb(user.getId(), roleplayViewHolder.userAvatar);
        ImageHelper.displayImageFull(group.getId(), roleplayViewHolder.roleplayImage);

        roleplayViewHolder.username.setText(StringUtils.capitalizeFirstLetter(user.getUsername()));
        roleplayViewHolder.membersCount.setCompoundDrawables(null, null, membersIcon, null);
        roleplayViewHolder.messagesCount.setCompoundDrawables(null, null, msgsIcon, null);
        roleplayViewHolder.membersCount.setText(AppUtils.getPeopleCount(group.getMemberCount()));
        roleplayViewHolder.messagesCount.setText(AppUtils.getMsgCount(group.getMessagesCount()));

        VMDiscussionMessage lastMessage = group.getLastMessage();
        // With a last message, the row shows that message's age through
        // roleplay_last_message_date. Otherwise it shows the group's creation age through
        // roleplay_created_date.
        if (lastMessage != null) {
            String dateString = context.getString(R.string.roleplay_last_message_date,
                    DateUtils.timeDiffBetweenNow(lastMessage.getCreateDate(), true));
            roleplayViewHolder.lastMessageDate.setText(dateString);
        } else {
            String dateString = context.getString(R.string.roleplay_created_date,
                    DateUtils.timeDiffBetweenNow(group.getCreateDate(), false));
            roleplayViewHolder.lastMessageDate.setText(dateString);
        }

        roleplayViewHolder.roleplayName.setText(group.getTitle());
        // The roleplay's setting text comes from the group's content summary.
        roleplayViewHolder.roleplaySettings.setText(group.getContentSummary());
        roleplayViewHolder.roleplayTags.setText(getGroupTags(group));

        VMRoleplayStyle style = group.getRoleplayStyle();
        // The style tag is shown only for a non-null style with a non-empty name. INVISIBLE,
        // unlike GONE, keeps the tag's space, so the row layout does not shift.
        if (style != null && !TextUtils.isEmpty(style.getName())) {
            roleplayViewHolder.roleplayStyle.setVisibility(View.VISIBLE);
            roleplayViewHolder.roleplayStyle.setText(group.getRoleplayStyle().getName());
        } else {
            roleplayViewHolder.roleplayStyle.setVisibility(View.INVISIBLE);
        }
    }

    private void bindPromotionView(RecyclerView.ViewHolder holder, int position) {
        PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
        VMPromotion promotion = getPromotion(position);

        // The image is loaded for every promotion. Only the title and the info group depend on
        // their text being present.
        ImageHelper.displayImage(promotion.getImageUrl(), promotionViewHolder.promotionImage);

        // The title is hidden when empty, and its visibility is set both ways for recycled
        // holders.
        if (!TextUtils.isEmpty(promotion.getTitle())) {
            promotionViewHolder.promotionTitle.setVisibility(View.VISIBLE);
            promotionViewHolder.promotionTitle.setText(promotion.getTitle());
        } else {
            promotionViewHolder.promotionTitle.setVisibility(View.GONE);
        }

        // The Group shows or hides the views it references together. The url text is updated only
        // when the summary is shown.
        if (!TextUtils.isEmpty(promotion.getSummary())) {
            promotionViewHolder.promotionInfoContainer.setVisibility(View.VISIBLE);
            promotionViewHolder.promotionSummary.setText(promotion.getSummary());
            promotionViewHolder.promotionUrl.setText(processContentUrl(promotion.getUrl()));
        } else {
            promotionViewHolder.promotionInfoContainer.setVisibility(View.GONE);
        }
    }

    private String processContentUrl(String contentUrl) {
        try {
            Uri uri = Uri.parse(contentUrl);
            String host = uri.getHost();
            // The emptiness check keeps replace from running on a null host.
            if (!TextUtils.isEmpty(host))
                host = host.replace("www.", "");
            return host;
        } catch (Exception e) {
            return contentUrl;
        }
    }

    /**
     * True only when the content url contains youtube or youtu.be anywhere. A null or empty url
     * gives false, which selects the article icon.
     */
    private boolean hasGroupVideoLink(VMFullGroup group) {
        boolean isVideoLink = false;
        String url = group.getContentUrl();
        if (!TextUtils.isEmpty(url)) {
            isVideoLink = url.contains("youtube") || url.contains("youtu.be");
        }
        return isVideoLink;
    }

    /**
     * Formats each tag with tag_format and follows it with a space, so two tags yield both
     * formatted tags, each followed by a space, the last one included. A null or empty tag list
     * gives an empty string.
     */
    private String getGroupTags(VMFullGroup fullGroup) {
        List<VMTag> tags = fullGroup.getTags();
        StringBuilder tagsBuilder = new StringBuilder();

        if (tags != null) {
            for (VMTag tag : tags) {
                tagsBuilder.append(context.getString(R.string.tag_format, tag.getName())).append(" ");
            }
        }

        return tagsBuilder.toString();
    }

    @Override
    public int getItemViewType(int position) {

        // Ads are checked first because their positions have no entry in items.
        if (adManager.isAdAt(position)) {
            return AD_VIEW_TYPE;
        }

        // For other rows, the adapter position is converted to an index in items.
        VMFeedItem feedItem = items.get(adManager.getOriginalPosition(position));

        switch (feedItem.getType()) {
            case Discussion: {
                return DISCUSSION_VIEW_TYPE;
            }
            case Post: {
                return POST_VIEW_TYPE;
            }
            case Roleplay: {
                return ROLEPLAY_VIEW_TYPE;
            }
            case Promotion: {
                return PROMOTION_VIEW_TYPE;
            }
            default:
                // Types not listed fall back to the base adapter's value, 0, which equals
                // DISCUSSION_VIEW_TYPE.
                return super.getItemViewType(position);
        }
    }

    @Override
    public void onHideItem(VMFeedItem feedItem) {
        // Reached from the popup menu after the user hides an entry. Removal goes through the
        // equality search rather than the position the menu was opened with.
        removeItem(feedItem);
    }

    private VMFeedItem getItem(int position) {
        // Callers pass non-ad adapter positions: removeItem and updateItem check isAdAt first, and
        // the holders exist only for non-ad types.
        return items.get(adManager.getOriginalPosition(position));
    }

    private VMFullGroup getGroup(int position) {
        return items.get(adManager.getOriginalPosition(position)).getGroup();
    }

    private VMPromotion getPromotion(int position) {
        // Used only for promotion rows, whose feed items carry a promotion rather than a group.
        return items.get(adManager.getOriginalPosition(position)).getPromotion();
    }

    public void updateItem(VMFeedItem updatedFeedItem) {
        // Finds the first non-ad row equal to the updated item, replaces it in items at its
        // original index, and refreshes that row by its adapter position. equals must treat the
        // old and updated versions as equal, or nothing is replaced.
        for (int i = 0; i < getItemCount(); i++) {
            if (!adManager.isAdAt(i)) {
                VMFeedItem currentItem = getItem(i);

                if (currentItem.equals(updatedFeedItem)) {
                    int originalPosition = adManager.getOriginalPosition(i);
                    items.set(originalPosition, updatedFeedItem);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Holds a discussion row's views: the header, the content pane, the last-message pane and the
     * creation-info pane. bindDiscussionView decides which pane is visible.
     */
    class DiscussionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.discussion_image_thumb)
        SimpleDraweeView discussionImage;
        @BindView(R.id.discussion_text_title)
        TextView title;
        @BindView(R.id.discussion_text_members_count)
        TextView membersCount;
        @BindView(R.id.discussion_text_msg_count)
        TextView messagesCount;
        @BindView(R.id.discussion_button_more)
        ImageView moreButton;

        @BindView(R.id.discussion_content)
        View discussionContentLayout;
        @BindView(R.id.discussion_content_image)
        ImageView contentIcon;
        @BindView(R.id.discussion_content_text)
        TextView contentText;
        @BindView(R.id.discussion_content_url)
        TextView contentUrl;

        @BindView(R.id.discussion_message)
        View discussionMessageLayout;
        @BindView(R.id.message_user_avatar)
        SimpleDraweeView messageCreatorAvatar;
        @BindView(R.id.message_text)
        TextView messageText;
        @BindView(R.id.message_time)
        TextView messageTime;
        @BindView(R.id.talkchain_message_tags)
        TextView messageTags;
        @BindView(R.id.talkchain_attachment)
        SimpleDraweeView messageAttachment;

        @BindView(R.id.discussionInfoLayout)
        View discussionInfoLayout;
        @BindView(R.id.tvCreateDate)
        TextView discussionCreateDate;
        @BindView(R.id.tvDiscussionTags)
        TextView discussionTags;

        public DiscussionViewHolder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields and attaches the @OnClick handlers
            // through the matching binding class. This has to happen before the adapter binds data
            // to the holder.
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.discussion_image_thumb, R.id.discussion_text_title, R.id.message_text})
        protected void onGroupImageClick() {
            // getAdapterPosition returns -1 when the row no longer maps to data. The range check
            // drops clicks on such rows instead of indexing items with them.
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup group = getGroup(position);
                discussionsViewInterface.openDiscussion(group);
            }
        }

        @OnClick(R.id.discussion_button_more)
        protected void onMoreButtonClick(View moreButtonView) {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFeedItem feedItem = getItem(position);
                // Passes the adapter as the hide listener, so choosing to hide in the menu ends in
                // onHideItem.
                discussionsViewInterface.showGeneralPopupMenu(position, moreButtonView, feedItem, UPDiscussionAdapter.this);
            }
        }

        @OnClick(R.id.discussion_content)
        protected void onDiscussionContentClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup group = getGroup(position);
                String url = group.getContentUrl();
                discussionsViewInterface.viewUrl(url);
            }
        }

        @OnClick(R.id.message_user_avatar)
        protected void onMessageCreatorClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup group = getGroup(position);
                // Expects the group to have a last message, which is the case when
                // bindDiscussionView shows the message pane.
                String userId = group.getLastMessage().getCreatedBy().getId();
                discussionsViewInterface.openProfile(userId);
            }
        }

        @OnClick(R.id.talkchain_attachment)
        protected void onMessageAttachmentClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup group = getGroup(position);
                // Opens the full photo url, not the _thumb.jpg version shown in the row.
                String photoUrl = group.getLastMessage().getPhotoUrl();
                discussionsViewInterface.openImage(photoUrl);
            }
        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_creator_avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.text_view_post)
        TextView statusUpdate;
        @BindView(R.id.text_view_creation_date)
        TextView createDate;
        @BindView(R.id.image_button_more)
        ImageView moreButton;
        @BindView(R.id.like_view_counter)
        LikeView likeView;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.like_view_counter)
        protected void onLikeClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFeedItem feedItem = getItem(position);
                VMFullGroup fullGroup = feedItem.getGroup();

                final String mainUserId = appPreferences.getMainUserId();
                String groupCreatorId = fullGroup.getCreatedBy().getId();

                // Users may not like a group they created or one that already carries their like;
                // the early return leaves both the view and the request untouched.
                if (mainUserId.equals(groupCreatorId) || isUserLikedGroup(fullGroup)) {
                    // The user cannot like groups created by him or by group that he already liked
                    return;
                }

                // The like is shown on the view at once, before likePost is asked to record it.
                likeView.like();
                discussionsViewInterface.likePost(feedItem);
            }
        }

        @OnClick({R.id.view_post_background, R.id.image_creator_avatar})
        protected void onPostClicked() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup group = getGroup(position);
                // Both the post background and the avatar open the creator's profile.
                String userId = group.getCreatedBy().getId();
                discussionsViewInterface.openProfile(userId);
            }
        }

        @OnClick(R.id.image_button_more)
        protected void onMoreButtonClick(View moreButtonView) {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFeedItem feedItem = getItem(position);
                discussionsViewInterface.showGeneralPopupMenu(position, moreButtonView, feedItem, UPDiscussionAdapter.this);
            }
        }

    }

    /**
     * Holds a roleplay card's views. The card, the creator avatar and the more button each react
     * to taps.
     */
    class RoleplayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_creator_avatar)
        SimpleDraweeView userAvatar;
        @BindView(R.id.image_discussion_cover)
        SimpleDraweeView roleplayImage;
        @BindView(R.id.text_view_creator_name)
        TextView username;
        @BindView(R.id.text_view_members_count)
        TextView membersCount;
        @BindView(R.id.text_view_messages_count)
        TextView messagesCount;
        @BindView(R.id.image_button_more)
        ImageView moreButton;
        @BindView(R.id.text_view_last_message_date)
        TextView lastMessageDate;
        @BindView(R.id.text_view_roleplay_name)
        TextView roleplayName;
        @BindView(R.id.text_view_roleplay_setting)
        TextView roleplaySettings;
        @BindView(R.id.text_view_tags)
        TextView roleplayTags;
        @BindView(R.id.tag_roleplay_style)
        TagTextView roleplayStyle;

        public RoleplayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_roleplay)
        protected void onRoleplayCardClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup fullGroup = getGroup(position);
                // The whole card opens the roleplay the same way a discussion is opened.
                discussionsViewInterface.openDiscussion(fullGroup);
            }
        }

        @OnClick(R.id.image_creator_avatar)
        protected void onAvatarClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFullGroup fullGroup = getGroup(position);
                String userId = fullGroup.getCreatedBy().getId();
                discussionsViewInterface.openProfile(userId);
            }
        }

        @OnClick(R.id.image_button_more)
        protected void onMoreClick(View moreButtonView) {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFeedItem feedItem = getItem(position);
                discussionsViewInterface.showGeneralPopupMenu(position, moreButtonView, feedItem, UPDiscussionAdapter.this);
            }
        }
    }

    /**
     * Holds a promotion row's views. The item itself and the more button react to taps.
     */
    class PromotionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.promotion_image)
        SimpleDraweeView promotionImage;
        @BindView(R.id.promotion_title)
        TextView promotionTitle;
        @BindView(R.id.more_promotion)
        ImageView moreButton;
        @BindView(R.id.promotion_content_icon)
        ImageView promotionContentIcon;
        @BindView(R.id.promotion_content_summary)
        TextView promotionSummary;
        @BindView(R.id.promotion_content_url)
        TextView promotionUrl;
        @BindView(R.id.group_promotion_info)
        Group promotionInfoContainer;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_promotion)
        protected void onContentClick() {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMPromotion promotion = getPromotion(position);
                // Opens the promotion's full url, not the host text shown by processContentUrl.
                discussionsViewInterface.viewUrl(promotion.getUrl());
            }
        }

        @OnClick(R.id.more_promotion)
        protected void onMoreClick(View moreButtonView) {
            int position = getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                VMFeedItem feedItem = getItem(position);
                // Promotions use their own popup menu, but they pass the adapter as hide listener
                // just like the other rows.
                discussionsViewInterface.showPromotionPopupMenu(position, moreButtonView, feedItem, UPDiscussionAdapter.this);
            }
        }
    }
}
