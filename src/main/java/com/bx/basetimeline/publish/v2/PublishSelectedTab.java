package com.bx.basetimeline.publish.v2;

/**
 * The tab of the square or community that was open when a publish started.
 */
public enum PublishSelectedTab {
    SQUARE_RECOMMEND,
    SQUARE_FOLLOW,
    COMMUNITY_MAIN,
    COMMUNITY_ATTENTION,
    COMMUNITY_CLASSIFY,
    COMMUNITY_DETAIL,
    TOPIC_NEWEST
}
