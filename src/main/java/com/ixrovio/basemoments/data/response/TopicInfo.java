package com.ixrovio.basemoments.data.response;

/**
 * A topic of the moments feed.
 */
public class TopicInfo {
    public String topicId;
    public String name;
}
