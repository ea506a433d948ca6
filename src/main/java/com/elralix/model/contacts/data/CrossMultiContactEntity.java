/*
 * One row of a contacts list, where itemType decides which fields apply. The single-user
 * constructor sets TYPE_FRIEND_USER with userData. The list constructor sets TYPE_FAMILIAE_USER
 * with familiarList. The int constructor leaves content fields null for types such as
 * TYPE_NEW_FRIEND or TYPE_EMPTY. Every constructor starts friendFirst as false, and the other
 * public fields are set by callers.
 */
package com.elralix.model.contacts.data;

import com.elralix.model.base.MultiItemEntity;
import com.elralix.model.user.entity.UserFriendInfoVO;

import java.io.Serializable;
import java.util.List;

/**
 * 联系人列表的多类型条目
 */
public class CrossMultiContactEntity implements MultiItemEntity, Serializable {
    public static final int TYPE_NEW_FRIEND = 1;
    public static final int TYPE_FAMILIAE_USER = 2;
    public static final int TYPE_FRIEND_USER = 3;
    public static final int TYPE_EMPTY = 5;
    public int itemType;
    public boolean friendFirst;
    public List<UserFriendInfoVO> friendList;




    public UserFriendInfoVO userData;
    public List<UserFriendInfoVO> familiarList;
    public RepFriendsData repFriendsData;

    public int mEmptyMarginTop;
    public int getItemType() {
        return itemType;
    }
    public CrossMultiContactEntity(int itemType) {
        this.friendFirst = false;
        this.itemType = itemType;
    }

    public CrossMultiContactEntity(UserFriendInfoVO userFriendInfoVO) {
        this.friendFirst = false;
        this.userData = userFriendInfoVO;
        itemType = TYPE_FRIEND_USER;
    }

    public CrossMultiContactEntity(List<UserFriendInfoVO> familiarUser) {
        this.friendFirst = false;
        this.familiarList = familiarUser;
        itemType = TYPE_FAMILIAE_USER;
    }
}
