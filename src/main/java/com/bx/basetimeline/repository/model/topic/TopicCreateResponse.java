/*
 * Serializable result of creating a topic: its id, title, texts, image link and reporting data,
 * with plain getters and setters and a toString that prints every field for logging.
 */
package com.bx.basetimeline.repository.model.topic;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class TopicCreateResponse implements Serializable {

    /**
     * 话题id
     */
    public long topicId;
    /**
     * 话题名称
     */
    public String title;
    public String desc;
    /**
     * 动态内容
     */
    public String timelineText;
    /**
     * 图片链接
     */
    public String imageUrl;
    /**
     * 是否可举报
     */
    public boolean isCanReport;
    /**
     * 举报scheme
     */
    public String reportScheme;

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReportScheme() {
        return reportScheme;
    }

    public String getTimelineText() {
        return timelineText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the id as a long, while TopicSearchResponse.TopicItem keeps topicId as a String, so
     * matching the two needs a conversion.
     */
    public long getTopicId() {
        return topicId;
    }

    public boolean isCanReport() {
        return isCanReport;
    }

    /**
     * The setter is named for the property canReport but writes the isCanReport field that
     * isCanReport() reads.
     */
    public void setCanReport(boolean canReport) {
        isCanReport = canReport;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReportScheme(String reportScheme) {
        this.reportScheme = reportScheme;
    }

    public void setTimelineText(String timelineText) {
        this.timelineText = timelineText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(14339);
        // Text fields are wrapped in single quotes, so an empty string shows as '' and a null as
        // 'null', while topicId and isCanReport print bare; e.g. topicId 7 with a null title gives
        // TopicCreateResponse{topicId=7, title='null', ...}.
        String tag = "TopicCreateResponse{" +
                "topicId=" + topicId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", timelineText='" + timelineText + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", isCanReport=" + isCanReport +
                ", reportScheme='" + reportScheme + '\'' +
                '}';
        AppMethodBeat.o(14339);
        return tag;
    }
}
