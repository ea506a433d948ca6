package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

/**
 * A page of FansInfo items: the items, whether it is the last page and the anchor of the next.
 */
public class FansPageResult extends PageResult<FansInfo> {
}
