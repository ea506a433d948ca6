package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

/**
 * A user on the signed-in user's black list.
 */
public class BlackInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String username;
    public String avatar;
}
