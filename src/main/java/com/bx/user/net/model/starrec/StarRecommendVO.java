/*
 * Serializable star recommendation block: a title, an optional special scheme and a list of
 * recommended users, each with profile, category, skill level and price data.
 */
package com.bx.user.net.model.starrec;

import androidx.annotation.Nullable;

import com.bx.user.net.model.PriceModel;

import java.io.Serializable;
import java.util.List;

public class StarRecommendVO implements Serializable {
    /**
     * 推荐标题.
     */
    @Nullable
    public String title;
    /**
     * 推荐列表.
     */
    @Nullable
    public List<StarRecommendItemVO> starRecommendItemList;
    /**
     * 特殊scheme.
     */
    @Nullable
    public String specialScheme;

    /**
     * Static nested class, so items are built and serialized without an enclosing StarRecommendVO;
     * every field is nullable except online, which defaults to false.
     */
    public static class StarRecommendItemVO implements Serializable {
        /**
         * 用户uid.
         */
        @Nullable
        public String uid;
        /**
         * 昵称.
         */
        @Nullable
        public String nickname;
        /**
         * 头像.
         */
        @Nullable
        public String avatar;
        /**
         * 性别.
         */
        @Nullable
        public Integer gender;
        /**
         * 是否在线
         */
        public boolean online;
        /**
         * 分类id.
         */
        @Nullable
        public Integer categoryId;
        /**
         * 跳转scheme.
         */
        @Nullable
        public String scheme;
        /**
         * 品类名称.
         */
        @Nullable
        public String catName;

        /**
         * 技能等级.
         */
        @Nullable
        public String skillLevel;

        /**
         * 价格对象.
         */
        @Nullable
        public PriceModel priceModel;
    }

}
