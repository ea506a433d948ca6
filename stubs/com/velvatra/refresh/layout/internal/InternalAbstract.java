package com.velvatra.refresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvatra.refresh.layout.api.RefreshInternal;
import com.velvatra.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the pull-to-refresh library's base of headers and footers (not served under this
 * package): a relative layout whose callbacks do nothing until a subclass overrides them.
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {
    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 500;
    }

    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
