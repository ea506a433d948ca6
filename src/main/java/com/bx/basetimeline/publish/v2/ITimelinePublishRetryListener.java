/*
 * Action run by TimelinePublishManagerV2.retry when a retry listener is set.
 */
package com.bx.basetimeline.publish.v2;

public interface ITimelinePublishRetryListener {
    void onRetry();
}
