package com.bx.user.net.model;

import java.io.Serializable;

/** A visitor of one's page: who, how often, when, and whether the visit is new. */
public class UserVisitModel implements Serializable {
    public String uid;
    public String token;
    public String nickname;
    public String alias;
    public String avatar;
    public String avatarFrame;
    public String badge;
    public String identityIconUrl;
    public String svipIcon;
    public String content;
    public String timeHint;
    public String beVisitedRecommendReason;
    public int age;
    public int gender;
    public int vipLevel;
    public int vipStatus;
    public int count;
    public boolean isNew;
    public boolean isOnline;

    public int getVipStatus() {
        return vipStatus;
    }
}
