/*
 * Receives each publish status change with its timeline bean, which is null when the status is
 * reset.
 */
package com.bx.basetimeline.publish.v2;

import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * 发布动态状态监听器
 */
public interface ITimelinePublishListener {

    void onPublishStatusChanged(PublishStatus publishStatus, TimelineBean timelineBean);

}
