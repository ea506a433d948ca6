package com.oblaria.model.order.model;

import java.io.Serializable;

/**
 * The other user of a P2P chat, as the order pages know them.
 */
public class AnotherUserInfo implements Serializable {
    public String uid;
    public String nickname;
    public String aliasName;
    public String avatar;
    public String age;
    public int gender;
}
