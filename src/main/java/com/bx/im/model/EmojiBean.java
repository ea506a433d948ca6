/*
 * Describes one emoji read from JSON and serves its icon, large image, size, name and badge id
 * through the IEmojiBean getters. ADD is one shared empty instance, built once when the class
 * loads.
 */
package com.bx.im.model;

import com.bx.im.emoji.container.entity.IEmojiBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmojiBean extends IEmojiBean implements Serializable {

    public String icon;
    public String summary;
    public String name;
    public String bigImage;
    public int order;
    public String emoticonId;
    public int width;
    public int height;

    public int emojiSVIPType;
    /**
     * 徽章图标
     */
    public String badgeIcon;
    /**
     * 徽章id
     */
    @SerializedName("tagId")
    public String badgeId;

    /**
     * 是否被选择
     */
    public boolean isSelect = false;

    /**
     * Only the value 1 counts as locked in isLocked(); 0 or any other number reads as unlocked.
     */
    public int isLocked;


    @Override
    public String getIconPath() {
        return icon;
    }

    @Override
    public String getBigImage() {
        return bigImage;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getDes() {
        // The description comes from name, not from summary.
        return name;
    }

    @Override
    public String getBadgeId() {
        return badgeId;
    }

    /**
     * ADD is shared and its fields stay writable, so a change made through one reference shows
     * everywhere.
     */
    public static final EmojiBean ADD;

    public boolean isLocked() {
        return isLocked == 1;
    }

    static {
        AppMethodBeat.i(43821);
        ADD = new EmojiBean();
        AppMethodBeat.o(43821);
    }
}
