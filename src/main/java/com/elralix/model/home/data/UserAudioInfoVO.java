/*
 * Extends the base user info for a recommendation card, adding the audio intro, a jump scheme, an
 * official label, room status and match degree. cardType chooses among the three card kinds named
 * by the constants.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class UserAudioInfoVO extends UserBaseInfoVO implements Serializable {

    public static final int TYPE_CARD_NORMAL = 0;// 正常卡片
    public static final int TYPE_CARD_RECORD_PRESENT = 1;// 已赠送通话卡片
    public static final int TYPE_CARD_NO_MORE = 2;// 今日暂无推荐卡片

    /**
     * Defaults to 0, TYPE_CARD_NORMAL, so a card that never has its type set counts as a normal
     * card.
     */
    private int cardType = 0;// 卡片类型
    private String audioUrl;// 录音url
    private String audioType;// 录音类型
    private String scheme;// 点击uri

    private OfficialLabelVO officialLabel;//认证标签
    private int roomStatus; // 房间状态 0：休息，1：轮播，2：直播，3：连麦
    private int matchDegree;   //匹配度：50 - 100

    public OfficialLabelVO getOfficialLabel() {
        return officialLabel;
    }

    public void setOfficialLabel(OfficialLabelVO officialLabel) {
        this.officialLabel = officialLabel;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getMatchDegree() {
        return matchDegree;
    }

    /**
     * Stores any int; the 50 to 100 range noted on the field is not enforced here.
     */
    public void setMatchDegree(int matchDegree) {
        this.matchDegree = matchDegree;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * Accepts any int, though only 0, 1 and 2 have constants above.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
