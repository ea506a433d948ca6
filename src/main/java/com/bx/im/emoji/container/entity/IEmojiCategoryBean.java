/*
 * Defines the base model for an emoji category: a settable emoji list plus overridable title, type
 * and order getters, with default values.
 */
package com.bx.im.emoji.container.entity;

import java.util.List;

public abstract class IEmojiCategoryBean {

    private List<IEmojiBean> emojiList;

    public String getTitle() {
        return "";
    }

    public List<IEmojiBean> getEmojiList() {
        return emojiList;
    }

    public int getType() {
        return 0;
    }

    /**
     * Falls back to getType(), so a subclass that overrides only getType() gets the same value
     * here.
     */
    public int getOfficialType() {
        return getType();
    }

    public void setEmojiList(List<IEmojiBean> emojiList) {
        this.emojiList = emojiList;
    }

    public int getOrder() {
        return 0;
    }

    public interface Type {

    }
}
