/*
 * Groups ten per-feature permission entries, each a SubMessageAuthorityModel in its own public
 * field. All fields start null, and any entry that is never assigned stays null. Callers must
 * therefore check each entry before reading it.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class YuerMessageAuthorityModel implements Serializable {


    /**
     * 拍照权限
     */
    public SubMessageAuthorityModel photographAuthority;

    /**
     * 真心话大冒险权限
     */
    public SubMessageAuthorityModel trueWordsAuthority;

    /**
     * 位置分享权限
     */
    public SubMessageAuthorityModel positionAuthority;

    /**
     * 拉黑对方权限
     */
    public SubMessageAuthorityModel blackOpposite;

    /**
     * 送礼物 卡片权限
     */
    public SubMessageAuthorityModel giftCardAuthority;

    /**
     *  名片权限
     */
    public SubMessageAuthorityModel cardAuthority;

    /**
     * 图片权限
     */
    public SubMessageAuthorityModel pictureAuthority;

    /**
     * 视频通话
     */
    public SubMessageAuthorityModel videoCallAuthority;

    /**
     * 语音通话
     */
    public SubMessageAuthorityModel voiceCallAuthority;

    /**
     * 语音权限
     */
    public SubMessageAuthorityModel voiceAuthority;

}
