/*
 * Serializable comment with its page of replies, a paging anchor and end flag, and the status of a
 * sticky reply.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentDetail implements Serializable {
    public SubReplies commentInfo;
    public ArrayList<SubReplies> replies;
    public String anchor;
    public boolean end;

    //1是存在，否则是被删除或者已失效
    public Integer stickyReplyStatus;

    /**
     * A null status counts as not deleted; any value other than 1, for example 0 or 2, returns
     * true.
     */
    public boolean checkCommentAndReplyIsDelete() {
        return stickyReplyStatus != null && stickyReplyStatus.intValue() != 1;
    }
}
