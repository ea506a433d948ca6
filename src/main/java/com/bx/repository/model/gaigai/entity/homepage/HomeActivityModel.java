/*
 * Holds one home-page activity entry as a few public flag fields plus private string fields behind
 * getters and setters, and can be serialized as a whole. toLiveBannerBean copies the private
 * fields into a new LiveBannerBean under that bean's own field names. toString renders most of the
 * private fields as text.
 */
package com.bx.repository.model.gaigai.entity.homepage;

import com.bx.repository.model.gaigai.entity.LiveBannerBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class HomeActivityModel implements Serializable {
    /**
     * These are int constants for the flag fields. SILENTJUMP and FROM_CLIPBOARD both equal 1, so
     * read a value of 1 against the field it came from, not by the constant name alone.
     */
    public static final int NORMAL = 0;     // 正常
    public static final int SILENTJUMP = 1; // 沉默跳转
    public static final int FROM_CLIPBOARD = 1; // 口令来源于粘贴板

    /**
     * The public fields are read and written directly. toLiveBannerBean does not copy them and
     * toString does not show them.
     */
    public String scheme; // 跳转scheme
    public int isSilentJump;// 是否开启沉默跳转
    public int showTime; //banner显示时间。
    public int isFromClipboard; //是否来源于粘贴板
    public boolean isMyAdvert; //是否为我的广告
    public String appkitContentId; //内容id


    /**
     * The private fields below are reached only through the getters and setters. All of them are
     * strings, including isShare and the time fields, so no parsing or range check happens here.
     */
    private String id;
    /**
     * 区分类型
     */
    private String type;
    /**
     * 首页图片
     */
    private String homeImages;
    /**
     * 站点名称
     */
    private String siteName;
    /**
     * 游戏ID，技能ID
     */
    private String catId;
    /**
     * 活动链接
     */
    private String actUrl;
    /**
     * 是否有分享
     */
    private String isShare;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 分享图标
     */
    private String shareIcon;

    /**
     * 大标题-分享文案
     */
    private String shareBTitle;
    /**
     * 小标题-分享文案
     */
    private String shaReSTitle;
    /**
     * 游戏名称，技能名称
     */
    private String catName;
    /**
     * 排行类型
     */
    private String rankType;
    /**
     * userToken is part of the toString output, so the text form carries it whenever it is set.
     */
    private String userToken;

    /**
     * startTime, endTime and uid are copied by toLiveBannerBean but left out of toString.
     */
    private String startTime;
    private String endTime;
    private String uid;

    public String getActUrl() {
        return actUrl;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHomeImages() {
        return homeImages;
    }

    public String getId() {
        return id;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getRankType() {
        return rankType;
    }

    public String getShaReSTitle() {
        return shaReSTitle;
    }

    public String getShareBTitle() {
        return shareBTitle;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeImages(String homeImages) {
        this.homeImages = homeImages;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public void setShaReSTitle(String shaReSTitle) {
        this.shaReSTitle = shaReSTitle;
    }

    public void setShareBTitle(String shareBTitle) {
        this.shareBTitle = shareBTitle;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Builds a new LiveBannerBean on every call and passes it 16 of the 17 private fields,
     * renaming where the bean differs. homeImages goes to img_url, actUrl to h5_link, shareUrl to
     * share_link, and shareBTitle and shaReSTitle to share_big_title and share_sub_title. siteName
     * and the public fields are not passed, and null fields are passed on as they are.
     */
    public LiveBannerBean toLiveBannerBean() {
        // Enter and exit calls with the same id bracket the body. The exit call sits just before
        // the single return, so an early return added above it would skip that call.
        AppMethodBeat.i(14050);
        LiveBannerBean bean = new LiveBannerBean();
        bean.setId(id);
        bean.setUid(uid);
        bean.setType(type);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setImg_url(homeImages);
        bean.setH5_link(actUrl);
        bean.setShare_link(shareUrl);
        bean.setIsShare(isShare);
        bean.setShare_icon(shareIcon);
        bean.setShare_big_title(shareBTitle);
        bean.setShare_sub_title(shaReSTitle);
        bean.setCat_id(catId);
        bean.setCat_name(catName);
        bean.setUser_token(userToken);
        bean.setRankType(rankType);
        AppMethodBeat.o(14050);
        return bean;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(14049);
        // Concatenates the fields from id through userToken, each in single quotes. A null field
        // prints as the word null inside the quotes, for example id='null'.
        String sb = "HomeActivityModel{" + "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", homeImages='" + homeImages + '\'' +
                ", siteName='" + siteName + '\'' +
                ", catId='" + catId + '\'' +
                ", actUrl='" + actUrl + '\'' +
                ", isShare='" + isShare + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", shareBTitle='" + shareBTitle + '\'' +
                ", shaReSTitle='" + shaReSTitle + '\'' +
                ", catName='" + catName + '\'' +
                ", rankType='" + rankType + '\'' +
                ", userToken='" + userToken + '\'' +
                '}';
        AppMethodBeat.o(14049);
        return sb;
    }
}
