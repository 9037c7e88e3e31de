/*
 * Shows a channel's discussions as a list whose rows carry the group image, its name, and member
 * and message counts formatted by AppUtils. A tap on a row reports that group's id. The group list
 * and the listener come through setters, not the constructor. setGroups has to be called before
 * the RecyclerView asks for the item count, because getItemCount and onBindViewHolder read the
 * list directly. The ViewHolder is an inner class, so its click handler uses the adapter's current
 * listener and list.
 */
package com.talnodex.geekchat.core.ui.explore.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.ui.explore.interfaces.OnDiscussionClick;
import com.talnodex.geekchat.core.utils.AppUtils;
import com.talnodex.geekchat.core.utils.DrawableUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChannelDiscussionListAdapter extends RecyclerView.Adapter<ChannelDiscussionListAdapter.ViewHolder> {

    private Context context;
    private List<ResponseFullGroup> groups;
    private OnDiscussionClick listener;

    public ChannelDiscussionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list appear on the next
     * bind.
     */
    public void setGroups(List<ResponseFullGroup> groups) {
        this.groups = groups;
    }

    public void setListener(OnDiscussionClick listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.explore_channel_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ResponseFullGroup group = groups.get(position);

        // The group id is the only key passed for loading the image.
        ImageHelper.displayImageFull(group.getId(), holder.discussionImage);
        holder.discussionName.setText(group.getName());
        // The count icons are set on every bind, so a recycled row always carries the right-side
        // drawables.
        holder.membersCount.setCompoundDrawables(null, null, DrawableUtils.getMembersCountDrawable(context), null);
        holder.messagesCount.setCompoundDrawables(null, null, DrawableUtils.getMessageCountDrawable(context), null);
        holder.membersCount.setText(AppUtils.getPeopleCount(group.getMemberCount()));
        holder.messagesCount.setText(AppUtils.getMsgCount(group.getMessagesCount()));

    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.discussion_image)
        protected SimpleDraweeView discussionImage;

        @BindView(R.id.discussion_name)
        protected TextView discussionName;

        @BindView(R.id.discussion_members_count)
        protected TextView membersCount;

        @BindView(R.id.discussion_messages_count)
        protected TextView messagesCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.discussion_image, R.id.discussion_name})
        protected void onItemClick() {
            // Taps are dropped while no listener has been set.
            if (listener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 when the row has no valid position, and both -1
                // and indexes past the end are ignored. Example: with three groups, positions 0 to
                // 2 reach the listener, while -1 and 3 do nothing.
                if (position >= 0 && position < getItemCount()) {
                    listener.onClick(groups.get(getAdapterPosition()).getId());
                }
            }
        }
    }

}
