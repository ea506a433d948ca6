package com.velvatra.paginglist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvatra.paginglist.R;
import com.velvatra.paginglist.interfaces.IDefaultThemeInitializer;

/**
 * The paged list's status view: hidden while the list shows items (status 0); a list loaded empty
 * (status 3) shows the empty image and text; after a failed load it shows the error view (by
 * default an error text and a retry button, which tells the retry listener).
 */
public class LoadErrorEmptyView extends FrameLayout {
    public interface LoadRetryListener {
        void onRetry(View view);
    }

    private LoadRetryListener retryListener;
    private View errorView;
    private View emptyView;

    public LoadErrorEmptyView(Context context) {
        this(context, null);
    }

    public LoadErrorEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.paginglist_status_view, this);
        errorView = findViewById(R.id.paginglist_error);
        emptyView = findViewById(R.id.paginglist_empty);
        findViewById(R.id.paginglist_retry).setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry(v);
            }
        });
        setVisibility(GONE);
        if (defaultThemeInitializer != null) {
            defaultThemeInitializer.initialize(this);
        }
    }

    private static IDefaultThemeInitializer defaultThemeInitializer;

    /** The app's look, applied to each status view made from now on. */
    public static void setDefaultThemeInitializer(IDefaultThemeInitializer initializer) {
        defaultThemeInitializer = initializer;
    }

    public void setRetryListener(LoadRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setNetStatus(int netStatus) {
        errorView.setVisibility(netStatus == 0 || netStatus == 3 ? GONE : VISIBLE);
        emptyView.setVisibility(netStatus == 3 ? VISIBLE : GONE);
        setVisibility(netStatus == 0 ? GONE : VISIBLE);
    }

    /** The view shown after a failed load in place of the default one. */
    public void setErrorView(View view) {
        removeView(errorView);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        errorView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /** The view shown for a list loaded empty in place of the default one. */
    public void setEmptyView(View view) {
        removeView(emptyView);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        emptyView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public void setEmptyText(String text) {
        ((TextView) findViewById(R.id.paginglist_empty_text)).setText(text);
    }

    public void setEmptyImageResource(int resId) {
        ((ImageView) findViewById(R.id.paginglist_empty_image)).setImageResource(resId);
    }
}
