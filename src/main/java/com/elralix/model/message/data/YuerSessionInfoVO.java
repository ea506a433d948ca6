/*
 * Serializable bundle of relationship data shown for a conversation: a User, a nested
 * GuideMatchVO, three scheme URL strings, boolean flags and int counters and states.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

/**
 * 会话列表 - 用户关系信息
 */
public class YuerSessionInfoVO implements Serializable {

    public User user;
    /**
     * canBindCp and canBindFriend are ints rather than booleans, and their accepted values are not
     * defined in this class.
     */
    public int canBindCp;
    public String cpHouseSchemeUrl;
    public String bindCpSchemeUrl;
    public String friendLevelSchemeUrl;

    /**
     * 总共扔鱼数
     */
    public int throwFishTotal;

    /**
     * 是否生日
     */
    public boolean todayBirthday;

    /**
     * 是否互相关注
     */
    public boolean mutualFollow;
    /**
     * 猜你最想遇到 小标签
     */
    public String labelName;

    /**
     * 是否可以绑定亲密关系
     */
    public int canBindFriend;

    /**
     * hourOfCompany and userRelation have no comment and default to 0 when unset.
     */
    public int hourOfCompany;

    /**
     * 用户等级
     */
    public int level;

    /**
     * 连续聊天天数
     */
    public int continuousChatDays;

    /**
     * 新用户-相逢礼包
     */
    public GuideMatchVO guideMatchVO;

    public int userRelation;

}
