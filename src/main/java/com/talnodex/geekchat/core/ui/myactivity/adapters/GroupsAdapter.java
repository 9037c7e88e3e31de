/*
 * Shows the user's discussions as RecyclerView rows, with singleAdManager's ad row among them.
 * Type 1 rows get the inner ViewHolder and type 0 rows get an ActivityAdViewHolder, and binding
 * fills a discussion row from its VMFullGroup. The holder sends taps onward: the push switch and
 * the leave item of the row menu go to the two listeners set through the setters, a long press
 * goes to onItemLongClickListener, and a plain tap opens the chat. The read flag is kept both on
 * the VMFullGroup and in realmManager, and markElementsAsRead and the row tap update both places.
 * sortElements uses that flag and the last message date for the order.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.ActivityAdViewHolder;
import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.talnodex.geekchat.core.viewmodel.models.VMDiscussionMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import rx.Observable;

/**
 * The user's discussions, with the ad of singleAdManager in front. A row shows the discussion's
 * image, name, last message and time, and a switch for its push notifications; its menu leaves the
 * discussion. Rows can be multi-selected.
 */
public class GroupsAdapter extends SelectableActivitiesAdapter<VMFullGroup> {

    /**
     * Set through setOnGroupNotificationToggleClickListener; while it is null, a tap on the switch
     * does nothing.
     */
    private OnGroupNotificationToggleClickListener onGroupNotificationToggleClickListener;
    /**
     * Set through setOnRemoveGroupClickListener and called from the leave item of the row menu.
     */
    private OnRemoveGroupClickListener onRemoveGroupClickListener;

    /**
     * The list is kept by reference until the first sortElements, which puts a new list object in
     * elementsList.
     */
    public GroupsAdapter(Context context, ArrayList<VMFullGroup> elementsList,
                         UPSingleAdManager singleAdManager, RealmManager realmManager,
                         MyFeedNavigator myFeedNavigator, Logger logger) {
        super(context, elementsList, singleAdManager, realmManager, myFeedNavigator, logger);
    }

    @Override
    public void markElementsAsRead() {
        // Loops over adapter positions, not list indexes, so that the ad position can be skipped
        // and getItem can map each remaining position to its list index; each changed row is
        // redrawn on its own.
        for (int i = 0; i < getItemCount(); i++) {
            if (!singleAdManager.isAdAt(i)) {
                getItem(i).setChecked(true);
                notifyItemChanged(i);
            }
        }
        // The local store is updated in one call after the in-memory flags are set.
        realmManager.setAllUserGroupsChecked();
    }

