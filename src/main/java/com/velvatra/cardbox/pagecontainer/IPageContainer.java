package com.velvatra.cardbox.pagecontainer;

import android.view.View;
import android.view.ViewGroup;

import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshFooter;
import com.velvatra.cardbox.pagecontainer.interfaces.IRefreshHeader;

/**
 * A scrolling page (T) put in a refresh layout: its header view, scroll position, refresh and
 * load-more, and the listeners of its scrolls and refreshes.
 */
public interface IPageContainer<T extends ViewGroup> {
    View findHeaderView(T pageContainer);

    int getScrollPageY(T pageContainer);

    void setContentView(T pageContainer, IRefreshHeader refreshHeader, IRefreshFooter refreshFooter);

    void finishLoadMore();

    void finishRefresh();

    void addOnScrollListener(OnScrollListener listener);

    void removeOnScrollListener(OnScrollListener listener);

    void addOnRefreshListener(OnRefreshListener listener);

    void removeOnRefreshListener(OnRefreshListener listener);
}
