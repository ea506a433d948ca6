/*
 * Loads emoji metadata from a JSON asset into a shared in-memory catalog and turns emoji strings
 * into bitmap drawables and image spans. preloadDefaultEmoji fills both collections once.
 * getDrawable and getEmojiText find entries only after that load has run. Bitmaps are decoded from
 * assets the first time an emoji is drawn and then kept on its info object. clearCache empties
 * both collections, and with them those bitmaps.
 */
package com.velvatra.webcs.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import com.velvatra.webcs.common.ResultCallback
import com.velvatra.webcs.widget.AlignMiddleImageSpan

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

internal object EmojiManager {

    /**
     * Keyed by each entry's desc, so a string passed to getDrawable must equal a desc exactly; a
     * repeated desc keeps only the last entry.
     */
    val infoCache = HashMap<CharSequence, EmojiInfo>()
    /**
     * Holds entries in JSON order; preloading runs only while this list is empty.
     */
    val allEmojis = mutableListOf<EmojiInfo>()

    fun clearCache() {
        infoCache.clear()
        allEmojis.clear()
    }

    fun getDrawable(context: Context, emojiStr: String, emojiSize: Int): Drawable? {
        // Returns null for an unknown string, including every string before preloading.
        infoCache[emojiStr]?.also {
            // Decoded once per entry, then reused for later drawables of the same emoji.
            if (it.bitmap == null) {
                it.bitmap = loadBitmap("emoji/emoji/" + it.file)
            }
            val drawable = BitmapDrawable(context.resources, it.bitmap)
            drawable.setBounds(0, 0, emojiSize, emojiSize)
            return drawable
        }
        return null
    }

    fun getEmojiText(
        context: Context,
        emojiStr: String,
        emojiSize: Int
    ): CharSequence {
        // The text keeps the original characters; when a drawable exists, one span covers all of
        // them, otherwise plain text comes back.
        return SpannableString(emojiStr).also { ss ->
            getDrawable(context, emojiStr, emojiSize)?.also {
                ss.setSpan(
                    AlignMiddleImageSpan(it, -100),
                    0,
                    emojiStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }


    /**
     * 从assets中读取Bitmap对象,用于emoji解析
     */
    fun loadBitmap(path: String): Bitmap? {
        var inputStream: InputStream? = null
        try {
            val env = EnvironmentService.getInstance()
            val ctx = env.context
            val resources = ctx.resources
            val opts = BitmapFactory.Options()
            // BitmapFactory scales from this source density to the screen's, e.g. a 48 px asset on
            // a 480 dpi screen decodes to 96 px.
            opts.inDensity = 240
            opts.inScreenDensity = resources.displayMetrics.densityDpi
            opts.inTargetDensity = resources.displayMetrics.densityDpi
            inputStream = ctx.assets.open(path)
            return BitmapFactory.decodeStream(inputStream, Rect(), opts)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            val fis = inputStream
            try {
                if (fis != null) {
                    fis.close()
                    inputStream = null
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only when opening or decoding throws; the caller then gets a blank 20x20 bitmap.
        return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
    }


    fun getEmojiIcons(resultCallback: ResultCallback<Boolean>? = null): List<EmojiIcon> {
        // Lets callers ask for icons without preloading first; the callback fires only if this
        // call did the loading.
        preloadDefaultEmoji(resultCallback)
        val icons: MutableList<EmojiIcon> = ArrayList(allEmojis.size)
        for (info in allEmojis) {
            icons.add(EmojiIcon(info.id, info.desc))
        }
        return icons.toList()
    }

    fun preloadDefaultEmoji(resultCallback: ResultCallback<Boolean>?) {
        if (allEmojis.isEmpty()) {
            var input: InputStreamReader? = null
            try {
                val env = EnvironmentService.getInstance()
                val ctx = env.context
                input = InputStreamReader(ctx.assets.open("emoji/emoji.json"))
                val listType = object : TypeToken<List<EmojiInfo>>() {}.type
                val emojis = Gson().fromJson<List<EmojiInfo>>(input, listType)
                for (emoji in emojis){
                    infoCache.put(emoji.desc, emoji)
                }
                allEmojis.addAll(emojis)
                // Called only after both collections are filled; a parse or read failure is logged
                // and the callback is skipped.
                resultCallback?.onSuccess(true)
            } catch (e: Exception) {
                LogUtil.d("preloadDefault Emoji Error")
            } finally {
                try {
                    input?.close()
                } catch (e: Exception) {
                }
            }
        }
    }

}
