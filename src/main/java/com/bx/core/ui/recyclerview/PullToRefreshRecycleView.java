package com.bx.core.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that asks its listener for the next page once it is scrolled to its end, while
 * loading more is on; one request at a time, until {@link #stopLoadMore}. Pulling to refresh is
 * on unless turned off; the list draws no pull gesture of its own.
 */
public class PullToRefreshRecycleView extends FrameLayout {

    private final RecyclerView recyclerView;
    private LoadDataListener loadDataListener;
    private boolean pullToRefreshEnable = true;
    private boolean loadMoreEnable;
    private boolean loadingMore;

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreEnable && !loadingMore && loadDataListener != null
                        && !view.canScrollVertically(1)) {
                    loadingMore = true;
                    loadDataListener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLoadDataListener(LoadDataListener listener) {
        loadDataListener = listener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        pullToRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** No pull gesture runs here, so there is no refresh to end. */
    public void stopRefresh() {
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public interface LoadDataListener {
        void onLoadMore();

        void onRefresh();
    }
}
