/*
 * Request body for the pre-create timeline call. pageType is boxed and may be null, and the topic,
 * classify, community and tab ids are optional.
 */
package com.bx.basetimeline.repository.model.publishdynamic;

import androidx.annotation.Nullable;

import com.bx.core.net.BxBaseRequest;

public class CreateTimelinePreRequestModel extends BxBaseRequest {

    public Integer pageType;

    @Nullable
    public String guideTopicId;

    @Nullable
    public String topicId;

    @Nullable
    public String classifyId;

    @Nullable
    public String communityId;

    @Nullable
    public String tabId;
}
