/*
 * Hosts a pull-to-refresh, endlessly scrolling discussion list whose data work is done by a
 * BaseDiscussionsPresenter and whose rows live in a UPDiscussionAdapter. Each constructor runs
 * init, which inflates the layout, binds the child views and registers the refresh and scroll
 * listeners. Those listeners, and every user-action method of the view interface, call the
 * presenter. The list-changing methods call the adapter. Callers must give both a presenter and an
 * adapter before refresh, paging or list updates happen, because the listeners and forwarding
 * methods read the fields only when they run.
 */
package com.talnodex.geekchat.core.ui.feed.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.decoration.DividerItemDecoration;
import com.talnodex.geekchat.core.ui.feed.adapters.UPDiscussionAdapter;
import com.talnodex.geekchat.core.ui.feed.interfaces.DiscussionsViewInterface;
import com.talnodex.geekchat.core.ui.feed.interfaces.HideDiscussionListener;
import com.talnodex.geekchat.core.ui.feed.presenters.BaseDiscussionsPresenter;
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll;
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils;
import com.talnodex.geekchat.core.viewmodel.models.VMFeedItem;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

import java.util.List;

public class DiscussionsView extends FrameLayout implements DiscussionsViewInterface {

    /**
     * These three fields are filled by ButterKnife.bind in init from the inflated layout, and stay
     * null until then.
     */
    @BindView(R.id.discussions_list)
    protected RecyclerView recyclerView;
    @BindView(R.id.discussions_swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.discussions_search_move_along_page)
    protected ImageView emptyListImage;
    /**
     * Set only through setAdapter; invalidateView, updateItem, validateEmptyViewVisibility,
     * addItems and clear all dereference it.
     */
    private UPDiscussionAdapter adapter;
    /**
     * Created once in init and added to the list as a scroll listener; setNextPageId and loaded
     * pass it paging state, and it calls back through onLoadMore.
     */
    private PidEndlessScroll endlessScrollListener;
    /**
     * Receives refreshes, page loads and every forwarded user action; it is read when an event
     * fires, not when the listeners are registered, so it may be set after init but before the
     * first event.
     */
    private BaseDiscussionsPresenter presenter;


    public DiscussionsView(@NonNull Context context) {
        super(context);
        init();
    }

    public DiscussionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscussionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiscussionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor so the view is set up the same way whether it is built in code
     * or from XML attributes.
     */
    private void init() {
        inflate(getContext(), R.layout.discussions_view, this);
        // Binding must come after inflation, because the bound ids only exist in the inflated
        // layout and a missing required view makes binding fail.
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.discussions_list_divider);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(divider);
        recyclerView.addItemDecoration(itemDecoration);

        SwipeLayoutUtils.setColors(swipeRefreshLayout);
        // The lambda reads the presenter field at refresh time, so a presenter set later through
        // setPresenter is the one that receives the refresh.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshData());
        // Tints the empty-list image with the app's primary colour.
        emptyListImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.primary));
        // Gets the same layout manager the list uses, and turns each load-more event into a
        // presenter page request for the given page id.
        endlessScrollListener = new PidEndlessScroll(layoutManager) {
            @Override
            public void onLoadMore(String pid) {
                presenter.loadDataPage(pid);
            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    public void setRefreshing(boolean refreshing) {
        SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, refreshing);
    }

    public void setAdapter(UPDiscussionAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    public void setPresenter(BaseDiscussionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Starts the first load; reloadDiscussions makes the same presenter call.
     */
    public void fillData() {
        presenter.loadData();
    }

    public void setNextPageId(String pageId) {
        if (endlessScrollListener != null) {
            endlessScrollListener.setNextPid(pageId);
        }
    }

    /**
     * openProfile through likePost pass user actions on to the presenter unchanged, while
     * invalidateView, updateItem and the list methods act on the adapter instead.
     */
    @Override
    public void openProfile(String userId) {
        presenter.openProfile(userId);
    }

    @Override
    public void openDiscussion(VMFullGroup group) {
        presenter.openDiscussion(group);
    }

    @Override
    public void viewUrl(String url) {
        presenter.viewUrl(url);
    }

    @Override
    public void openImage(String url) {
        presenter.openImage(url);
    }

    @Override
    public void showGeneralPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener) {
        presenter.showGeneralPopupMenu(position, view, item, listener);
    }

    @Override
    public void reloadDiscussions() {
        presenter.loadData();
    }

    @Override
    public void showPromotionPopupMenu(int position, View view, VMFeedItem item, HideDiscussionListener listener) {
        presenter.showPromotionPopupMenu(position, view, item, listener);
    }

    @Override
    public void invalidateView() {
        // Makes the list rebind every visible row, not only a changed one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void likePost(@NonNull VMFeedItem item) {
        presenter.likePost(item);
    }

    @Override
    public void updateItem(VMFeedItem item) {
        adapter.updateItem(item);
    }

    @Override
    public void validateEmptyViewVisibility() {
        // For example, after clear empties the adapter the image becomes VISIBLE; once addItems
        // adds one item it becomes GONE and takes no layout space.
        int visibility = adapter.isEmpty() ? View.VISIBLE : View.GONE;
        emptyListImage.setVisibility(visibility);
    }

    public void addItems(List<VMFeedItem> newItems) {
        adapter.addItems(newItems);
    }

    public void clear() {
        adapter.clear();
    }

    /**
     * Tells the scroll listener that the page requested through onLoadMore has been handled; it
     * dereferences the listener created in init.
     */
    public void loaded() {
        endlessScrollListener.loaded();
    }
}
