/*
 * RecyclerView adapter over a list of UserModel subtypes. Each row shows an avatar thumbnail keyed
 * by user id, then the username in bold primary colour followed by the bio through a string
 * pattern, then the interests as text. A tap on a row sends the model at that position to the
 * listener. The list is held by reference, so add and clearList also change the caller's list.
 * Each change redraws every row with notifyDataSetChanged.
 */
package com.talnodex.geekchat.core.ui.posting.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.posting.models.UserModel;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.TransformUserDataUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class UsersSearchAdapter<T extends UserModel> extends RecyclerView.Adapter<UsersSearchAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    protected ArrayList<T> usersList;
    protected OnUserItemClickListener onUserItemClickListener;

    public UsersSearchAdapter(Context context, ArrayList<T> usersList, OnUserItemClickListener<T> onUserItemClickListener) {
        this.context = context;
        this.usersList = usersList;
        this.onUserItemClickListener = onUserItemClickListener;
        layoutInflater = LayoutInflater.from(context);
    }

    public ArrayList<T> getUsersList() {
        return usersList;
    }

    @Override
    public UsersSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.talkchain_posting_add_friend_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsersSearchAdapter.ViewHolder holder, int position) {
        final UserModel friend = usersList.get(position);
        ImageHelper.displayImageThumb(
                friend.getId(), holder.avatar
        );
        // A null bio is replaced by the empty_string resource, so String.format never prints the
        // word null.
        SpannableString description = new SpannableString(String.format(context.getString(
                R.string.talkchain_username_with_description_pattern),
                friend.getUsername(),
                friend.getBio() != null ? friend.getBio() : context.getString(R.string.empty_string)
        ));
        // Both spans run from 0 to the username length, so the pattern must put the username
        // first. For example, username "kim" styles characters 0 to 3.
        description.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.primary)), 0,
                friend.getUsername().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        description.setSpan(new StyleSpan(Typeface.BOLD), 0, friend.getUsername().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        holder.description.setText(description);
        holder.tags.setText(TransformUserDataUtils.getUserInterestsAsString(friend.getInterests()));
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    public void add(T model) {
        usersList.add(model);
        notifyDataSetChanged();
    }

    /**
     * The holder is an inner class, so its click listener reads the adapter's current usersList
     * and listener.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView checked;
        protected TextView description;
        protected TextView tags;
        protected SimpleDraweeView avatar;
        protected LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            checked = itemView.findViewById(R.id.talkchain_posting_friend_check);
            description = itemView.findViewById(R.id.talkchain_posting_friend_item_description);
            tags = itemView.findViewById(R.id.talkchain_posting_friend_item_tags);
            avatar = itemView.findViewById(R.id.talkchain_posting_friend_item_friend_avatar);
            container = itemView.findViewById(R.id.talkchain_posting_friend_item_container);

            container.setOnClickListener(v -> {
                // getAdapterPosition() returns -1 while a row is being removed or not yet laid
                // out; the range check ignores taps in that state.
                int position = getAdapterPosition();
                if (position >= 0 && position < getItemCount()) {
                    onUserItemClickListener.onUserClick(usersList.get(position));
                }
            });
        }
    }

    public boolean isListEmpty() {
        // Also true when the list is null, not only when it is empty.
        return usersList == null || usersList.isEmpty();
    }

    public void clearList() {
        usersList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the model of the tapped row.
     */
    public interface OnUserItemClickListener<T> {
        void onUserClick(T model);
    }

}
