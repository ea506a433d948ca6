package com.velvatra.paginglist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velvatra.paginglist.R;

/**
 * The paged list's status view: hidden while the list loads (status 0); after a failed load it
 * shows the error text and a retry button, which tells the retry listener.
 */
public class LoadErrorEmptyView extends FrameLayout {
    public interface LoadRetryListener {
        void onRetry(View view);
    }

    private LoadRetryListener retryListener;

    public LoadErrorEmptyView(Context context) {
        this(context, null);
    }

    public LoadErrorEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.paginglist_status_view, this);
        findViewById(R.id.paginglist_retry).setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry(v);
            }
        });
        setVisibility(GONE);
    }

    public void setRetryListener(LoadRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setNetStatus(int netStatus) {
        setVisibility(netStatus == 0 ? GONE : VISIBLE);
    }
}
