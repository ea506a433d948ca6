/*
 * Serializable holder for a square's id, name, description, icon, background, subscription total
 * and jump scheme; every field is nullable, so readers must check each one.
 */
package com.bx.basetimeline.repository.model.community;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class CommunityVO implements Serializable {

    //广场id
    @Nullable
    public String communityId;

    //广场名称
    @Nullable
    public String communityName;

    //广场简介
    @Nullable
    public String description;

    //图标
    @Nullable
    public String icon;

    //广场背景
    @Nullable
    public String background;

    //收藏总量
    @Nullable
    public Integer subscribeCount;

    //跳转scheme
    @Nullable
    public String scheme;
}
