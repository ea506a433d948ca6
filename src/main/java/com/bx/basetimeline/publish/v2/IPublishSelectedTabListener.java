/*
 * Callback when the selected publish tab changes; the tab and its timeline bean may be null.
 */
package com.bx.basetimeline.publish.v2;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.TimelineBean;

/**
 * 发布动态Tab选中监听器
 */
public interface IPublishSelectedTabListener {

    void onTabSelected(@Nullable PublishSelectedTab selectedTab, @Nullable TimelineBean tabTimelineBean);
}
