/*
 * Extends the content bean with what a feed entry adds: an anonymity code, a description and icon,
 * FM, reward, share and topic details, a time label and a list of treasure comments. Private
 * fields use plain getters and setters with no checks, so unset values read 0 or null, and the
 * inherited ContentBaseVO fields come along with them.
 */
package com.elralix.model.cross.data;

import com.elralix.model.home.data.RewardWantsVO;

import java.io.Serializable;
import java.util.List;

public class DynamicInfoVO extends ContentBaseVO implements Serializable {
    /**
     * An int code, not a boolean; this class attaches no meaning to its values.
     */
    private int anonymous;
    private String desc;
    private String descIcon;
    private FmBaseInfoVO fmInfo;
    private RewardWantsVO rewardInfo;
    private WantsShareVO shareInfo;
    /**
     * Separate from the inherited createTime; nothing here derives one from the other.
     */
    private String timeDesc;
    private TopicBaseVO topicInfo;
    private List<TreasureCommentVO> treasureCommentList;
    /**
     * These four are public and have no accessors; the three booleans start false and up starts 0
     * until code sets them.
     */
    public int up;
    public boolean isShowGuideFishing;
    public boolean isShowGuideFm;
    public boolean isShowGuideRewarded;


    public int getAnonymous() {
        return this.anonymous;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDescIcon() {
        return this.descIcon;
    }

    public FmBaseInfoVO getFmInfo() {
        return this.fmInfo;
    }

    public RewardWantsVO getRewardInfo() {
        return this.rewardInfo;
    }

    public WantsShareVO getShareInfo() {
        return this.shareInfo;
    }

    public String getTimeDesc() {
        return this.timeDesc;
    }

    public TopicBaseVO getTopicInfo() {
        return this.topicInfo;
    }

    public List<TreasureCommentVO> getTreasureCommentList() {
        return this.treasureCommentList;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescIcon(String descIcon) {
        this.descIcon = descIcon;
    }

    public void setFmInfo(FmBaseInfoVO fmInfo) {
        this.fmInfo = fmInfo;
    }

    public void setRewardInfo(RewardWantsVO rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setShareInfo(WantsShareVO shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setTopicInfo(TopicBaseVO topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setTreasureCommentList(List<TreasureCommentVO> treasureCommentList) {
        this.treasureCommentList = treasureCommentList;
    }
}
