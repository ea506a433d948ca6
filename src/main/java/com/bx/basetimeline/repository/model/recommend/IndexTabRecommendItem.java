/*
 * One row of the recommend home tab, tagged by a server type string that picks which list field
 * carries its data. isInjectData tells whether the row has content for its type. getItemType maps
 * the same string to adapter view types 101 to 104. The four server strings and four view types
 * must stay paired in both switches, so a new row kind needs a case in each.
 */
package com.bx.basetimeline.repository.model.recommend;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.util.base.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 改版推荐首页model
 */
public class IndexTabRecommendItem implements Serializable, MultiItemEntity {
    //服务器返回数据 类型
    private static final String RECOMMEND_BANNERS = "banner";//轮播图
    private static final String RECOMMEND_BIGGLES = "recommend";//大佬
    public static final String RECOMMEND_CATEGORIES = "category";//分类标签
    public static final String RECOMMEND_LIKE = "directstage";//推荐猜你喜欢
    //type
    public static final int TYPE_RECOMMEND_BANNERS = 101;//轮播图
    public static final int TYPE_RECOMMEND_BIGGLES = 102;//大佬
    public static final int TYPE_RECOMMEND_CATEGORIES = 103;//分类标签
    public static final int TYPE_RECOMMEND_LIKE = 104;//推荐猜你喜欢

    public List<TagItem> tags;
    public List<BannerItem> banners;
    public List<TimeLineLikeItem> directstages; //推荐猜你喜欢
    public String type;
    public List<CategoryItem> categories;
    public BiggleBean recommendBiggie;
    public int showTime; // 1 回到tab/下拉刷新时刷新推荐而不是关注

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 是否是轮播图类型
     */
    public boolean isBanner() {
        // Each method pairs AppMethodBeat.i with an AppMethodBeat.o of the same id before every
        // return, so any added return path needs its own o call.
        AppMethodBeat.i(14161);
        // A null type never equals a non-null constant, so it gives false.
        boolean isEquals = TextUtils.equals(type, RECOMMEND_BANNERS);
        AppMethodBeat.o(14161);
        return isEquals;
    }

    /**
     * 是否是大佬类型
     */
    public boolean isBiggerGod() {
        AppMethodBeat.i(14162);
        boolean isEquals = TextUtils.equals(type, RECOMMEND_BIGGLES);
        AppMethodBeat.o(14162);
        return isEquals;
    }

    /**
     * 是否是猜你喜欢类型
     */
    public boolean isHomeLike() {
        AppMethodBeat.i(14165);
        boolean isEquals = TextUtils.equals(type, RECOMMEND_LIKE);
        AppMethodBeat.o(14165);
        return isEquals;
    }

   /**
    * 是否是注入数据
    */
    public boolean isInjectData() {
        AppMethodBeat.i(14156);
        boolean inject = false;
        // Unknown or empty types leave inject false. A known type is true only if its list is
        // non-empty, so type "banner" with an empty banners list returns false.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case RECOMMEND_LIKE:
                    inject = !ListUtils.isEmpty(directstages);
                    break;
                case RECOMMEND_BANNERS:
                    inject = !ListUtils.isEmpty(banners);
                    break;
                case RECOMMEND_BIGGLES:
                    // The recommended-user block needs both the bean and its biggies list, and the
                    // null check must come first to avoid dereferencing a missing bean.
                    inject = recommendBiggie != null && !ListUtils.isEmpty(recommendBiggie.biggies);
                    break;
                case RECOMMEND_CATEGORIES:
                    inject = !ListUtils.isEmpty(categories);
                    break;
            }
        }
        AppMethodBeat.o(14156);
        return inject;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(14159);
        if (!TextUtils.isEmpty(getType())) {
            switch (getType()) {
                case RECOMMEND_LIKE:
                    AppMethodBeat.o(14159);
                    return TYPE_RECOMMEND_LIKE;
                case RECOMMEND_BANNERS:
                    AppMethodBeat.o(14159);
                    return TYPE_RECOMMEND_BANNERS;
                case RECOMMEND_CATEGORIES:
                    AppMethodBeat.o(14159);
                    return TYPE_RECOMMEND_CATEGORIES;
                case RECOMMEND_BIGGLES:
                    AppMethodBeat.o(14159);
                    return TYPE_RECOMMEND_BIGGLES;
            }
        }
        AppMethodBeat.o(14159);
        // -1 marks a null, empty or unrecognised type, for example "tag", which has no view type.
        return -1;
    }
}
