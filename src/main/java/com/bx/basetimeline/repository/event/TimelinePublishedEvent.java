/*
 * Event holder for one TimelineBean; beanData is public and there is no constructor, so it stays
 * null until assigned directly.
 */
package com.bx.basetimeline.repository.event;

import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * 时光发布成功保存模型
 */
public class TimelinePublishedEvent {
    public TimelineBean beanData;

    public TimelineBean getTimelineBean() {
        return beanData;
    }
}
