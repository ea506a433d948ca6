/*
 * Page of FollowUserVO items; adds nothing to PageResult but Serializable.
 */
package com.elralix.model.cross.data;

import com.elralix.model.home.data.PageResult;

import java.io.Serializable;

public class CrossFollowUserResult extends PageResult<FollowUserVO> implements Serializable {
}
