/*
 * Models one row of a mixed feed list: itemType, returned by getItemType, says which public
 * payload field holds that row's data, while the other fields stay null or 0.
 */
package com.elralix.model.cross.data;

import com.elralix.model.base.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CrossMultiItemEntity implements MultiItemEntity, Serializable {
    public int itemType;
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_RECOMMEND_USER_EMPTY = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_RECOMMEND_USER = 4;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_TOPIC = 6;

    public DynamicInfoVO mDynamicInfoVO;
    public List<YuerPositionVO> mPositionVOList;
    public CrossFollowUserResult mFollowUserVO;
    public CrossFollowUserResult mFollowUserVO2;
    public List<TopicBaseVO> mTopicBaseVOS;
    public int mEmptyMarginTop;

    /**
     * Sets only the type; the caller then assigns the matching payload, such as mFollowUserVO or
     * mTopicBaseVOS, directly.
     */
    public CrossMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }

    public CrossMultiItemEntity(DynamicInfoVO dynamicInfoVO) {
        mDynamicInfoVO = dynamicInfoVO;
        this.itemType = TYPE_DYNAMIC;
    }

    /**
     * A literal null argument is ambiguous between this and the DynamicInfoVO overload and won't
     * compile without a cast.
     */
    public CrossMultiItemEntity(List<YuerPositionVO> positionVOList) {
        mPositionVOList = positionVOList;
        itemType = TYPE_BANNER;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
