/*
 * Base list screen for the my-activity feeds. It inflates a layout holding a RecyclerView, an
 * empty-state image and a pull-to-refresh layout, binds them, and then acts as a thin view for a
 * presenter by passing list changes on to its adapter. Pull-to-refresh and fillWithDataFromNetwork
 * both ask the presenter to fetch data, and the presenter answers through the MyFeedViewInterface
 * methods. Both a presenter and an adapter have to be set before any of these paths run, because
 * neither field is checked for null.
 */
package com.talnodex.geekchat.core.ui.myactivity.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.myactivity.adapters.MyFeedAdapter;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedPresenter;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedViewInterface;
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils;

import java.util.List;

public class MyFeedView<T, A extends MyFeedAdapter<T>, P extends MyFeedPresenter>
        extends RelativeLayout implements MyFeedViewInterface<T> {

    @BindView(R.id.myfeed_view_items_list)
    protected RecyclerView recyclerView;

    @BindView(R.id.myfeed_view_move_along_page)
    protected ImageView emptyListImage;

    @BindView(R.id.myfeed_view_srl)
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected A adapter;
    protected P presenter;

    public MyFeedView(Context context) {
        super(context);
        init();
    }

    public MyFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    private void init() {
        // Every constructor ends here, so each instance inflates and binds once. Binding has to
        // follow inflation, because the annotated views exist only after the layout is inflated
        // into this view.
        inflate(getContext(), R.layout.view_myfeed, this);
        ButterKnife.bind(this);
        SwipeLayoutUtils.setColors(swipeRefreshLayout);
        // The listener reads the presenter field when the gesture fires, so a presenter set after
        // construction is still used.
        swipeRefreshLayout.setOnRefreshListener(() -> this.presenter.fetchData());
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        this.recyclerView.setAdapter(this.adapter);
    }

    public void fillWithDataFromNetwork() {
        presenter.fetchData();
    }

    @Override
    public void validateEmptyViewVisibility() {
        // The image changes only when the presenter calls this; adding or clearing elements does
        // not update it on its own.
        emptyListImage.setVisibility(adapter.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void setRefreshingSRL(boolean refreshing) {
        SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, refreshing);
    }

    @Override
    public void addElements(List<T> elements) {
        adapter.addElements(elements);
    }

    @Override
    public void clearElements() {
        adapter.clear();
    }

    @Override
    public void insertOrUpdateItem(@Nullable T item) {
        // A null item is ignored, so the adapter never receives one through this path.
        if (item == null) {
            return;
        }
        adapter.insertOrUpdateItem(item);
    }

    @Override
    public void addItem(int position, T realmModel) {
        adapter.add(position, realmModel);
    }

    @Override
    public void scrollListToTop() {
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void markElementsAsRead() {
        adapter.markElementsAsRead();
    }

    @Override
    public void validateItems() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isValidElement(T element) {
        return adapter.isValidElement(element);
    }

}
