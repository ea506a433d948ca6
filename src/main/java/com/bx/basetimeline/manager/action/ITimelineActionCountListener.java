/*
 * Callback for changed action counts of a timeline item; id and counts may be null.
 */
package com.bx.basetimeline.manager.action;

import androidx.annotation.Nullable;

/**
 * 动态Item点赞数据变更通知-监听器
 */
public interface ITimelineActionCountListener {

    void onTimelineActionCountChanged(@Nullable String timelineId, TimelineActionType actionType, @Nullable TimelineActionCountBean actionCount);

}
