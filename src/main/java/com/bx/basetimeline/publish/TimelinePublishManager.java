package com.bx.basetimeline.publish;

import com.bx.bxui.widget.BxProgressView;

/**
 * 动态发布管理器
 */
public class TimelinePublishManager {

    public BxProgressView progressView;

    /**
     * Static accessors let the callback classes read and clear progressView.
     */
    public static BxProgressView getProgressView(TimelinePublishManager manager) {
        return manager.progressView;
    }

    public static BxProgressView setProgressView(TimelinePublishManager manager, BxProgressView progressView) {
        manager.progressView = progressView;
        return progressView;
    }

}
