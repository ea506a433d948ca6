package com.bx.im.model;

import java.io.Serializable;

/**
 * The other user of a chat, as its settings answer names them.
 */
public class UserInfo implements Serializable {
    public String uid;
    public String accId;
    public String avatar;
    public String nickname;
    public String age;
    public int gender;
    public int vipLevel;
    public String vipStatus;
    public boolean follow;
}
