/*
 * Shows followers in a RecyclerView. Each row gets an avatar thumbnail, the username in the
 * primary colour followed by the bio, the user's tags, and an online or offline icon. The adapter
 * keeps the list it is given, so clearList and addAll also change the caller's list, then redraw
 * every row. Tapping a row opens that user's profile through the base class.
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

import java.util.List;

public class PeopleFollowersAdapter extends BasePeopleAdapter<PeopleFollowersAdapter.ViewHolder> {

    /////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    /////////////////////////////////////////////////////////////////////////////////

    private List<ResponseUser> usersList;

    /////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    /////////////////////////////////////////////////////////////////////////////////

    public PeopleFollowersAdapter(List<ResponseUser> usersList, Context context) {
        super(context);
        this.usersList = usersList;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INHERITANCE
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public PeopleFollowersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PeopleFollowersAdapter.ViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, so this get stays in range.
        ResponseUser user = usersList.get(position);
        ImageHelper.displayImageThumb(user.getId(), holder.avatar);
        // A missing bio becomes an empty string, so the label never reads "name null". For
        // example, username "ann" with no bio gives "ann " with a trailing space.
        SpannableString label = new SpannableString(String.format("%s %s",
                user.getUsername(),
                user.getBio() != null ? user.getBio() : ""));
        // Colours only the username, from character 0 to its length. For "ann" that is 0 to 3,
        // which leaves the space and the bio in the default colour.
        label.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0,
                user.getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.description.setText(label);

        // Tags go into the view found by peopleItemTimeInfo, which this adapter uses for tags
        // rather than time.
        holder.tags.setText(getTags(user.getTags()));

        holder.status.setImageResource(user.isOnline() ?
                R.drawable.icon_friend_online :
                R.drawable.icon_friend_offline);
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    /////////////////////////////////////////////////////////////////////////////////

    public void clearList() {
        // notifyDataSetChanged redraws all rows, since no finer-grained change is reported.
        usersList.clear();
        notifyDataSetChanged();
    }

    /**
     * The parameter is a raw List, so no compile-time check makes its elements ResponseUser; a
     * wrong element type fails only when a row reads it.
     */
    public void addAll(List list) {
        usersList.addAll(list);
        notifyDataSetChanged();
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////////////////////

    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView description, tags;
        ImageView status;
        ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.peopleItemAvatar);
            description = itemView.findViewById(R.id.peopleItemDescription);
            tags = itemView.findViewById(R.id.peopleItemTimeInfo);
            status = itemView.findViewById(R.id.peopleItemOnlineStatus);
            container = itemView.findViewById(R.id.fragmentPeopleItemContainer);

            // getAdapterPosition can be -1 once the row is removed or before layout, so the range
            // check keeps the click from reading outside the list.
            container.setOnClickListener(v -> {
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
