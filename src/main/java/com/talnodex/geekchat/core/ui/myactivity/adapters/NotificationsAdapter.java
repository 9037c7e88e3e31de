/*
 * Shows interactions with ads interleaved. For each position it picks one of three row kinds: an
 * ad row, a plain interaction row, or a row that opens a new section with a title. getItemViewType
 * decides the kind from the ad manager and by comparing each interaction with the one before it;
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it through
 * fillInteractionItem. Read state lives both on each VMInteraction and in RealmManager; a row tap
 * and markElementsAsRead both update the two and redraw. A tap runs a command that
 * InteractionManager picks for the interaction's type.
 */
package com.talnodex.geekchat.core.ui.myactivity.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.ActivityAdViewHolder;
import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.ui.myactivity.exceptions.UnknownInteractionTypeException;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.InteractionManager;
import com.talnodex.geekchat.core.utils.InteractionUtils;
import com.talnodex.geekchat.core.utils.logs.Logger;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;

import java.util.ArrayList;

public class NotificationsAdapter extends MyFeedAdapter<VMInteraction> {

    /**
     * Ads use 0 and plain rows use 1 as literals; only the section kind has a named constant.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 2;

    private InteractionManager interactionManager;

    public NotificationsAdapter(Context context, ArrayList<VMInteraction> elements,
                                UPSingleAdManager singleAdManager, RealmManager realmManager,
                                MyFeedNavigator navigator, Logger logger) {
        super(context, elements, singleAdManager, realmManager, navigator, logger);
        // Formats the row text, validates elements and supplies the click commands for each
        // interaction type.
        interactionManager = new InteractionManager(context);
    }

    // 0 = ad, 1 = plain interaction, 2 = interaction starting a new section
    @Override
    public int getItemViewType(int position) {
        // Ad slots are checked first, so getItem is only reached for interaction positions.
        if (singleAdManager.isAdAt(position)) {
            return 0;
        } else if(singleAdManager.getOriginalPosition(position) == 0
                || !InteractionUtils.INSTANCE.isSameTypeInteractions(getItem(position), getItem(position - 1))) {
            // The first interaction, counted without ads, always opens a section, and the
            // short-circuit then keeps getItem(position - 1) from being read at -1.
            return VIEW_TYPE_SECTION_HEADER;
        } else {
            return 1;
        }
    }

    @Override
    public void markElementsAsRead() {
        // Adapter positions include ads, so ad slots are skipped and getItem only sees interaction
        // positions.
        for (int i = 0; i < getItemCount(); i++) {
            if (!singleAdManager.isAdAt(i)) {
                VMInteraction interaction = getItem(i);
                interaction.setChecked(true);
                notifyItemChanged(i);
            }
        }

        // The in-memory copies are updated per row, and the store is then updated in one call.
        realmManager.setAllInteractionsChecked();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 falls through to the ad holder.
        if(viewType == 1) {
            View view = layoutInflater.inflate(R.layout.talkchain_myfeed_interaction_item, parent, false);
            return new ViewHolder(view);
        } else if(viewType == VIEW_TYPE_SECTION_HEADER) {
            View view = layoutInflater.inflate(R.layout.talkchain_myfeed_interaction_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else return ActivityAdViewHolder.create(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0) {
            // Ad rows take their view from the ad manager by adapter position.
            View adView = singleAdManager.getAdView(position, null);
            ((ActivityAdViewHolder)holder).bindViewHolder(adView);
        } else {
            if(getItemViewType(position) == VIEW_TYPE_SECTION_HEADER) {
                HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
                // HeaderViewHolder extends ViewHolder, so the shared interaction fields are filled
                // first and the section title, derived from the interaction, is set after.
                fillInteractionItem(headerViewHolder, position);
                headerViewHolder.headerTitle.setText(InteractionUtils.INSTANCE.getInteractionSectionType(getItem(position)).getSectionName());
            }
            else {
                fillInteractionItem((ViewHolder)holder, position);
            }
        }
    }

    private void fillInteractionItem(ViewHolder viewHolder, int position) {
        VMInteraction interaction = getItem(position);
        viewHolder.interactionText.setText(interactionManager.formInteractionText(interaction));
        // Holders are reused, so visibility is set in both branches; without a creation date the
        // time label is hidden.
        if (interaction.getCreateDate() != null) {
            viewHolder.interactionTime.setVisibility(View.VISIBLE);
            viewHolder.interactionTime.setText(DateUtils.timeDiffBetweenNow(interaction.getCreateDate(), true));
        } else {
            viewHolder.interactionTime.setVisibility(View.GONE);
        }
        // For example, 5 points shows a bold "+5", while zero or negative points hide the label.
        if (interaction.getUserPoints() > 0) {
            viewHolder.interactionKarma.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("+" + interaction.getUserPoints());
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            viewHolder.interactionKarma.setText(spannableString);
        } else {
            viewHolder.interactionKarma.setVisibility(View.GONE);
        }

        // Unchecked interactions are highlighted; checked ones get a transparent background.
        viewHolder.interactionContainer.setBackgroundColor(ContextCompat.getColor(context, interaction.isChecked()
                ? R.color.talkchain_transparent
                : R.color.talkchain_highlight));
    }

    @Override
    public boolean isValidElement(@Nullable VMInteraction element) {
        // A null element is rejected without logging; a non-null element that InteractionManager
        // rejects is logged with its type.
        boolean isValid = (element != null) && interactionManager.isValid(element);
        if (!isValid && element != null) {
            logger.e(TAG, new UnknownInteractionTypeException(element.getType()));
        }
        return isValid;
    }

    /**
     * Does nothing, so this adapter never reorders its elements.
     */
    @Override
    protected void sortElements() {

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.myfeed_interaction_container)
        protected RelativeLayout interactionContainer;
        @BindView(R.id.myfeed_interaction_text)
        protected TextView interactionText;
        @BindView(R.id.myfeed_interaction_time)
        protected TextView interactionTime;
        @BindView(R.id.myfeed_interaction_karma)
        protected TextView interactionKarma;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The position is read at click time rather than captured at bind time, because rows
            // are reused.
            interactionContainer.setOnClickListener(view1 -> {
                ViewHolder holder = ViewHolder.this;
                int position = holder.getAdapterPosition();
                // A negative position, such as RecyclerView's NO_POSITION of -1, means the row is
                // detached, and the click is ignored.
                if (position >= 0 && position <= holder.getAdapter().getItemCount()) {
                    VMInteraction interaction = getAdapter().getItem(position);

                    // The interaction is marked checked in Realm and in memory, and the row is
                    // redrawn so its background turns transparent. Only then does the
                    // type-specific command run; if there is none, the type is logged instead.
                    holder.getAdapter().realmManager.updateInteractionCheckedStateById(interaction.getId(), true);
                    interaction.setChecked(true);
                    holder.getAdapter().notifyItemChanged(position);

                    InteractionManager.InteractionCommand notificationClickEvent = holder.getAdapter().interactionManager.getNotificationClickEvent(interaction);
                    if (notificationClickEvent != null) {
                        notificationClickEvent.execute(interaction);
                    } else {
                        holder.getAdapter().logger.e(holder.getAdapter().TAG,
                                new UnknownInteractionTypeException(interaction.getType()));
                    }
                }
            });
        }

        /**
         * Gives the listener access to the enclosing adapter's fields.
         */
        private NotificationsAdapter getAdapter() {
            return NotificationsAdapter.this;
        }
    }

    /**
     * Reuses all interaction fields and the click handling; the parent constructor's
     * ButterKnife.bind on this instance also binds headerTitle.
     */
    protected class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.header_title_text_view)
        protected TextView headerTitle;
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
