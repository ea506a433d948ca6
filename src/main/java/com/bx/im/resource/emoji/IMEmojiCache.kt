/*
 * Keeps the emoji picker's data in memory: the constructor runs EmojiEntryLoader, whose two
 * callbacks fill textToEntry (for lookup by text) and allEmojis (the default grid), and then
 * creates the bitmap cache. Recent emojis are kept newest-first and capped by maxRecent, while new
 * emojis and their bitmaps live in separate collections that clearNewEmojis empties together.
 * getBitmap resolves a tag by checking newEmojiCache first and then textToEntry plus the asset
 * LRU, so textToEntry must already be filled for asset emojis to resolve. findMissingTags and
 * buildEmojiList both read recentEmojis, so pruning before building keeps unresolvable tags out of
 * the picker.
 */
package com.bx.im.resource.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.collection.LruCache
import com.bx.im.data.RecentEmojis
import com.bx.im.emoji.Entry
import com.bx.im.emoji.IEmojiType
import com.bx.im.emoji.NewEmojiType
import com.bx.im.emoji.SpaceLineType
import com.bx.im.emoji.TitleType
import com.bx.im.utils.AssetsUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class IMEmojiCache() {
    final val recentEmojis: MutableList<IEmojiType> = Collections.synchronizedList(ArrayList<IEmojiType>())
    final val allEmojis: ArrayList<IEmojiType> = ArrayList<IEmojiType>()
    final val newEmojis: CopyOnWriteArrayList<IEmojiType> = CopyOnWriteArrayList<IEmojiType>()
    final val textToEntry: HashMap<String, Entry> = HashMap<String, Entry>()
    final val newEmojiCache: MutableMap<String, Bitmap> =
        Collections.synchronizedMap(HashMap<String, Bitmap>())
    /**
     * Upper bound on recentEmojis kept by trimRecent; zero or a negative value turns trimming off.
     */
    var maxRecent: Int = 7
    /**
     * Keyed by asset path rather than emoji text, so texts that share an asset share one decoded
     * bitmap.
     */
    var bitmapCache: LruCache<String, Bitmap>?

    init {
        var emojiLoader: EmojiEntryLoader = EmojiEntryLoader()
        emojiLoader.emojiListener = (
            object : Function1<Entry, Unit> {
                override operator fun invoke(it: Entry) {
                    AppMethodBeat.i(49265)
                    // Entries with empty text are not indexed, so getBitmap can never resolve them
                    // even though they may still appear in allEmojis.
                    if (it.text.length > 0) {
                        textToEntry.put(it.text, it)
                    }
                    AppMethodBeat.o(49265)
                }
            }
        )

        emojiLoader.defaultEmojiListener = (
            object : Function1<Entry, Unit> {
                override operator fun invoke(it: Entry) {
                    AppMethodBeat.i(49267)
                    allEmojis.add(it)
                    AppMethodBeat.o(49267)
                }
            }
        )
        var context: Context = getContext()
        emojiLoader.loadEmojiConfig(context)
        bitmapCache =
            object : LruCache<String, Bitmap>(1024) {
                override fun entryRemoved(evicted: Boolean, key: String, oldValue: Bitmap, newValue: Bitmap?) {
                    AppMethodBeat.i(49268)
                    super.entryRemoved(evicted, key, oldValue, newValue)
                    // A bitmap that leaves the cache may still be drawn by a drawable made from it,
                    // so it is left to the garbage collector rather than recycled.
                    AppMethodBeat.o(49268)
                }
            }
    }

    /**
     * The listener runs only when pruning removed at least one tag; it receives exactly the list
     * findMissingTags returned.
     */
    fun reportMissingEmojis(onDeleteListener: Function1<List<String>, Unit>) {
        AppMethodBeat.i(49279)
        var missingTags: ArrayList<String> = findMissingTags()
        if (missingTags.isEmpty()) {
            AppMethodBeat.o(49279)
            return
        }
        onDeleteListener.invoke(missingTags)
        AppMethodBeat.o(49279)
    }

    fun clearNewEmojis() {
        AppMethodBeat.i(49281)
        if (!newEmojis.isNullOrEmpty()) {
            newEmojis.clear()
        }
        if (!newEmojiCache.isNullOrEmpty()) {
            newEmojiCache.clear()
        }
        AppMethodBeat.o(49281)
    }

    /**
     * Walks the recent list through its iterator so entries can be dropped in place; items that
     * are not Entry are kept untouched. For recent [a, b, ""] where b has no bitmap, the result is
     * [b] and the list becomes [a]. Empty texts are dropped but not reported. Calling getBitmap
     * here may decode and cache asset bitmaps as a side effect.
     */
    fun findMissingTags(): ArrayList<String> {
        AppMethodBeat.i(49280)
        var it: MutableIterator<IEmojiType> = recentEmojis.iterator()
        var missingTags: ArrayList<String> = ArrayList()
        while (it.hasNext()) {
            var emoji: IEmojiType = it.next()
            if (emoji is Entry) {
                var text: String = emoji.text
                if (text.length == 0) {
                    it.remove()
                } else if (getBitmap(text) == null) {
                    it.remove()
                    missingTags.add(text)
                }
            }
        }
        AppMethodBeat.o(49280)
        return missingTags
    }

    /**
     * With 2 recent, 3 new and 100 default emojis the list is a title, 2 recent, a title, 3 new, a
     * spacer line and 100 defaults, which is 108 rows. The recent title appears only with recent
     * items, and the spacer only after new emojis.
     */
    fun buildEmojiList(): ArrayList<IEmojiType> {
        AppMethodBeat.i(49270)
        var result: ArrayList<IEmojiType> = ArrayList()
        if (recentEmojis.isNotEmpty()) {
            result.add(TitleType("最近使用"))
            result.addAll(recentEmojis)
        }
        result.add(TitleType("全部表情"))
        if (newEmojis.isNotEmpty()) {
            result.addAll(newEmojis)
            result.add(SpaceLineType())
        }
        result.addAll(allEmojis)
        AppMethodBeat.o(49270)
        return result
    }

    fun getBitmap(tag: String): Bitmap? {
        AppMethodBeat.i(49275)
        var newBmp: Bitmap? = newEmojiCache.get(tag)
        // A recycled new-emoji bitmap is not returned; the lookup falls through to the asset path
        // instead.
        if (newBmp != null && !newBmp.isRecycled()) {
            AppMethodBeat.o(49275)
            return newBmp
        }
        var entry: Entry? = textToEntry.get(tag)
        if (entry != null) {
            var bmp: Bitmap? = bitmapCache?.get(entry.assetPath)
            if (bmp == null) {
                bmp = AssetsUtils.decodeAssetBitmap(getContext(), entry.assetPath)
                // A failed decode caches nothing, so the next call for the same tag tries the
                // asset again.
                if (bmp != null) {
                    bitmapCache?.put(entry.assetPath, bmp)
                }
            }
            AppMethodBeat.o(49275)
            return bmp
        }
        AppMethodBeat.o(49275)
        return null
    }

    fun getDrawable(tag: String): Drawable? {
        AppMethodBeat.i(49276)
        // Each call wraps the shared cached bitmap in a fresh drawable rather than copying it.
        var bitmap: Bitmap? = getBitmap(tag)
        if (bitmap != null) {
            val resources = getContext().getResources()
            var result: Drawable? = BitmapDrawable(resources, bitmap)
            AppMethodBeat.o(49276)
            return result
        }
        AppMethodBeat.o(49276)
        return null
    }

    fun getContext(): Context {
        AppMethodBeat.i(49282)
        var service: EnvironmentService = EnvironmentService.getInstance()
        var context: Context = service.getContext()
        AppMethodBeat.o(49282)
        return context
    }

    fun trimRecent() {
        AppMethodBeat.i(49278)
        // addRecentEmoji inserts at index 0, so removing from the end drops the oldest; with
        // maxRecent 7 and 9 items, two are removed.
        while (maxRecent > 0 && recentEmojis.size > maxRecent) {
            recentEmojis.removeAt(recentEmojis.size - 1)
        }
        AppMethodBeat.o(49278)
    }

    fun cacheNewBitmap(tag: String, bitmap: Bitmap) {
        AppMethodBeat.i(49272)
        newEmojiCache.put(tag, bitmap)
        AppMethodBeat.o(49272)
    }

    fun addNewEmoji(tag: String) {
        AppMethodBeat.i(49271)
        newEmojis.add(NewEmojiType(tag))
        AppMethodBeat.o(49271)
    }

    fun loadRecentEmojis(emojiList: List<RecentEmojis>?) {
        AppMethodBeat.i(49273)
        // Cleared before the null check, so null or empty input leaves the recent list empty.
        recentEmojis.clear()
        if (emojiList.isNullOrEmpty()) {
            LogUtil.log("recent emoji list in db is null")
            AppMethodBeat.o(49273)
            return
        }
        for (it in emojiList) {
            // Rows without text are skipped, and a missing asset path becomes an empty string.
            if (!it.text.isNullOrEmpty()) {
                recentEmojis.add(Entry(it.text, it.assetPath ?: ""))
            }
        }
        AppMethodBeat.o(49273)
    }

    fun addRecentEmoji(entry: Entry) {
        AppMethodBeat.i(49274)
        // The removal relies on Entry equality, so an emoji that is already present moves to the
        // front instead of appearing twice.
        recentEmojis.remove(entry)
        recentEmojis.add(0, entry)
        trimRecent()
        AppMethodBeat.o(49274)
    }

    fun updateMaxRecent(max: Int, onDeleteListener: Function1<List<String>, Unit>) {
        AppMethodBeat.i(49277)
        // Trimming runs before the missing-tag report, so only entries that survive the new limit
        // are checked and reported.
        maxRecent = max
        trimRecent()
        reportMissingEmojis(onDeleteListener)
        AppMethodBeat.o(49277)
    }


    companion object {}
}
