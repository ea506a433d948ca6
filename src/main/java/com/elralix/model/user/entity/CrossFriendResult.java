/*
 * Binds the generic page result to UserFriendInfoVO items and makes it serializable.
 */
package com.elralix.model.user.entity;

import com.elralix.model.home.data.PageResult;

import java.io.Serializable;

public class CrossFriendResult extends PageResult<UserFriendInfoVO> implements Serializable {
}
