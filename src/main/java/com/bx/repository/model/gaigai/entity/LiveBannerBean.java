/*
 * Serializable banner record whose private fields are read and written through matching getters
 * and setters, plus a public sourceFrom field. The type field holds a string code. Each isJump
 * predicate compares it with one of the codes defined at the top, so callers can tell which kind
 * of target the banner leads to by testing the predicates in turn.
 */
package com.bx.repository.model.gaigai.entity;

import java.io.Serializable;

public class LiveBannerBean implements Serializable {

    /**
     * Type codes are compared as exact strings, so values such as "01" or " 1" match none of them.
     */
    private static final String TYPE_ACTIVITY = "1";
    private static final String TYPE_CATEGORY = "2";
    private static final String TYPE_GOD = "3";
    private static final String TYPE_USER_DETAIL = "4";


    private String activity_id;
    private String cat_id;
    private String cat_name;
    private String city_name;
    private String create_time;
    private String endTime;
    private String h5_link;
    private String id;
    private String img_url;
    private String isShare;
    private String orderno;
    private String rankType;
    private String share_big_title;
    private String share_icon;
    private String share_link;
    private String share_sub_title;
    /**
     * Unlike the other fields, sourceFrom is public, so it can be set directly as well as through
     * setSourceFrom.
     */
    public String sourceFrom;
    private String startTime;
    private String status;
    private String title;
    /**
     * Holds one of the TYPE_ codes as a string; null or any unknown code makes every isJump
     * predicate return false.
     */
    private String type;
    private String uid;
    private String user_token;

    public String getActivity_id() {
        return activity_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getH5_link() {
        return h5_link;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getRankType() {
        return rankType;
    }

    public String getShare_big_title() {
        return share_big_title;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_token() {
        return user_token;
    }

    /**
     * Calls equals on the constant rather than on type, so a null type returns false instead of
     * throwing a NullPointerException; only type "1" gives true.
     */
    public boolean isJumpH5() {
        return TYPE_ACTIVITY.equals(type);
    }

    /**
     * True only for type "2", using the same null-safe comparison with the constant on the left.
     */
    public boolean isJumpCategory() {
        return TYPE_CATEGORY.equals(type);
    }

    /**
     * True only for type "4"; the codes "1", "2" and "4" are distinct, so at most one of the three
     * predicates is true for any banner, and type "3" makes all three false.
     */
    public boolean isJumpUserDetail() {
        return TYPE_USER_DETAIL.equals(type);
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setH5_link(String h5_link) {
        this.h5_link = h5_link;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setShare_big_title(String share_big_title) {
        this.share_big_title = share_big_title;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setShare_sub_title(String share_sub_title) {
        this.share_sub_title = share_sub_title;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changing type changes which isJump predicate reports true, because the predicates read this
     * field on every call and cache nothing.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
