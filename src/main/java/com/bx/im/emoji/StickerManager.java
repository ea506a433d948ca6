/*
 * Reads the folders under the assets' sticker root once, on the first init, getCategories or
 * getCategory call, and keeps them for lookups. Each folder that holds files becomes a
 * LocalStickerCategory, numbered from 1 in sorted name order. Each file becomes a StickerItem
 * named without its extension. hasSticker and getStickerUrl go through findSticker, which finds
 * the category by name and then the sticker by name.
 */
package com.bx.im.emoji;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bx.im.emoji.container.entity.IEmojiBean;
import com.velvatra.environment.EnvironmentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker categories the app ships in its assets ("sticker/CATEGORY/NAME.png"), read once on
 * init: the chat's sticker tabs and the "[catalog/chartlet]" stickers of messages.
 */
public class StickerManager {
    private static final String ROOT = "sticker";
    private static StickerManager instance;

    private final List<LocalStickerCategory> categories = new ArrayList<>();
    private boolean loaded;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public synchronized void init() {
        if (loaded) {
            return;
        }
        // loaded is set before the read, so a failed read is not retried; later calls see an empty
        // list after an IOException or a null listing.
        loaded = true;
        AssetManager assets = EnvironmentService.getInstance().getContext().getAssets();
        try {
            String[] names = assets.list(ROOT);
            if (names == null) {
                return;
            }
            // Sorting fixes the order numbers: folders "a" and "b" get 1 and 2, whatever order the
            // asset listing returns.
            Arrays.sort(names);
            for (String name : names) {
                String[] files = assets.list(ROOT + "/" + name);
                if (files == null || files.length == 0) {
                    continue;
                }
                Arrays.sort(files);
                List<IEmojiBean> stickers = new ArrayList<>();
                for (String file : files) {
                    int dot = file.lastIndexOf('.');
                    // The name is the part before the last dot: "smile.gif" gives "smile". A file
                    // with no dot, or whose only dot comes first, keeps its whole name.
                    stickers.add(new StickerItem(name, dot > 0 ? file.substring(0, dot) : file, file));
                }
                categories.add(new LocalStickerCategory(name, categories.size() + 1, stickers));
            }
        } catch (IOException e) {
            categories.clear();
        }
    }

    public synchronized List<LocalStickerCategory> getCategories() {
        init();
        // Returns a new list, so callers cannot change the kept categories.
        return new ArrayList<>(categories);
    }

    public synchronized LocalStickerCategory getCategory(String name) {
        init();
        for (LocalStickerCategory category : categories) {
            if (TextUtils.equals(category.getName(), name)) {
                return category;
            }
        }
        return null;
    }

    public boolean hasSticker(String catalog, String chartlet) {
        return findSticker(catalog, chartlet) != null;
    }

    /** The sticker's asset url, or null for one the app doesn't ship. */
    public String getStickerUrl(String catalog, String chartlet) {
        StickerItem sticker = findSticker(catalog, chartlet);
        return sticker == null ? null : sticker.getIconPath();
    }

    private StickerItem findSticker(String catalog, String chartlet) {
        LocalStickerCategory category = getCategory(catalog);
        return category == null ? null : category.getSticker(chartlet);
    }
}
