/*
 * Holds one profile-page list row, where getItemType reports itemType as the MultiItemEntity row
 * type and getContent returns the row's text.
 */
package com.ixrovio.usercenter.data.response;

import com.elralix.ui.recycleview.entity.MultiItemEntity;

/**
 * 个人主页资料Item类
 */
public class PersonalEntity implements MultiItemEntity {
    private int itemType;
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
