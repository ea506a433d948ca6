/*
 * Carries an emoticon message's sticker fields, filled one by one through setters. Only stickerUrl
 * can be read back here, and none of the fields is transient, unlike ImageContent's local-only
 * ones.
 */
package com.ixrovio.im.msg.msg;

/** The content of an emoticon (sticker) message. */
public class EmoticonContent extends AbsMessageContent {

    private String emojiId;
    private String emojiType;
    private String stickerUrl;
    private String stickerSummary;
    /**
     * Width and height stay 0 unless set, and nothing checks that they are positive.
     */
    private int width;
    private int height;

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setEmojiType(String emojiType) {
        this.emojiType = emojiType;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

    public void setStickerSummary(String stickerSummary) {
        this.stickerSummary = stickerSummary;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
