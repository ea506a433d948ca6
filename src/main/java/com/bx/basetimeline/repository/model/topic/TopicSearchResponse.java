/*
 * One page of topic search results: a list of TopicItem rows plus a last flag, with getters,
 * setters and toString methods for logging. Each TopicItem holds a topic's title, id, counts,
 * decoration image size, description, cover link and the highlight strings listed in the doc
 * comment above topics. The outer toString nests the list's own toString, which in turn calls
 * TopicItem.toString for each element.
 */
package com.bx.basetimeline.repository.model.topic;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class TopicSearchResponse implements Serializable {

    /**
     * topicTitle 话题名称
     * highlight 关键字高亮展示数组
     * topicId 话题id
     * tagSuffix 装饰图片地址
     * tagWidth 图片宽度
     * tagHeight 图片高度
     * desc 描述简介
     * coverUrl 图片链接
     */
    public List<TopicItem> topics;
    /**
     * The flag is read through isLast and written through setLast; as a primitive it reads false
     * when the payload omits it.
     */
    public boolean last;

    public List<TopicItem> getTopics() {
        return topics;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setTopics(List<TopicItem> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(14385);
        // Prints last before topics; a null list shows as topics=null and an empty one as
        // topics=[].
        String tag = "TopicSearchResponse{" +
                "last=" + last +
                ", topics=" + topics +
                '}';
        AppMethodBeat.o(14385);
        return tag;
    }

    /**
     * The class is static, so items can be created and serialized without an outer response; it
     * implements Serializable itself because the outer list holds these items.
     */
    public static class TopicItem implements Serializable {
        public String topicTitle;
        public int timelineCount;
        public String nicknameText;
        /**
         * getHighlight returns this same list reference, so changes a caller makes to it show up
         * in this item.
         */
        public List<String> highlight;
        public String topicId;
        public String tagSuffix;
        /**
         * tagWidth and tagHeight are primitive and default to 0 when missing, so a caller sizing
         * the tagSuffix image gets 0 rather than null.
         */
        public int tagWidth;
        public int tagHeight;
        public String desc;
        public String coverUrl;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getHighlight() {
            return highlight;
        }

        public String getNicknameText() {
            return nicknameText;
        }

        public int getTagHeight() {
            return tagHeight;
        }

        public String getTagSuffix() {
            return tagSuffix;
        }

        public int getTagWidth() {
            return tagWidth;
        }

        public int getTimelineCount() {
            return timelineCount;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHighlight(List<String> highlight) {
            this.highlight = highlight;
        }

        public void setNicknameText(String nicknameText) {
            this.nicknameText = nicknameText;
        }

        public void setTagHeight(int tagHeight) {
            this.tagHeight = tagHeight;
        }

        public void setTagSuffix(String tagSuffix) {
            this.tagSuffix = tagSuffix;
        }

        public void setTagWidth(int tagWidth) {
            this.tagWidth = tagWidth;
        }

        public void setTimelineCount(int timelineCount) {
            this.timelineCount = timelineCount;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        @Override
        public String toString() {
            AppMethodBeat.i(14377);
            // Prints all ten fields, quoting the strings and printing highlight through the list's
            // own toString, e.g. highlight=[a, b].
            String tag = "TopicItem{" +
                    "topicTitle='" + topicTitle + '\'' +
                    ", timelineCount=" + timelineCount +
                    ", nicknameText='" + nicknameText + '\'' +
                    ", highlight=" + highlight +
                    ", topicId='" + topicId + '\'' +
                    ", tagSuffix='" + tagSuffix + '\'' +
                    ", tagWidth=" + tagWidth +
                    ", tagHeight=" + tagHeight +
                    ", desc='" + desc + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    '}';
            AppMethodBeat.o(14377);
            return tag;
        }
    }
}
