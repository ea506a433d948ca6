/*
 * Serializable icon data for a timeline avatar, with an optional jump scheme and room id, a type
 * code, and an optional dynamicAvatarCircle value.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TimeLineAvIconBean  implements Serializable {
    /**
     * Equals type code 1, the live-room case described at type.
     */
    public static final int LIVEING = 1;
    @Nullable
    public String icon;
    @Nullable
    public String scheme;//跳转直播房间用的scheme
    @Nullable
    public String roomId;
    public int type;//1 是直播房间,2 是直播间的头像了 ，然后scheme可以用来跳转成员详情的
    @Nullable
    public String dynamicAvatarCircle;
}
