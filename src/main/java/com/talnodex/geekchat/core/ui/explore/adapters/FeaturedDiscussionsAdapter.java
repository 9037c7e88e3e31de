/*
 * Each item shows an image loaded by group id and the group name as its title, and a tap passes
 * that group's id to the listener. The owning row swaps the list through setGroups, which also
 * redraws every item. The constructor needs a non-null list, because getItemCount reads it
 * directly.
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
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * FeaturedDiscussionsAdapter is a adapter class that is used
 * to display list of featured discussions that exists in current
 * channel.
 */

class FeaturedDiscussionsAdapter extends RecyclerView.Adapter<FeaturedDiscussionsAdapter.ViewHolder> {

    private Context context;
    private List<ResponseFullGroup> groups;
    private OnDiscussionClick listener;

    FeaturedDiscussionsAdapter(Context context, List<ResponseFullGroup> groups, OnDiscussionClick listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Keeps the given list object and refreshes every item, since the whole list may have changed.
     */
    public void setGroups(List<ResponseFullGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public FeaturedDiscussionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.explore_featured_section_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseFullGroup group = groups.get(position);

        ImageHelper.displayImageFull(group.getId(), holder.discussionImage);
        holder.discussionTitle.setText(group.getName());
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.featured_discussion_image)
        SimpleDraweeView discussionImage;

        @BindView(R.id.featured_discussion_overlay)
        TextView discussionTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The image and the overlay share this handler, so a tap anywhere on the item reports the
         * same group.
         */
        @OnClick({R.id.featured_discussion_image, R.id.featured_discussion_overlay})
        protected void onClick() {
            int position = getAdapterPosition();
            // A position of -1 (NO_POSITION), or one at or past the list size, is ignored.
            // Example: with two groups, only positions 0 and 1 reach the listener.
            if (position == RecyclerView.NO_POSITION || position >= groups.size()) {
                return;
            }
            listener.onClick(groups.get(position).getId());
        }
    }
}
