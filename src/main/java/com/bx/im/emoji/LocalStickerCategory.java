package com.bx.im.emoji;

import android.content.Context;

import com.bx.im.emoji.container.entity.IEmojiBean;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A category of stickers shipped in the app's assets: the folder "sticker/NAME", its stickers the
 * files in it, its tab cover the file "sticker/NAME_pressed.png" beside it.
 */
public class LocalStickerCategory extends IEmojiCategoryBean {
    private final String name;
    private final int order;

    public LocalStickerCategory(String name, int order, List<IEmojiBean> stickers) {
        this.name = name;
        this.order = order;
        setEmojiList(stickers);
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getOrder() {
        return order;
    }

    /** The tab type of the category: its place among the local categories, from 1. */
    public int tag() {
        return order;
    }

    /** The sticker of that name, or null. */
    public StickerItem getSticker(String sticker) {
        List<IEmojiBean> stickers = getEmojiList();
        if (stickers != null) {
            for (IEmojiBean bean : stickers) {
                if (bean instanceof StickerItem && ((StickerItem) bean).name.equals(sticker)) {
                    return (StickerItem) bean;
                }
            }
        }
        return null;
    }

    /** The tab cover, or null when the category ships none. */
    public InputStream getCoverPressedInputStream(Context context) throws IOException {
        try {
            return context.getAssets().open("sticker/" + name + "_pressed.png");
        } catch (IOException e) {
            return null;
        }
    }
}
