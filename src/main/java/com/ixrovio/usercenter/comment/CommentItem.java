package com.ixrovio.usercenter.comment;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.List;

/**
 * A comment of a list: its author (with the avatar frame and labels), its text and time, and the
 * comment it replies to.
 */
public class CommentItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String commentId;
    public String uid;
    public String username;
    public String avatar;
    public String avatarFrame;
    public List<UserLabel> labelList;
    public String content;
    public long createTime;
    /** The quoted comment (its author's name and text), or null. */
    public CommentItem replay;
}
