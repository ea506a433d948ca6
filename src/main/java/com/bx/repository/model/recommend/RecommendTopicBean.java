package com.bx.repository.model.recommend;

import java.io.Serializable;

/**
 * The topic a feed item belongs to, stored as JSON in the item's topic column.
 */
public class RecommendTopicBean implements Serializable {
}
