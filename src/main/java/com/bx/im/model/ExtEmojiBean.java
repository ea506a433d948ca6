/*
 * Groups the emojis of one category read from JSON, along with the settings for that category's
 * top banner. type is the only source for both getOfficialType and getType, and both read it
 * through tag().
 */
package com.bx.im.model;

import com.bx.im.emoji.IEmojiData;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtEmojiBean extends IEmojiCategoryBean implements Serializable, IEmojiData {
    public String tagId;
    /**
     * May be null when the JSON lacks this key; emojisSize guards against that, getEmojiList does
     * not.
     */
    public ArrayList<EmojiBean> emojiDOs;
    public int type;
    public String parentName;
    public String parentIcon;
    public int sort;
    /**
     * 顶部banner的背景图片
     */
    public String topBannerBgImg;
    /**
     * banner顶部图标
     */
    public String topBannerIcon;
    /**
     * banner展示的文字信息
     */
    public String topBannerText;
    /**
     * banner展示的的文字颜色
     */
    public String topBannerTextColor;
    /**
     * banner展示的更多文字
     */
    public String topBannerMoreText;
    /**
     * 头部banner跳转协议
     */
    public String topBannerScheme;


    /**
     * Gives 0 for a null or empty list, so callers can size views without a null check.
     */
    public int emojisSize() {
        AppMethodBeat.i(43827);
        if (emojiDOs == null || emojiDOs.isEmpty()) {
            AppMethodBeat.o(43827);
            return 0;
        }
        int emojisSize = emojiDOs.size();
        AppMethodBeat.o(43827);
        return emojisSize;
    }


    /**
     * Returns the stored list itself, which may be null.
     */
    @Override
    public List getEmojiList() {
        return emojiDOs;
    }

    @Override
    public int getOfficialType() {
        AppMethodBeat.i(43829);
        int tag = tag();
        AppMethodBeat.o(43829);
        return tag;
    }

    /**
     * Maps type to a display type: 3 and 5 pass through unchanged, and any other value, e.g. 0 or
     * 4, becomes 1. getOfficialType returns type as is.
     */
    @Override
    public int getType() {
        AppMethodBeat.i(43828);
        if (tag() == 3) {
            AppMethodBeat.o(43828);
            return 3;
        } else if (tag() == 5) {
            AppMethodBeat.o(43828);
            return 5;

        }
        AppMethodBeat.o(43828);
        return 1;
    }

    public int tag() {
        return type;
    }
}
