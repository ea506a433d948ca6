package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

/**
 * A page of VisitResponseDo items: the items, whether it is the last page and the anchor of the next.
 */
public class VisitorPageResult extends PageResult<VisitResponseDo> {
}
