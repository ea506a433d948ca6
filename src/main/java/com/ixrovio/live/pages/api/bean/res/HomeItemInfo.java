/*
 * Deprecated multi-item entity whose type comes from a private field this class never assigns, so
 * it reads 0.
 */
package com.ixrovio.live.pages.api.bean.res;

import com.velvatra.adapter.entity.MultiItemEntity;

@Deprecated
public class HomeItemInfo implements MultiItemEntity {
    @Override
    public int getItemType() {
        return itemType;
    }

    private int itemType;

}
