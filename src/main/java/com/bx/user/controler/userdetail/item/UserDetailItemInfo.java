/*
 * Generic list entry that pairs any payload with the view type the multi-type adapter uses to pick
 * the delegate that draws it.
 */
package com.bx.user.controler.userdetail.item;

import com.velvatra.adapter.entity.MultiItemEntity;

public class UserDetailItemInfo <T> implements MultiItemEntity {
    public int itemType;
    public T data;

    public UserDetailItemInfo(T data, int itemType){
        this.itemType = itemType;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
