package com.bx.repository.model.user;

import java.io.Serializable;

/**
 * A user's detail as the server answers it; written from its callers (the user card share), with
 * the fields that they read.
 */
public class UserDetailData implements Serializable {
    public String uid;
    public String accId;
    public String nickname;
    public String avatar;
    public int age;
    public int gender;
    public VipInfo vipInfo;
    /** The viewer's relation to this user: the alias the viewer gave them. */
    public FollowRelationInfo followRelationInfo;

    public static class FollowRelationInfo implements Serializable {
        public String alias;
    }
}
