package com.ixrovio.basemoments.data.response;

import java.util.List;

/**
 * The first page of the moments feed: the page itself, the comment count shown with it and the
 * anchors recommended beside it.
 */
public class FunListInfo {
    public FunList funList;
    public Integer count;
    public List<RecommendAnchor> recommendAnchor;

    public FunList getFunList() {
        return funList;
    }

    public Integer getCount() {
        return count;
    }

    public List<RecommendAnchor> getRecommendAnchor() {
        return recommendAnchor;
    }
}
