/*
 * Static registry for emoji. Class initialization parses an asset XML into entriesByTag and
 * defaultEmojis. loadNewEmojis resets the runtime state and decodes image files through Glide into
 * bitmapCache, keyed by tag. Outstanding requests are tracked in pendingTargets, and
 * EmoticonManager is notified when that set becomes empty. loadNewEmojisAsync runs the same work
 * on the main looper, and getEmojiPatternString supplies the regex for bracketed tags.
 */
package com.bx.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.im.model.NewEmojiConfig;
import com.bx.im.vm.EmoticonManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings("unchecked")
public class EmojiManager {
    public static final List<IEmojiType> emojiTypes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled only from the "default" catalog, in document order; this is a plain ArrayList with no
     * locking.
     */
    public static final List<IEmojiType> defaultEmojis = new ArrayList<>();
    /**
     * Gets one entry per configured emoji whose file exists, and is emptied by clearCaches.
     */
    public static final List<IEmojiType> newEmojiTypes = new CopyOnWriteArrayList<>();
    /**
     * Keyed by Entry.getText(); when the XML repeats a key, the later entry replaces the earlier
     * one.
     */
    public static final Map<String, Entry> entriesByTag = new HashMap<>();
    /**
     * Written from Glide callbacks with tag to decoded bitmap; it is emptied at the start of each
     * loadNewEmojis call.
     */
    public static final Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds Glide targets whose load has not yet finished; when it becomes empty, the loaded
     * notification fires.
     */
    public static final Set<SimpleTarget> pendingTargets = Collections.synchronizedSet(new HashSet<>());
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        AppMethodBeat.i(41460);
        // Runs once, on first use of the class; parse errors are printed rather than thrown, so
        // the maps can be partly filled.
        loadEmojiConfig(EnvironmentService.getInstance().getContext(), "emoji/emoji.xml");
        createEmojiPattern();
        // Bitmap cache that recycles replaced entries; the instance is not kept
        new LruCache<String, Bitmap>(1024) {
            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                AppMethodBeat.i(41332);
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
                AppMethodBeat.o(41332);
            }
        };
        AppMethodBeat.o(41460);
    }

    public static Map getBitmapCache() {
        return EmojiManager.bitmapCache;
    }

    public static Set getPendingTargets() {
        return EmojiManager.pendingTargets;
    }

    public static Map getEntriesByTag() {
        return EmojiManager.entriesByTag;
    }

    public static List getDefaultEmojis() {
        return EmojiManager.defaultEmojis;
    }

    /**
     * Resets all runtime emoji state. Outstanding Glide requests are cleared before the set is
     * emptied, so their targets are released from Glide. Asset-parsed entries are kept.
     */
    public static synchronized void clearCaches(Context context) {
        AppMethodBeat.i(41426);
        if (!newEmojiTypes.isEmpty()) {
            newEmojiTypes.clear();
        }
        if (!pendingTargets.isEmpty()) {
            for (SimpleTarget target : pendingTargets) {
                Glide.with(context).clear(target);
            }

            pendingTargets.clear();
        }

        if (!bitmapCache.isEmpty()) {
            bitmapCache.clear();
        }
        AppMethodBeat.o(41426);
    }

    public static final void loadEmojiConfig(Context context, String xmlFilePath) {
        AppMethodBeat.i(41446);
        EntryLoader loader = new EntryLoader();
        loader.parseAssetFile(context, xmlFilePath);
        AppMethodBeat.o(41446);
    }

    public static Pattern createEmojiPattern() {
        AppMethodBeat.i(41430);
        Pattern p = Pattern.compile(getEmojiPatternString());
        AppMethodBeat.o(41430);
        return p;
    }

    /**
     * Each call first clears the previous runtime emoji, so the new list replaces rather than
     * extends it. A null or empty list leaves everything cleared. Configs with an empty tag or
     * path, or whose file does not exist under dirFile, are logged and skipped. If no file is
     * found, no target is registered and no loaded notification is sent.
     */
    public static void loadNewEmojis(@NonNull File dirFile, @Nullable List<NewEmojiConfig> newEmojis) {
        AppMethodBeat.i(41424);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            AppMethodBeat.o(41424);
        } else {
            clearCaches(context);
            if (ListUtils.isEmpty(newEmojis)) {
                AppMethodBeat.o(41424);
            } else {
                for (NewEmojiConfig config : newEmojis) {
                    String tag = config.getTag();
                    String filePath = config.getFile();
                    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(filePath)) {
                        File file = new File(dirFile, filePath);
                        if (!file.exists()) {
                            LogUtil.log("updateNewEmoji file no exists emojiTag=" + tag + ",filePath=" + filePath + " dirFile=" + dirFile.getAbsolutePath());
                        } else {
                            NewEmojiType newEmojiType = new NewEmojiType(tag);
                            newEmojiTypes.add(newEmojiType);
                            // Requests a Bitmap decode of the local file, with ARGB_8888 preferred
                            // for GIF decoding.
                            RequestBuilder<Bitmap> builder = GlideApp.with(context).asBitmap().set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888).load(file);
                            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    AppMethodBeat.i(41351);
                                    // The bitmap is cached before the target is removed, so by the
                                    // time the set can read as empty, this tag's bitmap is already
                                    // present.
                                    EmojiManager.getBitmapCache().put(tag, resource);
                                    EmojiManager.getPendingTargets().remove(this);
                                    notifyIfDone();
                                    AppMethodBeat.o(41351);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    AppMethodBeat.i(41352);
                                    super.onLoadFailed(errorDrawable);
                                    // A failed load still leaves the pending set, so one bad file
                                    // does not stop the notification for the rest.
                                    EmojiManager.getPendingTargets().remove(this);
                                    notifyIfDone();
                                    AppMethodBeat.o(41352);
                                }

                                public final void notifyIfDone() {
                                    AppMethodBeat.i(41353);
                                    if (ListUtils.isEmpty(EmojiManager.getPendingTargets())) {
                                        EmoticonManager.getInstance().notifyEmojiLoaded();
                                    }
                                    AppMethodBeat.o(41353);
                                }
                            };
                            // The target is registered before into(), so a callback that arrives
                            // during into() finds the target and removes it.
                            pendingTargets.add(target);
                            builder.into(target);
                        }
                    } else {
                        LogUtil.log("updateNewEmoji emojiTag=" + tag + " filePath=" + filePath);
                    }
                }
                AppMethodBeat.o(41424);
            }
        }
    }

    /**
     * Returns at once; the reset and the Glide requests run later on the main looper.
     */
    public static void loadNewEmojisAsync(@NonNull File dirFile, @Nullable List<NewEmojiConfig> newEmojis) {
        AppMethodBeat.i(41423);
        mainHandler.post(() -> {
            AppMethodBeat.i(41456);
            loadNewEmojis(dirFile, newEmojis);
            AppMethodBeat.o(41456);
        });
        AppMethodBeat.o(41423);
    }

    public static String getEmojiPatternString() {
        // Matches "[", then 1 to 10 characters that are not "[", then "]". For example, "[smile]"
        // matches; in "[[a]" only "[a]" matches; in "[a]b]" the greedy run matches the whole text,
        // because "]" may appear inside.
        return "\\[[^\\[]{1,10}\\]";
    }

    /**
     * SAX handler. catalogTitle carries the most recent Catalog's Title to the Emoticon elements
     * that follow it, until the next Catalog.
     */
    public static class EntryLoader extends DefaultHandler {
        public String catalogTitle;

        private EntryLoader() {
            this.catalogTitle = "";
        }

        public void parseAssetFile(Context context, String xmlFilePath) {
            AppMethodBeat.i(41355);
            InputStream is = null;

            try {
                is = context.getAssets().open(xmlFilePath);
                // Xml.parse drives startElement for each element; entries stored before an error
                // stay in the maps.
                Xml.parse(is, Xml.Encoding.UTF_8, this);
            } catch (IOException | SAXException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }

            }
            AppMethodBeat.o(41355);
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
            AppMethodBeat.i(41356);
            if (localName.equals("Catalog")) {
                this.catalogTitle = atts.getValue(namespaceURI, "Title");
            } else if (localName.equals("Emoticon")) {
                String tag = atts.getValue(namespaceURI, "Tag");
                String fileName = atts.getValue(namespaceURI, "File");
                // For example, Title "default" and File "smile.png" give the asset path
                // "emoji/default/smile.png".
                Entry emojiEntry = new Entry(tag, "emoji/" + this.catalogTitle + "/" + fileName);
                EmojiManager.getEntriesByTag().put(emojiEntry.getText(), emojiEntry);
                if (this.catalogTitle.equals("default")) {
                    EmojiManager.getDefaultEmojis().add(emojiEntry);
                }
            }
            AppMethodBeat.o(41356);
        }
    }
}
