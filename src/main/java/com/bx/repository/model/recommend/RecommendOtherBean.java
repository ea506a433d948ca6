package com.bx.repository.model.recommend;

import java.io.Serializable;

/**
 * Extra content of a feed item, stored as JSON in the item's contentInfo column.
 */
public class RecommendOtherBean implements Serializable {
}
