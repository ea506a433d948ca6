/*
 * Room entity stored in the recommendItems table and keyed by a non-null string id, describing one
 * recommendation card with user, skill, media and counter fields. List fields are stored through
 * the named type converters. The boolean helpers derive skill, like and media-kind state; each
 * media check compares contentType with the constants, and most also require the matching list or
 * text to be non-empty.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.bx.repository.database.entity.ImageUrlItemsCoverter;
import com.bx.repository.database.entity.StringCoverter;
import com.bx.repository.model.recommend.ImageUrlItem;
import com.bx.repository.util.StringBizUtil;

import java.io.Serializable;
import java.util.List;

@Entity(tableName = "recommendItems")
public class RecommendItem implements Serializable {
    /**
     * Fixed serialVersionUID, so serialized instances keep the same class version while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 1;//用户照片
    public static final int TYPE_VIDEO = 2;//用户视频

    public static final int PLAIN_TEXT = 3;//纯文本
    public static final int PLAIN_IMAGE = 4;//纯图片
    public static final int PLAIN_VIDEO = 5;//纯视频
    public static final int PLAIN_ADVERTISEMENT = 6;//广告位

    /**
     * Primary key of the table, marked non-null, so it has to be set before the item is stored.
     */
    @NonNull
    @PrimaryKey
    public String id;

    public String catId;
    public String catName;
    public String catPrice;
    public String catStatus;
    public int fromUserIsLikes;// 用户是否点赞了
    public String userId;
    public String nickname;
    public String avatar;
    public String avatarFrame;
    public int gender;
    public String time;
    public String timelineCount;
    public String tagUrl;
    public int age;
    public String cityName;
    public String distance;
    public String videoThemeColor;
    public int likesCount;
    public String persistentId;
    public String godId;
    public String videoGifUrl;
    public String positionName;
    public String uid;

    public String userRecTag;

    /**
     * Stored through ImageUrlItemsCoverter, which turns the list into a column value and back.
     */
    @TypeConverters(ImageUrlItemsCoverter.class)
    public List<ImageUrlItem> imageItemList;

    public int commentCount;

    @TypeConverters(StringCoverter.class)
    public List<String> imgUrls;

    @TypeConverters(StringCoverter.class)
    public List<String> videoUrls;

    public String videoFirstImg;
    public int vipLevel;
    public int vipType;

    public int vipStatus;
    public String scheme;
    public TimelineTopicItemVO timelineTopic;

    public int rewardCount;

    public String firstImgHeight;
    public String firstImgWidth;

    //为了展示兼容而自己添加的字段 begin
    public String textContent;
    public double ratio;
    public int type;//1-图片 2-视频 3-纯文本 4-纯图片 5-纯视频 6-推广位
    public int viewType;//展示的样式
    //为了展示兼容而自己添加的字段 end

    public List<String> topicUserList;
    /**
     * The isPicture, isVideo, isText and isAdvertisement checks compare this field with the
     * constants, not type.
     */
    public int contentType;


    /**
     * Both catId and catName must be non-empty; an id without a name returns false.
     */
    public boolean hasSkill(){
        return !TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName);
    }

    public boolean isSkillIsOpen(){ //技能是否开通
        return StringBizUtil.isFlagOnString(catStatus);
    }

    public boolean isLoved() {
        return StringBizUtil.isFlagOn(fromUserIsLikes);
    }

    /**
     * Writes the like flag as 1 or 0 into the same int that isLoved reads.
     */
    public void setLoved(boolean loved) {
        fromUserIsLikes = loved ? 1 : 0;
    }

    public boolean isPicture(){
        // Needs at least one image item and a contentType of 1 or 4; for example, a type-4 item
        // with an empty imageItemList returns false.
        return imageItemList != null && !imageItemList.isEmpty() &&
                (contentType == RecommendItem.TYPE_IMAGE || contentType == RecommendItem.PLAIN_IMAGE);
    }

    public boolean isVideo(){
        // contentType must be 2 or 5 and videoUrls must be non-empty; imgUrls and videoFirstImg
        // are not checked.
        return (contentType == RecommendItem.TYPE_VIDEO || contentType == RecommendItem.PLAIN_VIDEO)
                && videoUrls != null && !videoUrls.isEmpty();
    }

    public boolean isText(){
        // Only contentType 3 with non-empty textContent counts, so text on an image item does not
        // make it a text item.
        return !TextUtils.isEmpty(textContent) && contentType == RecommendItem.PLAIN_TEXT;
    }

    public boolean isAdvertisement(){
        // Checks contentType 6 alone and requires no content field.
        return contentType == RecommendItem.PLAIN_ADVERTISEMENT;
    }
}
