package com.velvatra.refresh.layout.api;

import com.velvatra.refresh.layout.constant.RefreshState;

/**
 * Stand-in for the pull-to-refresh library's header/footer callbacks (not served under this
 * package): told how far the layout is pulled, when its refresh animation starts and when it ends.
 */
public interface RefreshInternal {
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Answers how long the finish stays shown, in milliseconds. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** Told when the layout goes from one state to another. */
    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
