/*
 * Shows the user's direct-message conversations in a RecyclerView list that also holds ad rows, on
 * top of a selectable-list base class. Opening a conversation or a profile marks that row as read
 * both in Realm and on the in-memory item, and then redraws the row. Read rows sort after unread
 * ones, and newer rows come first within each group. Row clicks are ignored while the
 * multi-selector consumes taps for selection. A "leave conversation" choice is passed to a
 * listener registered through a setter.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.UsernameIsNullException;
import com.talnodex.geekchat.core.ads.ActivityAdViewHolder;
import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.realm.converters.UserProfileConverter;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.chat.DirectChatActivity;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Observable;

public class DirectMessagesAdapter extends SelectableActivitiesAdapter<VMUserConversation> {

    /**
     * Called from the row popup menu, so it must be set before a user can choose "leave
     * conversation".
     */
    private OnRemoveConversationClickListener onRemoveConversationClickListener;

    public DirectMessagesAdapter(Context context, ArrayList<VMUserConversation> elementsList,
                                 UPSingleAdManager singleAdManager, RealmManager realmManager,
                                 MyFeedNavigator myFeedNavigator, Logger logger) {
        super(context, elementsList, singleAdManager, realmManager, myFeedNavigator, logger);
    }

    @Override
    public void markElementsAsRead() {
        // Ad positions are skipped, so only conversation rows change in memory; Realm is then
        // updated for every stored conversation at once.
        for (int i = 0; i < getItemCount(); i++) {
            if (!singleAdManager.isAdAt(i)) {
                getItem(i).setChecked(true);
                notifyItemChanged(i);
            }
        }
        realmManager.setAllUserConversationsChecked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets an ad holder, while binding treats only type 0 as an ad,
        // so the two checks agree only while those are the sole types.
        if (viewType == 1) {
            View v = layoutInflater.inflate(R.layout.talkchain_myfeed_direct_messages_item, parent, false);
            return new ViewHolder(v);
        } else {
            return ActivityAdViewHolder.create(layoutInflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The ad view comes from the ad manager for this position; the holder just attaches
            // it.
            View adView = singleAdManager.getAdView(position, null);
            ((ActivityAdViewHolder) holder).bindViewHolder(adView);
        } else {
            ViewHolder vh = (ViewHolder) holder;
            VMUserConversation conversation = getItem(position);

            ImageHelper.displayImageThumb(conversation.getId(), vh.conversationAvatar);

            // A missing username is replaced and logged with the whole conversation as JSON, so
            // the span lengths below do not fail on null.
            if (conversation.getUsername() == null) {
                conversation.setUsername("smth_went_wrong");
                logger.e("", new UsernameIsNullException("" + new Gson().toJson(conversation)));
            }
            SpannableString spanTxt = new SpannableString(context.getString(R.string.talkchain_myfeed_conversation_message_text_template,
                    StringUtils.capitalizeFirstLetter(conversation.getUsername()), conversation.getLastMessage().getText()));
            // The bold part runs from the start up to where the message text begins, found by
            // subtracting the message length from the total. For example, a 20-character string
            // with a 5-character message makes characters 0 to 14 bold.
            spanTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, spanTxt.length() - conversation.getLastMessage().getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // These colour spans cover fixed character ranges of the formatted template, and the
            // username colour starts at index 7, independent of the actual text.
            spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.myfeed_item_grey)), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 7, 7 + conversation.getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tail of the string, exactly as long as the last message text, is coloured black.
            spanTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.talkchain_black)),
                    spanTxt.length() - conversation.getLastMessage().getText().length(), spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            vh.conversationItemText.setText(spanTxt);
            vh.conversationItemTime.setText(DateUtils.timeDiffBetweenNow(conversation.getLastMessageDate(), true));
            vh.conversationMoreView.setColorFilter(ContextCompat.getColor(context,
                    R.color.talkchain_secondary));
            // Read conversations get a transparent background and unread ones are highlighted;
            // clicks set checked and redraw the row to switch it.
            vh.conversationContainer.setBackgroundColor(ContextCompat.getColor(context, conversation.isChecked() ?
                    R.color.talkchain_transparent : R.color.talkchain_highlight));
        }
    }

    @Override
    protected void sortElements() {
        // The sorted copy replaces elementsList, and the blocking single() waits for the one list
        // that toSortedList emits.
        elementsList = Observable.from(elementsList).toSortedList((conversation, conversation2) -> {
            // If both rows are read or both are unread, the row with the later last-message date
            // comes first, because the second date is compared to the first. A null date on either
            // side makes the pair count as equal.
            if (conversation.isChecked() && conversation2.isChecked()
                    || !conversation.isChecked() && !conversation2.isChecked()) {
                if (conversation2.getLastMessageDate() != null && conversation.getLastMessageDate() != null) {
                    return conversation2.getLastMessageDate().compareTo(conversation.getLastMessageDate());
                }
                return 0;
            } else if (conversation.isChecked() && !conversation2.isChecked()) {
                // When only the first row is read it goes after the other, so unread conversations
                // always lead the list.
                return 1;
            } else {
                return -1;
            }
        }).toBlocking().single();
    }

    public void setOnRemoveConversationClickListener(OnRemoveConversationClickListener onRemoveConversationClickListener) {
        this.onRemoveConversationClickListener = onRemoveConversationClickListener;
    }

    /**
     * Binds its views by annotation and wires the popup, checkbox, long-click, click and avatar
     * handlers once per holder, reading the current adapter position at event time.
     */
    protected class ViewHolder extends SelectableItemViewHolder {

        @BindView(R.id.myFeedCheckBox) protected CheckBox conversationCheckBox;

        @BindView(R.id.myFeedItemMenuContainer) protected LinearLayout menuItemContainer;

        @BindView(R.id.myFeedDmContainer) protected LinearLayout conversationContainer;
        @BindView(R.id.myFeedDmAvatar) protected SimpleDraweeView conversationAvatar;
        @BindView(R.id.myFeedDmText) protected TextView conversationItemText;
        @BindView(R.id.myFeedDmTime) protected TextView conversationItemTime;
        @BindView(R.id.myFeedDmMore) protected ImageView conversationMoreView;

        @BindView(R.id.myFeedDmSelectedOverlay) protected View selectedOverlay;

        public ViewHolder(View itemView) {
            // Passes the adapter's multi-selector up, so this holder takes part in the shared
            // selection state.
            super(itemView, DirectMessagesAdapter.this.multiSelector);

            ButterKnife.bind(this, itemView);

            conversationMoreView.setOnClickListener(v -> {
                // getAdapterPosition can be -1 while the layout is pending, so the range check
                // keeps getItem from being called with an invalid index.
                int position = getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    VMUserConversation conversation = getItem(position);
                    PopupMenu popup = new PopupMenu(context, v);
                    popup.inflate(R.menu.conversation_popup_menu);
                    popup.setOnMenuItemClickListener(item -> {
                        // Only the leave item is handled and returns true; any other item returns
                        // false, so the menu treats it as not consumed.
                        if (item.getItemId() == R.id.menu_item_leave_conversation) {
                            // Without a connection no removal is requested, and the user gets a
                            // no-reception dialog.
                            if (ConnectivityUtils.isConnected(context)) {
                                onRemoveConversationClickListener.onRemoveConversationClick(conversation);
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

            // Checkbox changes are forwarded as selection of this holder's current position.
            conversationCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> setItemSelected(getAdapterPosition(), isChecked));

            conversationContainer.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < DirectMessagesAdapter.this.getItemCount()) {
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            });

            conversationContainer.setOnClickListener(v -> {
                // When the multi-selector is in selection mode the tap toggles selection and
                // nothing opens; otherwise the tap opens the chat.
                if (!DirectMessagesAdapter.this.multiSelector.tapSelection(this)) {
                    int position = getAdapterPosition();
                    if (position >= 0 && position < getItemCount()) {
                        VMUserConversation conversation = getItem(position);

                        // Realm and the in-memory item are both marked read so that persisted and
                        // shown state stay equal, and the redraw then drops the unread highlight.
                        realmManager.updateUserConversationCheckedStateById(conversation.getId(), true);
                        conversation.setChecked(true);
                        notifyItemChanged(position);

                        Intent goToDirectChat = new Intent(context, DirectChatActivity.class);
                        // The chat receives the other participant: the last message's sender if it
                        // is not the main user, otherwise that message's recipient.
                        goToDirectChat.putExtra("17sZ8Ko4",
                                UserProfileConverter.fromVMToResponse(!conversation.getLastMessage().getCreatedBy().getId().equals(
                                        AppPreferences.getInstance().getMainUserId()) ?
                                        conversation.getLastMessage().getCreatedBy() :
                                        conversation.getLastMessage().getRecipient()));
                        context.startActivity(goToDirectChat);
                    }
                }
            });

            // The avatar click marks the conversation read in the same way, but opens the profile
            // for the conversation id instead of the chat.
            conversationAvatar.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    VMUserConversation conversation = getItem(position);

                    realmManager.updateUserConversationCheckedStateById(conversation.getId(), true);
                    conversation.setChecked(true);
                    notifyItemChanged(position);

                    ApplicationPager.openProfile(context, conversation.getId());
                }
            });
        }

        @Override
        public void setSelectable(boolean selectable) {
            super.setSelectable(selectable);
            // In selectable mode the checkbox and overlay show and the menu container hides, and
            // the reverse applies otherwise.
            conversationCheckBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
            menuItemContainer.setVisibility(selectable ? View.GONE : View.VISIBLE);
            selectedOverlay.setVisibility(selectable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setActivated(boolean isActivated) {
            super.setActivated(isActivated);
            // Reads the activated flag that the base class has just stored, keeping the checkbox
            // in step with the selection state.
            conversationCheckBox.setChecked(this.isActivated);
        }
    }

    public interface OnRemoveConversationClickListener {
        void onRemoveConversationClick(VMUserConversation conversation);
    }
}
