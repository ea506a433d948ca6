package com.ixrovio.basemoments.data.response;

import com.ixrovio.baselive.user.model.UserLabel;

import java.util.List;

/**
 * One comment on a tutorial: who wrote it, its text and time, and the comment it answers, if any.
 */
public class CommentDTO {
    public String commentId;
    public String content;
    public long createTime;
    public UserInfo userInfo;
    public UserInfo replyUserInfo;
    public String replyCommentContent;

    /** A comment's writer: name, avatar and the labels shown beside the name. */
    public static class UserInfo {
        public String uid;
        public String username;
        public String avatar;
        public List<UserLabel> labelList;
    }
}
