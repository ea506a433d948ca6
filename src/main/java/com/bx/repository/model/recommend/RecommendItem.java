/*
 * Represents one recommendation feed entry, stored as a Room row in the table recommendItems and
 * keyed by the non-null id string. List and object fields are stored through the listed type
 * converters; the other fields map to plain columns. Helper methods classify the entry by
 * contentType and by whether the matching content is present, and they read or set the like and
 * skill flags.
 */
package com.bx.repository.model.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.bx.repository.database.entity.ImageUrlItemsCoverter;
import com.bx.repository.database.entity.RecommendRoomCoverter;
import com.bx.repository.database.entity.RecommendTopicCoverter;
import com.bx.repository.database.entity.StringCoverter;
import com.bx.repository.util.StringBizUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐item数据
 */
@Entity(tableName = "recommendItems")
public class RecommendItem implements Serializable {


    /**
     * Fixed Java serialization id. Changing it makes entries serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1;

    /**
     * These are the codes for contentType. The helper methods compare against the literal numbers,
     * not these names, so changing a value here does not change their behavior.
     */
    public static final int TYPE_IMAGE = 1;             //图片
    public static final int TYPE_VIDEO = 2;             //视频
    public static final int PLAIN_TEXT=3;               //纯文本
    public static final int PLAIN_IMAGE=4;              //纯图片
    public static final int PLAIN_VIDEO=5;              //纯视频
    public static final int PLAIN_ADVERTISEMENT = 6;    //广告


    @NonNull
    @PrimaryKey
    public String id;

    /**
     * 头像img | 图片
     */
    public String avatar;

    /**
     * 头像框
     */
    public String avatarFrame;

    /**
     * 暂定图片 ： 1   视频：2
     */
    public int type;

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 服务的品类id 技能id
     */
    public String catId;

    /**
     * 品类名称
     */
    public String catName;

    /**
     * 服务价格 技能价格
     */
    public String catPrice;

    /**
     * 服务状态
     */
    public String catStatus;

    /**
     * 城市名
     */
    public String cityName;

    /**
     * 评论数
     */
    public int commentCount;

    /**
     * 打赏数
     */
    public int rewardCount;

    /**
     * 距离
     */
    public String distance;

    /**
     * VIP等级
     */
    public int vipLevel;

    /**
     * VIP状态
     */
    public int vipStatus;

    /**
     * VIP类型
     */
    public int vipType;

    /**
     * 帖子图片高度（单图显示）
     */
    public String firstImgHeight;

    /**
     * 帖子图片宽度（单图显示）
     */
    public String firstImgWidth;

    /**
     * 喜欢（1：喜欢 0：没喜欢）
     */
    public int fromUserIsLikes;

    /**
     * 图片地址
      */
    @TypeConverters(StringCoverter.class)
    public List<String> imgUrls;

    /**
     * Each TypeConverters annotation names the class Room uses to turn that list or object into
     * one column and back. A change to the field's type must be matched in its converter.
     */
    @TypeConverters(ImageUrlItemsCoverter.class)
    public List<ImageUrlItem> imageItemList;
    public String shareIcon;    //分享图标
    public String textContent; //文本内容
    public String shareText;    //分享内容

    /**
     * ----------视频--------
     */
    public String videoGifUrl;
    public String videoFirstImg;//视频首图片
    @TypeConverters(StringCoverter.class)
    public List<String> videoUrls;    //视频地址
    public String videoThemeColor;    //主题色

    /**
     * 时间
     */
    public String time;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 性别
     */
    public int gender;

    /**
     * 年龄
     */

    public int age;

    public String timelineCount;

    /**
     * 点赞数
     */

    public int likesCount;
    /**
     * 用户id 发布者id
     */
    public String userId;

    public String godId;

    /**
     * uid
     */
    public String uid;

    public String persistentId;

    /**
     * 关系标签
     */
    public String userRecTag;

    /**
     * 详情地址
     */
    public String scheme;

    /**
     * 标签地址
     */
    public String tagUrl;

    /**
     * 位置名称
     */
    public String positionName;

    @TypeConverters(StringCoverter.class)
    public List<String > topicUserList;

    /**
     * 话题
     */

    @TypeConverters(RecommendTopicCoverter.class)
    public RecommendTopicBean topic;

    /**
     * 其他内容信息
     */

    @TypeConverters(RecommendRoomCoverter.class)
    public RecommendOtherBean contentInfo;

    /**
     * 分享链接
     */
    public String shareLink;

    /**
     * 分享描述
     */
    public String shareDesc;

    /**
     * 分享图片（多图）
     */
    @TypeConverters(StringCoverter.class)
    public List<String> shareIcons;

    /**
     * 视图类型
     */
    public int viewType;

    public double ratio;


    /**
     * Returns true only when catId and catName are both non-null and non-empty; if either is
     * missing the result is false.
     */
    public boolean hasSkill() {
        AppMethodBeat.i(14075);
        boolean hasSkill = (TextUtils.isEmpty(this.catId) || TextUtils.isEmpty(this.catName)) ? false : true;
        AppMethodBeat.o(14075);
        return hasSkill;
    }

    /**
     * Checks contentType only; 6 is the value of PLAIN_ADVERTISEMENT.
     */
    public boolean isAdvertisement() {
        return this.contentType == 6;
    }

    /**
     * Reads fromUserIsLikes through StringBizUtil.isFlagOn. setLoved writes the field back as 1
     * for true and 0 for false.
     */
    public boolean isLoved() {
        AppMethodBeat.i(14063);
        boolean isFlagOn = StringBizUtil.isFlagOn(this.fromUserIsLikes);
        AppMethodBeat.o(14063);
        return isFlagOn;
    }

    /**
     * Starts from true and sets it to false when imageItemList is null or empty, or when
     * contentType is neither 1 nor 4; imgUrls is not checked. For example, contentType 4 with one
     * image item gives true, and contentType 2 gives false.
     */
    public boolean isPicture() {
        AppMethodBeat.i(14068);
        boolean picture = true;
        if (this.imageItemList == null || this.imageItemList.isEmpty() || !(this.contentType == 1 || this.contentType == 4)) {
            picture = false;
        }
        AppMethodBeat.o(14068);
        return picture;
    }

    /**
     * Reads the string catStatus through StringBizUtil.isFlagOnString. It does not check hasSkill.
     */
    public boolean isSkillIsOpen() {
        AppMethodBeat.i(14073);
        boolean isFlagOnString = StringBizUtil.isFlagOnString(this.catStatus);
        AppMethodBeat.o(14073);
        return isFlagOnString;
    }

    /**
     * Requires contentType 3 and a non-empty textContent, so text on an item of type 1 still
     * returns false.
     */
    public boolean isText() {
        AppMethodBeat.i(14070);
        boolean text = !TextUtils.isEmpty(this.textContent) && this.contentType == 3;
        AppMethodBeat.o(14070);
        return text;
    }

    /**
     * Requires contentType 2 or 5 and a non-null, non-empty videoUrls list. videoGifUrl and
     * videoFirstImg play no part.
     */
    public boolean isVideo() {
        AppMethodBeat.i(14066);
        boolean video = (this.contentType == 2 || this.contentType == 5) && this.videoUrls != null && !this.videoUrls.isEmpty();
        AppMethodBeat.o(14066);
        return video;
    }

    public void setLoved(boolean loved) {
        this.fromUserIsLikes = loved ? 1 : 0;
    }

}
