/*
 * Serializable holder for one category listing, carrying prices, media URLs, ratings and many
 * status flags in public fields. Its few methods work only from those fields: a discount check
 * from two prices, two flag checks against BusinessConstant.defaultPayType, and a first-image
 * lookup. PicUrlModel reads video, videoImg and imgUrls here, and uses getAptitudeImage when no
 * video is present. The nested GodPortrayalList is a plain string holder kept in godPortrayalList,
 * and it serializes along with its outer object.
 */
package com.bx.repository.model.gaigai.entity;

import android.text.TextUtils;

import com.bx.repository.BusinessConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryModel implements Serializable {

    public String catIcon;
    public double price;
    /**
     * Image URLs in order; null or empty is allowed, and both getAptitudeImage and
     * PicUrlModel.getPicUrls check for that before reading entries.
     */
    public List<String> imgUrls;
    public double originPrice;
    public String unit;
    public String catId;
    public String catPropertyName;
    public int orderCount;
    public String storeName;
    public String catName;
    public double rateScore;
    public int rateCount;
    /**
     * When non-empty, PicUrlModel treats the item as a video and uses videoImg as its cover
     * picture.
     */
    public String video;
    public String videoImg;
    public String itemId;
    public String storeId;
    public String catLogo;
    public int isItemsDispatch;
    public int status;

    public int isOnline;
    public int openQiangdan;
    public String parentId;
    public int isHonor;
    public int rateCountShow;
    public ArrayList<CatOfficialTagBean> godCatTagModel;
    public int unitCount;
    public String redPrice;

    public int catType;

    public int isItem;
    public int isMainItem;

    public String audioTime;
    public String poiKeyword;
    public String poiTypeCode;

    public String playLevel;

    public String audio;

    public String tagName;
    public String refuseReason;

    public int isAuth;
    public String tagIds;
    public String approveTime;
    public String gamePartitionId;
    public String gameName;
    public String gameId;
    public int totalXingxiangScore;
    public int totalSuduScore;
    public int totalJishuScore;
    public int winRate;
    public String memo;
    public String gameDuanwei;
    public String gameWeizi;
    public int level;


    public String propertyValue;
    public int isFree;

    //准点标签
    public int punctualTag;

    public int maxOrdersTime;
    public String newUserTime;
    public String disCountRatio;
    //是否享受折扣
    public int hasDiscount;


    public String catMomo;
    public int score;


    public List<GodPortrayalList> godPortrayalList;


    public int hotNew;

    /**
     * True only when price is strictly below originPrice: 8.0 against 10.0 gives true, while 10.0
     * against 10.0 gives false; both fields default to 0.0, which also gives false.
     */
    public boolean isDiscount(){
        return price < originPrice;
    }
    /**
     * Compares isHonor with the shared constant BusinessConstant.defaultPayType rather than a
     * literal, so changing that constant changes this check, and online() as well.
     */
    public boolean isUpgrade(){
        return isHonor == BusinessConstant.defaultPayType;
    }

    public boolean online() {
        return isOnline == BusinessConstant.defaultPayType;
    }


    /**
     * Looks only at the first entry of imgUrls and returns an empty string when the list is null
     * or empty or that entry is null or empty. Later entries are never consulted, so a list
     * holding an empty string followed by a real URL still yields an empty string.
     */
    public String getAptitudeImage() {
        if (imgUrls == null || imgUrls.size() == 0) {
            return "";
        }
        return !TextUtils.isEmpty(imgUrls.get(0)) ? imgUrls.get(0) : "";
    }



    /**
     * Keeps its data in private string fields behind getters and setters; even sort and status are
     * strings, so callers must parse them before any numeric use.
     */
    public static class GodPortrayalList implements Serializable{

        private String confirmTime;
        private String createTime;
        private String firstFrame;
        private String godId;
        private String id;
        private String newPhoto;
        private String photo;
        private String sort;
        private String status;
        private String type;
        private String updateTime;
        private String userId;

        public String getConfirmTime() {
            return confirmTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFirstFrame() {
            return firstFrame;
        }

        public String getGodId() {
            return godId;
        }

        public String getId() {
            return id;
        }

        public String getNewPhoto() {
            return newPhoto;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setConfirmTime(String confirmTime) {
            this.confirmTime = confirmTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFirstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
        }

        public void setGodId(String godId) {
            this.godId = godId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNewPhoto(String newPhoto) {
            this.newPhoto = newPhoto;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
