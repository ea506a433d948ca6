package com.bx.user.net.model;

import com.bx.baseuser.repository.model.UserFollowModel;

/** A fan of a user: the same user row as a followed user. */
public class UserFansModel extends UserFollowModel {
}
