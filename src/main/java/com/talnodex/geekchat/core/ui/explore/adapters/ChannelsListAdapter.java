/*
 * Builds the explore channel list. Featured rows become a snapping carousel of featured
 * discussions, and every other row is an ExploreChannelView for one channel. getItemViewType picks
 * the row kind for each channel, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder passes the channel, or only its groups, to that holder. The listener given to
 * the constructor goes to each holder once, at creation.
 */
package com.talnodex.geekchat.core.ui.explore.adapters;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseChannel;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.ui.explore.interfaces.OnDiscussionClick;
import com.talnodex.geekchat.core.ui.explore.views.ExploreChannelView;

import java.util.ArrayList;
import java.util.List;

public class ChannelsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only need to be distinct, since they are only compared with each other.
     */
    private static final int FEATURED_DISCUSSIONS_VIEW_TYPE = 0;
    private static final int CHANNEL_VIEW_TYPE = 1;

    private Context context;
    private List<ResponseChannel> channels;
    private LayoutInflater layoutInflater;
    private OnDiscussionClick listener;

    public ChannelsListAdapter(Context context, List<ResponseChannel> channels, OnDiscussionClick listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list object and redraws every row, so each row's view type is worked out
     * again.
     */
    public void setChannels(List<ResponseChannel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return channels.isEmpty();
    }

    /**
     * Empties the stored list in place; since the adapter holds the caller's list, that list is
     * emptied too.
     */
    public void clear() {
        channels.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FEATURED_DISCUSSIONS_VIEW_TYPE: {
                View view = layoutInflater.inflate(R.layout.explore_featured_section, parent, false);
                return new FeaturedDiscussionsViewHolder(view);
            }
            case CHANNEL_VIEW_TYPE: {
                // Channel rows build their view in code, so nothing is inflated and parent is not
                // used.
                ExploreChannelView view = new ExploreChannelView(context);
                return new DiscussionsChannelViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case FEATURED_DISCUSSIONS_VIEW_TYPE:
                bindFeaturedDiscussions(holder, position);
                break;
            case CHANNEL_VIEW_TYPE:
                bindDiscussionsChannel(holder, position);
                break;
        }
    }

    private void bindDiscussionsChannel(RecyclerView.ViewHolder holder, int position) {
        ((DiscussionsChannelViewHolder) holder).channelView.setData(channels.get(position));
    }

    private void bindFeaturedDiscussions(RecyclerView.ViewHolder holder, int position) {
        ((FeaturedDiscussionsViewHolder) holder).adapter.setGroups(channels.get(position).getGroups());
    }

    @Override
    public int getItemViewType(int position) {
        ResponseChannel channel = channels.get(position);
        // A row is featured only when isFeatured is true and the name is exactly "Featured", and
        // getName is read only in that first case. Example: isFeatured true with the name "News"
        // gives CHANNEL_VIEW_TYPE.
        if (!channel.isFeatured() || !channel.getName().equals("Featured")) {
            return CHANNEL_VIEW_TYPE;
        }
        return FEATURED_DISCUSSIONS_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    class FeaturedDiscussionsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.featured_discussions_list)
        RecyclerView featuredDiscussionsList;

        FeaturedDiscussionsAdapter adapter;

        FeaturedDiscussionsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // LinearSnapHelper makes the carousel settle on the nearest item after a fling or
            // drag.
            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(featuredDiscussionsList);
            // Starts with an empty list so the carousel can count items before the first bind
            // supplies groups.
            adapter = new FeaturedDiscussionsAdapter(context, new ArrayList<ResponseFullGroup>(), listener);
            featuredDiscussionsList.setAdapter(adapter);
        }


    }


    private class DiscussionsChannelViewHolder extends RecyclerView.ViewHolder {
        ExploreChannelView channelView;

        DiscussionsChannelViewHolder(ExploreChannelView channelView) {
            super(channelView);
            this.channelView = channelView;
            // The listener is attached once per holder here, not on each bind.
            channelView.setListener(listener);
        }

    }

}
