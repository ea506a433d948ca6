package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

/**
 * A page of FollowInfo items: the items, whether it is the last page and the anchor of the next.
 */
public class FollowPageResult extends PageResult<FollowInfo> {
}
