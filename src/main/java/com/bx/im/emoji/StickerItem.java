package com.bx.im.emoji;

import com.bx.im.emoji.container.entity.IEmojiBean;

/**
 * One sticker of a local category: the file "sticker/CATEGORY/NAME.png" (or .gif, ...) of the
 * app's assets.
 */
public class StickerItem extends IEmojiBean {
    public final String category;
    public final String name;
    /** The file's name, with its extension. */
    public final String file;

    public StickerItem(String category, String name, String file) {
        this.category = category;
        this.name = name;
        this.file = file;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public String getIconPath() {
        return "file:///android_asset/sticker/" + category + "/" + file;
    }
}
