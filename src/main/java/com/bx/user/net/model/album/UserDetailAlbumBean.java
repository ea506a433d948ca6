/*
 * Serializable album entry adding ids, URLs, type, order, text, counters, location, size, mentions
 * and sharing data to BaseAlbumModel; isVideo is its only logic.
 */
package com.bx.user.net.model.album;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.repository.model.user.ShareModelBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class UserDetailAlbumBean extends BaseAlbumModel implements Serializable {


    /**
     * 相册ID
     */
    public String biggieId;
    public String timelineId;
    /**
     * 图片ID
     */
    public String itemId;
    /**
     * 图片原始链接
     */
    public String originUrl;
    /**
     * 图片缩略图链接
     */
    public String itemUrl;
    /**
     * 类型 2视频
     */
    public int itemType;
    /**
     * 图片顺序
     */
    public int order;
    /**
     * 预览文本
     */
    public String textContent;
    /**
     * 时间描述
     */
    public String timeDesc;


    /**
     * Counters are primitive ints and read as 0 when absent; browPraiseCount below is a separate
     * nullable string.
     */
    public int commentCount;
    public int praiseCount;
    public int rewardCount;
    /**
     * 是否点赞
     */
    public boolean praise;
    /**
     * 距离
     */
    public String distance;

    /**
     * 使用的话题;
     */
    public UserTopicItemVO topic;
    /**
     * 设置图片宽
     */
    public int itemWidth;
    /**
     * 图片高
     */
    public int itemHeight;

    /**
     * 地理位置名字
     */
    public String positionName;

    /**
     * 纬度
     */
    public String lat;
    /**
     * 经度
     */
    public String lng;

    /**
     * 用户id
     */
    public String uid;

    /**
     * May be null when the entry mentions no one; no empty list is created here.
     */
    public List<UserMentionFriendItemVO> aiteInfoDTOList;

    public String label;

    @Nullable
    public String iconUrl;

    /**
     * 是否是Gif图片
     */
    public boolean whetherGif;

    public int timelineImageCount;

    public String preViewUrl;

    @Nullable
    public String browPraiseCount;

    public ShareModelBean shareBO;

    public int timelineType;


    /**
     * Same rule as PortrayalAlbumVO.isVideo: itemType 2 and a non-empty originUrl; type 2 with a
     * null or empty originUrl returns false.
     */
    public boolean isVideo() {
        AppMethodBeat.i(8784);
        boolean isVideo = itemType == 2 && !TextUtils.isEmpty(originUrl);
        AppMethodBeat.o(8784);
        return isVideo;
    }
}
