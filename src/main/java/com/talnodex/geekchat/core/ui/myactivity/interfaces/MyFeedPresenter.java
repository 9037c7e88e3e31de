package com.talnodex.geekchat.core.ui.myactivity.interfaces;

/**
 * Basic interface for presenter layer.
 */
public interface MyFeedPresenter {

    void fetchData();

    void scrollListToTop();

    /**
     * BaseMyFeedPresenter implements this only by delegating to the view.
     */
    void markAllElementsAsRead();

}
