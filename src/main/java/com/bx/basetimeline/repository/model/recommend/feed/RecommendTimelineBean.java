/*
 * Timeline content shown in a recommend feed card, with contentType codes 1 to 6 for image sets,
 * video, text, single image, single video and advert. The predicates combine the code with the
 * data the view needs: isVideo also needs a video URL, isText also needs text, and hasSkill needs
 * both category id and name. Like and skill-open states are int and string flags read through
 * StringBizUtil.
 */
package com.bx.basetimeline.repository.model.recommend.feed;

import android.text.TextUtils;

import com.bx.repository.model.recommend.RecommendTopicBean;
import com.bx.repository.util.StringBizUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class RecommendTimelineBean implements Serializable {
    public static final int TYPE_IMAGE = 1;//多张图片
    public static final int TYPE_VIDEO = 2;//视频
    public static final int PLAIN_TEXT = 3;//文字
    public static final int PLAIN_IMAGE = 4;//单张图片
    public static final int PLAIN_VIDEO = 5;//单个视频
    public static final int PLAIN_ADVERTISEMENT = 6;//广告
    public int contentType;
    public String id;
    public String godId;
    public int likesCount;
    public int fromUserIsLikes;
    public String nickname; //用户名字
    public String userRecTag; //推荐理由
    public String avatar; //用户头像
    public String uid; //用户id
    public String userId; //用户id
    public String scheme;
    public String videoFirstImg; //视频首帧图片
    public String textContent;
    public List<String> videoUrls;
    public String distance;
    public int age;
    public int gender;
    public String tagUrl;
    public String shareDesc;
    public String shareText;
    public String shareLink;
    public String shareIcon;
    public List<String> shareIcons;
    public String rightSuperscript;
    /**
     * Image dimensions arrive as strings, while the rightSuperscript size is int.
     */
    public String firstImgHeight;
    public String firstImgWidth;
    public int rewardCount;
    public int commentCount;
    public RecommendTopicBean topic;
    public String catName;
    public String catPrice;
    public String catId;
    public String catStatus;
    public String positionName;
    public int rightSuperscriptHeight;
    public int rightSuperscriptWidth;
    public String avatarFrame;
    public int vipLevel;
    public int vipType;
    public int vipStatus;

    /**
     * 是否被点赞
     */
    public boolean isLoved() {
        AppMethodBeat.i(14193);
        boolean loved = StringBizUtil.isFlagOn(fromUserIsLikes);
        AppMethodBeat.o(14193);
        return loved;
    }

    /**
     * 设置是否点赞
     *
     * @param loved 是否点赞
     */
    public void setLoved(boolean loved) {
        // Writes 1 or 0 so that isLoved reads the same state back through StringBizUtil.isFlagOn;
        // likesCount is left as is.
        this.fromUserIsLikes = (loved ? 1 : 0);
    }


    /**
     * 是否是视频
     */
    public boolean isVideo() {
        AppMethodBeat.i(14196);
        // Type 2 or 5 with a null or empty videoUrls returns false.
        boolean isVideo = ((contentType == TYPE_VIDEO || contentType == PLAIN_VIDEO) //如果是视频
                && videoUrls != null && !videoUrls.isEmpty());
        AppMethodBeat.o(14196);
        return isVideo;
    }

    /**
     * 是否是图片
     */
    public boolean isPicture() {
        // Checks the code alone, unlike isVideo and isText, which also need content.
        return contentType == TYPE_IMAGE
                || contentType == PLAIN_IMAGE;
    }

    /**
     * 是否是文字
     */
    public boolean isText() {
        AppMethodBeat.i(14198);
        // Type 3 with null or empty textContent returns false.
        boolean isText = !TextUtils.isEmpty(textContent)
                && contentType == PLAIN_TEXT;
        AppMethodBeat.o(14198);
        return isText;
    }

    /**
     * 是否带有技能
     */
    public boolean hasSkill() {
        AppMethodBeat.i(14203);
        // If either the id or the name is null or empty, the result is false.
        boolean hasSkill = (!TextUtils.isEmpty(catId)
                && !TextUtils.isEmpty(catName));
        AppMethodBeat.o(14203);
        return hasSkill;
    }

    /**
     * 是否打开了技能接单
     */
    public boolean isSkillIsOpen() {
        AppMethodBeat.i(14202);
        boolean isOpen = StringBizUtil.isFlagOnString(catStatus);
        AppMethodBeat.o(14202);
        return isOpen;
    }

    /**
     * 是否是广告
     */
    public boolean isAdvertisement() {
        //广告
        return contentType == PLAIN_ADVERTISEMENT;
    }

}
