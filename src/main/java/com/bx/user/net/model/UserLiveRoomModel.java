/*
 * Serializable holder for a live room banner on a user page: anchor uid, room id, preview text and
 * the schema opened on click.
 */
package com.bx.user.net.model;

import java.io.Serializable;

public class UserLiveRoomModel implements Serializable {

    /**
     * 大神uid
     */

    public String anchorId;
    /**
     * 直播间ID
     */

    public String roomId;
    /**
     * 用户个人页顶层直播间浮条，预览文描
     */

    public String liveDesc;
    /**
     * 点击用户个人页顶层直播间浮条，跳转schema
     */

    public String schema;
    /**
     * 是否是横屏直播间
     */
    @Deprecated
    public boolean landscape;
}
