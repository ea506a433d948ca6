package com.ixrovio.usercenter.comment;

import com.velvatra.paginglist.entity.PageResult;

import java.io.Serializable;

/**
 * 评论列表对象
 */
public class CommentList extends PageResult<CommentItem> implements Serializable {
    /** All comments of the content, not only this page's. */
    public int count;
}
