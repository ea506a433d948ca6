package com.ixrovio.im.data.bean;

/** The pattern data of an emoticon message: its image, and the message's text as its summary. */
public class EmoticonPatterInfo extends PatternInfo {
    private String emojiUrl;
    private String summary;

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
