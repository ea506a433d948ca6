/*
 * Serializable holder for one topic's detail: its id, title, texts, image links and avatar list,
 * all nullable.
 */
package com.bx.basetimeline.repository.model.topic;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class TimelineTopicDetailVo implements Serializable {

    @Nullable
    public String topicId;
    @Nullable
    public String title;
    @Nullable
    public String tagSuffix;
    /**
     * These primitive sizes default to 0 when the payload omits them.
     */
    public int tagWidth;
    public int tagHeight;
    @Nullable
    public String desc;
    @Nullable
    public String imageUrl;
    @Nullable
    public String prefixIcon;
    @Nullable
    public List<String> avatarList;
}
