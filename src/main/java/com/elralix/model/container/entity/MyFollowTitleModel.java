/*
 * Title row for the follow list, holding a count and an item position that callers set.
 * getItemType always returns 0, which tells it apart from MyFollowUserBean rows, which return 1.
 */
package com.elralix.model.container.entity;

import java.io.Serializable;

/**
 * 我的关注列表的标题条目
 */
public class MyFollowTitleModel implements FollowBaseModel, Serializable {
    private long count;
    private int itemPosition;

    public long getCount() {
        return count;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
