/*
 * Wraps a possibly null CommunityTabWithClassifyDTO as an expandable list row whose children are
 * CommunityClassifyDTO items. getLevel always returns 0 and getItemType always returns
 * TYPE_LEVEL_0, so every wrapper is a top-level row.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import com.velvatra.adapter.entity.AbstractExpandableItem;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.io.Serializable;

public class CommunityTabWithClassifyDTOWrapper extends AbstractExpandableItem<CommunityClassifyDTO> implements MultiItemEntity, Serializable {

    public static final int TYPE_LEVEL_0 = 100;
    /**
     * Not returned by this class; only TYPE_LEVEL_0 comes from getItemType.
     */
    public static final int TYPE_LEVEL_1 = 101;

    @Nullable
    public CommunityTabWithClassifyDTO classifyDTO;

    public CommunityTabWithClassifyDTOWrapper(@Nullable CommunityTabWithClassifyDTO classifyDTO) {
        this.classifyDTO = classifyDTO;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return TYPE_LEVEL_0;
    }
}
