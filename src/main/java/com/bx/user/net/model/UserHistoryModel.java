package com.bx.user.net.model;

import com.bx.baseuser.repository.model.UserFollowModel;

/** A user one visited, with what the visit was about. */
public class UserHistoryModel extends UserFollowModel {
    public String content;
}
