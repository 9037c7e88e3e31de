/*
 * Lists friends in a RecyclerView. A friend with a last public message gets a "was in
 * conversation" line, formatted from a template with the name and the group, plus the time since
 * that message. A friend without one gets only the coloured name and an empty date. A row tap
 * opens that group, as a chat when the current user belongs to it and as a discussion otherwise,
 * or opens the profile when there is no message. An avatar tap always opens the profile.
 */
package com.talnodex.geekchat.core.ui.people.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collection;
import java.util.List;

public class PeopleFriendsAdapter extends BasePeopleAdapter<PeopleFriendsAdapter.ViewHolder> {

    /////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    /////////////////////////////////////////////////////////////////////////////////

    private List<ResponseUser> usersList;

    /////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    /////////////////////////////////////////////////////////////////////////////////

    public PeopleFriendsAdapter(List<ResponseUser> usersList, Context context) {
        super(context);
        this.usersList = usersList;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INHERITANCE
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public PeopleFriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleFriendsAdapter.ViewHolder holder, int position) {
        ResponseUser user = usersList.get(position);
        ImageHelper.displayImageThumb(user.getId(), holder.avatar);
        // Both branches set the description and either fill or blank the date, because a recycled
        // holder would otherwise keep the previous friend's text.
        if (user.getLastPublicMessage() != null) {
            // The template gets the username as its first argument, and the spans below assume the
            // formatted text starts with the name.
            SpannableString label = new SpannableString(context.getString(R.string.was_in_conversation_template,
                    user.getUsername(),
                    user.getLastPublicMessage().getResponseGroup().getName()));
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
                    user.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Greys the eight characters right after the name; for "bob" that is characters 3 to
            // 11. setSpan throws if the formatted text is shorter than the name length plus 8.
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.talkchain_theme_gray)), user.getUsername
                    ().length(), user.getUsername().length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(label);
            // The date shows the time elapsed since the last message's creation date, as formatted
            // by DateUtils.
            holder.date.setText(DateUtils.timeDiffBetweenNow(user.getLastPublicMessage().getCreationDate(), true));
        } else {
            // Without a message, the row shows only the name, fully in the primary colour.
            SpannableString label = new SpannableString(user.getUsername());
            label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
                    user.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.description.setText(label);
            holder.date.setText("");
        }

        holder.status.setImageResource(user.isOnline() ?
                R.drawable.icon_friend_online :
                R.drawable.icon_friend_offline);
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    /////////////////////////////////////////////////////////////////////////////////

    private boolean isUserInGroup(String groupId) {
        // Delegates to UserUtils.isUserGroup with the group id; the row click uses the result to
        // choose between chat and discussion.
        return UserUtils.isUserGroup(groupId);
    }

    /////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    /////////////////////////////////////////////////////////////////////////////////

    public void clearList() {
        usersList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<?> list) {
        // Unchecked cast: the list must hold ResponseUser objects, because the cast checks nothing
        // and a wrong element fails later when it is bound.
        usersList.addAll((Collection<? extends ResponseUser>) list);
        notifyDataSetChanged();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////////////////////

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView description, date;
        ImageView status;
        ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.peopleItemAvatar);
            description = itemView.findViewById(R.id.peopleItemDescription);
            // The view under peopleItemTimeInfo holds the date here, while the other adapters use
            // it for tags.
            date = itemView.findViewById(R.id.peopleItemTimeInfo);
            status = itemView.findViewById(R.id.peopleItemOnlineStatus);
            container = itemView.findViewById(R.id.fragmentPeopleItemContainer);

            container.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                // This guard is the same as the avatar handler's: a -1 or out-of-range position,
                // as during removal, makes the tap do nothing.
                if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                    ResponseUser user = usersList.get(adapterPosition);
                    if (user.getLastPublicMessage() != null) {
                        // Group membership decides the target. For group "g1" among the user's
                        // groups, openDiscussionChat("g1") is called; otherwise
                        // openDiscussion("g1") is called.
                        if (isUserInGroup(user.getLastPublicMessage().getResponseGroup().getId())) {
                            ApplicationPager.openDiscussionChat(context,
                                    user.getLastPublicMessage().getResponseGroup().getId());
                        } else {
                            ApplicationPager.openDiscussion(context,
                                    user.getLastPublicMessage().getResponseGroup().getId());
                        }
                    } else {
                        showProfilePage(context,
                                user.getId());
                    }
                }
            });

            // The avatar has its own handler and always opens the profile, even for friends with a
            // last message.
            avatar.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                    ResponseUser user = usersList.get(adapterPosition);
                    showProfilePage(context,
                            user.getId());
                }
            });
        }


    }

}
