package com.bx.basetimeline.repository.model.recommend.feed;

import java.io.Serializable;

/**
 * The room of a recommend feed item. NewRecommendItem reads its type.
 */
public class RecommendRoomBean implements Serializable {
    public int contentType;
}
