/*
 * Serializable profile record for showing and editing a user: basic fields, per-field edit
 * permissions with remaining-count text and refusal tips, review flags, hobbies and a game card;
 * isAGod is its only logic.
 */
package com.bx.user.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用于用户信息显示的mo
 */
public class UserProfileMo implements Serializable {

    /**
     * 用户uid
     */
    public String uid;
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户性别
     */
    public Integer gender;
    /**
     * 用户个性签名
     */
    public String sign;
    /**
     * 语音名片
     */
    public VoiceMo voice;

    /**
     * Primitive, so an absent age reads as 0, while gender above is boxed and may be null.
     */
    public int age;
    public String constellation;
    public String school;
    public String hometown;
    /**
     * 专业
     */
    public String profession;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 资料完成度
     */

    public int profileDegree;
    /**
     * 用户的昵称是否允许编辑
     */
    public boolean canEditNickname;

    /**
     * 用户的头像是否允许编辑
     */
    public boolean canEditAvatar;

    /**
     * 用户的签名是否允许编辑
     */
    public boolean canEditSign;

    /**
     * 用户的性别是否允许编辑
     */
    public boolean canEditGender;

    /**
     * 用户的语音是否允许编辑
     */
    public boolean canEditVoice;

    /**
     * Stored as an int flag; isAGod treats only the value 1 as true.
     */
    public int isGod;

    /**
     * 昵称编辑的次数说明
     */
    public String nicknameEditRemainTimes;
    /**
     * 签名编辑的次数说明
     */
    public String signEditRemainTimes;
    /**
     * 头像编辑的次数说明
     */
    public String avatarEditRemainTimes;
    /**
     * 声音编辑的次数说明
     */
    public String voiceEditRemainTimes;
    /**
     * 不支持编辑签名的提示文字
     */
    public String notCanEditSignTip;
    /**
     * 不支持编辑声音的提示文字
     */
    public String notCanEditVoiceTip;
    /**
     * 不支持编辑头像的提示文字
     */
    public String notCanEditAvatarTip;
    /**
     * 不支持编辑昵称的提示文字
     */
    public String notCanEditNickNameTip;


    /**
     * 是否需要展示昵称审核失败的引导标识
     */
    public boolean nicknameUnderReview;

    /**
     * 是否需要展示签名审核失败的引导标识
     */
    public boolean signUnderReview;

    /**
     * 是否需要展示头像审核失败的引导标识
     */
    public boolean avatarUnderReview;

    /**
     * 语音诈骗等的举报链接
     */
    public String voiceReportScheme;

    public String reminder;

    /**
     * May be null when the profile carries no hobbies; no default list is created.
     */
    public List<HobbyModel> hobby;
    public UserGameCard gameCard;

    /**
     * 用户是否是大神
     *
     * @return true是大神
     */
    public boolean isAGod() {
        // Any other value, including 0, 2 or a negative number, returns false.
        return isGod == 1;
    }
}
