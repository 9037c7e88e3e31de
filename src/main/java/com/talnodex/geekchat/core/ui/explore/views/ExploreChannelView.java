package com.talnodex.geekchat.core.ui.explore.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseChannel;
import com.talnodex.geekchat.core.ui.explore.adapters.ChannelDiscussionListAdapter;
import com.talnodex.geekchat.core.ui.explore.interfaces.OnDiscussionClick;

import java.util.ArrayList;

/**
 * One channel row of the Explore list: the channel's name above a horizontal strip of its
 * discussions.
 */
public class ExploreChannelView extends LinearLayout {

    private TextView channelName;
    private ChannelDiscussionListAdapter adapter;

    public ExploreChannelView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int space = (int) getResources().getDimension(R.dimen.talkchain_core_space);

        channelName = new TextView(getContext());
        channelName.setTextColor(ContextCompat.getColor(getContext(), R.color.talkchain_black));
        channelName.setPadding(space, space, space, space);
        addView(channelName, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView discussionsList = new RecyclerView(getContext());
        discussionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChannelDiscussionListAdapter(getContext());
        // The adapter reads its list's size directly, so it starts with an empty one.
        adapter.setGroups(new ArrayList<>());
        discussionsList.setAdapter(adapter);
        addView(discussionsList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnDiscussionClick listener) {
        adapter.setListener(listener);
    }

    /**
     * Shows the channel's name and its discussions; a recycled view drops the previous channel's.
     */
    public void setData(ResponseChannel channel) {
        channelName.setText(channel.getName());
        adapter.setGroups(channel.getGroups());
        adapter.notifyDataSetChanged();
    }
}
