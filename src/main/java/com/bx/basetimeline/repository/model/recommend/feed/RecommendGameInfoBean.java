package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;

/**
 * The game of a recommend feed item. NewRecommendItem reads its type.
 */
public class RecommendGameInfoBean implements Serializable {
    public String gameType;
}
