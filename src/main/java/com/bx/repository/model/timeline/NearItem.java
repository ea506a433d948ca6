package com.bx.repository.model.timeline;

import androidx.room.Entity;

import com.bx.repository.model.recommend.RecommendItem;

/**
 * A feed item of the nearby list. It has the columns of RecommendItem, in its own table.
 */
@Entity(tableName = "nearItems")
public class NearItem extends RecommendItem {
}
