package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;

/**
 * The card of a recommend feed item. NewRecommendItem reads its type.
 */
public class RecommendCardBean implements Serializable {
    public int contentType;
}
