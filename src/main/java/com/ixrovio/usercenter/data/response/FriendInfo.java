package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

/**
 * A friend of the contacts list: a user both follow, with their IM account.
 */
public class FriendInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String userId;
    public String accId;
    public String username;
    public String avatar;
}
