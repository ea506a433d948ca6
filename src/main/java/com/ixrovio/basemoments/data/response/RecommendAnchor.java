package com.ixrovio.basemoments.data.response;

/**
 * An anchor recommended beside the moments feed.
 */
public class RecommendAnchor {
    public String uid;
    public String nickname;
    public String avatar;
}
