/*
 * Serializable bundle loaded before publishing a timeline post: board info, skill and topic
 * choices, location and visibility options, draw titles and award options, at-mention info, tags,
 * and a reason text for when publishing is not allowed. Most reference fields are nullable, and
 * this class fills in none of them.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.community.ClassifyVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateTimelinePreBean implements Serializable {

    @Nullable
    public BoardInfo boardInfo;

    /**
     * 0-无技能，请去添加技能;1-有技能
     */
    public int hasCat;

    /**
     * 0 不展示; 1 展示
     */
    public int showDraw;


    @Nullable
    public ArrayList<Categoryinfo.Skill> catList;

    //当前选中的话题
    @Nullable
    public ClassifyVO classifyVO;

    //新增的我的话题列表
    @Nullable
    public ArrayList<TimelineTopicItemVO> topicList;

    //activity中拉起的话题编辑器的话题文案
    @Nullable
    public String topicContent;

    //发布时光是否允许显示地址
    public boolean locationShow;

    @Nullable
    public DrawTitleBO drawTitle;

    @Nullable
    public ArrayList<DrawConfigBO> awardList;

    @Nullable
    public AtPreInfo atPreInfo;

    /**
     * 不允许发布时题提示文本
     */
    @Nullable
    public String notAllowedReason;

    @Nullable
    public List<TagVO> tagVOList;

    /**
     * A tag with a numeric type code and an optional display name.
     */
    public static class TagVO implements Serializable {
        public int type;
        @Nullable
        public String tagName;
    }

    /**
     * Reminder titles for adding and deleting a draw plus a rule URL; any of the three may be
     * null.
     */
    public static class DrawTitleBO implements Serializable {
        @Nullable
        public String addRemindTitle;
        @Nullable
        public String deleteRemindTitle;
        @Nullable
        public String ruleUrl;
    }

    /**
     * One award option with a type code, an optional display title and a numeric award id.
     */
    public static class DrawConfigBO implements Serializable {
        public int type;
        @Nullable
        public String title;
        public long awardId;
    }

    //可见类型
    @Nullable
    public int showVisibility;

    //显示的发布时光可见类型
    @Nullable
    public List<VisibilityConfig> visibilityList;
}