    /**
     * A discussion without an id or a name cannot be shown or opened.
     */
    @Override
    public boolean isValidElement(@Nullable VMFullGroup element) {
        return element != null && !TextUtils.isEmpty(element.getId()) && !TextUtils.isEmpty(element.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // MyFeedAdapter.getItemViewType returns 1 for an element, so any other value gets an ad
        // holder.
        if (viewType == 1) {
            View v = layoutInflater.inflate(R.layout.talkchain_myfeed_groups_item, parent, false);
            return new ViewHolder(v);
        } else {
            return ActivityAdViewHolder.create(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to ActivityAdViewHolder matches onCreateViewHolder, which builds that holder
        // for every type other than 1.
        if (getItemViewType(position) == 0) {
            View adView = singleAdManager.getAdView(position, null);
            ((ActivityAdViewHolder) holder).bindViewHolder(adView);
        } else {
            ViewHolder vh = (ViewHolder) holder;
            VMFullGroup group = getItem(position);

            ImageHelper.displayGroupImageThumb(group.getId(), vh.groupImage);

            SpannableString name = new SpannableString(group.getTitle());
            // The bold span covers the whole title, from 0 to its length.
            name.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.groupName.setText(name);

            // The last message is shown as "Sender: text" and hidden when there is none.
            VMDiscussionMessage lastMessage = group.getLastMessage();
            if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getText())) {
                String text = lastMessage.getText();
                // The sender prefix is added only when the username is known; for username "ann"
                // and text "hi", "Ann" and "hi" go into the template, and otherwise the text is
                // shown alone.
                if (lastMessage.getCreatedBy() != null && !TextUtils.isEmpty(lastMessage.getCreatedBy().getUsername())) {
                    text = context.getString(R.string.talkchain_chat_message_with_sender_template,
                            StringUtils.capitalizeFirstLetter(lastMessage.getCreatedBy().getUsername()), text);
                }
                vh.groupLastMessage.setText(text);
                vh.groupLastMessage.setVisibility(View.VISIBLE);
            } else {
                vh.groupLastMessage.setVisibility(View.GONE);
            }

            if (group.getLastMessageDate() != null) {
                // The time is shown relative to now and is hidden when the discussion has no last
                // message date.
                vh.groupTime.setText(DateUtils.timeDiffBetweenNow(group.getLastMessageDate(), true));
                vh.groupTime.setVisibility(View.VISIBLE);
            } else {
                vh.groupTime.setVisibility(View.GONE);
            }

            // The switch mirrors the stored push setting; a tap goes to the listener, which
            // changes the setting and has the row redrawn.
            vh.notificationsSwitch.setChecked(AppPreferences.getInstance().isPushOn(group.getId()));

            // Unread discussions are highlighted.
            vh.groupContainer.setBackgroundColor(ContextCompat.getColor(context, group.isChecked() ?
                    R.color.talkchain_transparent : R.color.talkchain_highlight));
        }
    }

    /**
     * Unread discussions first, then the ones with the newest message. A missing date comes after
     * the dated ones.
     */
    @Override
    protected void sortElements() {
        // Observable.from(...).toSortedList(...).toBlocking().single() returns a new sorted list,
        // which replaces elementsList instead of being sorted in place.
        elementsList = Observable.from(elementsList).toSortedList((group, group2) -> {
            if (group.isChecked() == group2.isChecked()) {
                if (group2.getLastMessageDate() != null && group.getLastMessageDate() != null) {
                    // group2 is compared with group, which gives descending dates: the newer
                    // message comes first.
                    return group2.getLastMessageDate().compareTo(group.getLastMessageDate());
                }
                if (group.getLastMessageDate() == null) {
                    // With group undated and group2 dated, 1 is returned, so group goes after it;
                    // two undated groups count as equal.
                    return group2.getLastMessageDate() == null ? 0 : 1;
                }
                return -1;
            } else if (group.isChecked()) {
                // When the read flags differ, the unread group (isChecked false) comes first:
                // unread A against read B gives -1, so A is placed before B.
                return 1;
            } else {
                return -1;
            }
        }).toBlocking().single();
    }

    public void setOnGroupNotificationToggleClickListener(OnGroupNotificationToggleClickListener listener) {
        this.onGroupNotificationToggleClickListener = listener;
    }

    public void setOnRemoveGroupClickListener(OnRemoveGroupClickListener listener) {
        this.onRemoveGroupClickListener = listener;
    }

    protected class ViewHolder extends SelectableItemViewHolder {

        protected CheckBox groupCheckBox;
        protected LinearLayout menuItemContainer;
        protected LinearLayout groupContainer;
        protected SimpleDraweeView groupImage;
        protected TextView groupName;
        protected TextView groupLastMessage;
        protected TextView groupTime;
        protected SwitchCompat notificationsSwitch;
        protected ImageView groupMoreView;
        protected View selectedOverlay;

        public ViewHolder(View itemView) {
            // The holder shares the adapter's multiSelector, so selection state spans every row.
            super(itemView, GroupsAdapter.this.multiSelector);

            groupCheckBox = itemView.findViewById(R.id.myFeedCheckBox);
            menuItemContainer = itemView.findViewById(R.id.myFeedItemMenuContainer);
            groupContainer = itemView.findViewById(R.id.myFeedGroupContainer);
            groupImage = itemView.findViewById(R.id.myFeedGroupImage);
            groupName = itemView.findViewById(R.id.myFeedGroupName);
            groupLastMessage = itemView.findViewById(R.id.myFeedGroupLastMessage);
            groupTime = itemView.findViewById(R.id.myFeedGroupTime);
            notificationsSwitch = itemView.findViewById(R.id.myFeedGroupNotificationsSwitch);
            groupMoreView = itemView.findViewById(R.id.myFeedGroupMore);
            selectedOverlay = itemView.findViewById(R.id.myFeedGroupSelectedOverlay);

            // Tints the more icon with the secondary color.
            groupMoreView.setColorFilter(ContextCompat.getColor(context, R.color.talkchain_secondary));

            notificationsSwitch.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition can be negative or out of range while the row is being
                // removed or rebound, so taps in that state are dropped.
                if (position >= 0 && position < getItemCount() && onGroupNotificationToggleClickListener != null) {
                    onGroupNotificationToggleClickListener.onGroupNotificationToggleClick(getItem(position), position);
                }
            });

            groupMoreView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    // The group and position are captured when the menu opens, and the leave item
                    // uses those values even if the list changes before it is picked.
                    VMFullGroup group = getItem(position);
                    PopupMenu popup = new PopupMenu(context, v);
                    popup.inflate(R.menu.myfeed_group_popup_menu);
                    popup.setOnMenuItemClickListener(item -> {
                        // Returning true marks the leave item as handled; any other item returns
                        // false.
                        if (item.getItemId() == R.id.menu_item_leave_group) {
                            // Leaving needs a connection; offline an info dialog is shown.
                            if (ConnectivityUtils.isConnected(context)) {
                                onRemoveGroupClickListener.onRemoveGroupClick(group, position);
                            } else {
                                myFeedNavigator.showInfoDialog(context, R.string.talkchain_warning_msg_no_reception);
                            }
                            return true;
                        }
                        return false;
                    });
                    popup.show();
                }
            });

            // The position comes from getAdapterPosition at the moment of the change. Setting the
            // checkbox in code, as setActivated does, also fires this listener when the state
            // changes.
            groupCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setItemSelected(getAdapterPosition(), isChecked));

            groupContainer.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    // Returning true consumes the long press, so no plain click follows it.
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            });

            groupContainer.setOnClickListener(v -> {
                // While rows are selectable, a tap selects instead of opening the chat.
                if (!multiSelector.tapSelection(this)) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < getItemCount()) {
                        VMFullGroup group = getItem(position);

                        // The store is updated first, then the in-memory flag and the row, so the
                        // highlight is gone before the chat opens.
                        realmManager.updateGroupCheckedStateById(group.getId(), true);
                        group.setChecked(true);
                        notifyItemChanged(position);

                        ApplicationPager.openDiscussionChat(context, group.getId());
                    }
                }
            });
        }

        @Override
        public void setSelectable(boolean selectable) {
            super.setSelectable(selectable);
            // In selectable mode the checkbox and the overlay are shown and the menu container is
            // hidden; otherwise the reverse.
            groupCheckBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
            menuItemContainer.setVisibility(selectable ? View.GONE : View.VISIBLE);
            selectedOverlay.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setActivated(boolean isActivated) {
            super.setActivated(isActivated);
            // The checkbox is set from the holder's isActivated field, which keeps it in line with
            // the selection state.
            groupCheckBox.setChecked(this.isActivated);
        }
    }

    public interface OnGroupNotificationToggleClickListener {
        /**
         * position is the adapter position, ad offset included, and not an index into the list.
         */
        void onGroupNotificationToggleClick(VMFullGroup group, int position);
    }

    public interface OnRemoveGroupClickListener {
        /**
         * position is the adapter position captured when the row menu opened.
         */
        void onRemoveGroupClick(VMFullGroup group, int position);
    }
}
