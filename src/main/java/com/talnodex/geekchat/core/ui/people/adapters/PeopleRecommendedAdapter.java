/*
 * Lists recommended users in a RecyclerView. Each row shows an avatar thumbnail, the username in
 * the primary colour followed by the bio, and the tags shown as interests. The online-status icon
 * is hidden once per holder, so rows never show presence. The adapter edits the list passed to its
 * constructor, and every row tap opens the user's profile.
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
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PeopleRecommendedAdapter extends BasePeopleAdapter<PeopleRecommendedAdapter.ViewHolder> {

    /////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    /////////////////////////////////////////////////////////////////////////////////

    private List<ResponseUser> usersList;

    /////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    /////////////////////////////////////////////////////////////////////////////////

    public PeopleRecommendedAdapter(List<ResponseUser> usersList, Context context) {
        super(context);
        this.usersList = usersList;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INHERITANCE
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public PeopleRecommendedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleRecommendedAdapter.ViewHolder holder, int position) {
        ResponseUser user = usersList.get(position);
        ImageHelper.displayImageThumb(user.getId(), holder.avatar);
        // A null bio is replaced by an empty string. For example, "kim" with bio "dev" gives "kim
        // dev", and the span below colours characters 0 to 3.
        SpannableString label = new SpannableString(String.format("%s %s",
                user.getUsername(),
                user.getBio() != null ? user.getBio() : ""));
        label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
                user.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.description.setText(label);

        // Tags land in the peopleItemTimeInfo view, which this holder keeps as interests.
        holder.interests.setText(getTags(user.getTags()));
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    /////////////////////////////////////////////////////////////////////////////////

    public void addAll(ArrayList<ResponseUser> list) {
        usersList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list shared with the caller and redraws all rows at once.
     */
    public void clearList() {
        usersList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<?> list) {
        // Unchecked cast for callers holding only a List<?>; elements that are not ResponseUser
        // fail later, when a row is bound.
        usersList.addAll((Collection<? extends ResponseUser>) list);
        notifyDataSetChanged();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////////////////////

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView description;
        TextView interests;
        ImageView onlineStatus;
        ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.peopleItemAvatar);
            description = itemView.findViewById(R.id.peopleItemDescription);
            // The same peopleItemTimeInfo view that shows dates in the friends list shows
            // interests here.
            interests = itemView.findViewById(R.id.peopleItemTimeInfo);
            onlineStatus = itemView.findViewById(R.id.peopleItemOnlineStatus);
            container = itemView.findViewById(R.id.fragmentPeopleItemContainer);

            // Hidden in the constructor rather than in onBindViewHolder, and nothing makes it
            // visible again, so recycled rows stay hidden too.
            onlineStatus.setVisibility(View.GONE);

            container.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                // getAdapterPosition returns -1 for a row that is not bound to a position, so this
                // check keeps the list access in range.
                if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                    ResponseUser user = usersList.get(adapterPosition);
                    showProfilePage(context,
                            user.getId());
                }
            });
        }


    }

}
