/*
 * Extends ContentBaseVO with a description, a description icon name, an anonymous switch, a list
 * of TreasureCommentVO entries and an FmBaseInfoVO. The getters and setters store and return these
 * references as given, with no checks.
 */
package com.elralix.model.fm.data;

import com.elralix.model.cross.data.ContentBaseVO;
import com.elralix.model.cross.data.FmBaseInfoVO;
import com.elralix.model.cross.data.TreasureCommentVO;

import java.io.Serializable;
import java.util.List;

public class PlanetDynamicInfoVO extends ContentBaseVO implements Serializable {

    private String desc;
    private String descIcon;
    private int    anonymous; //匿名开关 0关闭 1开启

    /**
     * The getter returns this stored list itself, so a caller's changes to that list also change
     * this object.
     */
    private List<TreasureCommentVO> treasureCommentList;
    private FmBaseInfoVO            fmInfo;


    public int getAnonymous() {
        return anonymous;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 图标名称
     */
    public String getDescIcon() {
        return descIcon;
    }

    public FmBaseInfoVO getFmInfo() {
        return fmInfo;
    }

    public List<TreasureCommentVO> getTreasureCommentList() {
        return treasureCommentList;
    }

    /**
     * No range check: any int is stored, not just 0 or 1.
     */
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

    public void setTreasureCommentList(List<TreasureCommentVO> treasureCommentList) {
        this.treasureCommentList = treasureCommentList;
    }

}
