/*
 * Turns a message made only of back-to-back "[/name]" tokens into a SpannableStringBuilder that
 * draws each token as its bitmap. buildSpannable returns null when any other text is present or
 * any bitmap is missing. It first checks the whole text against EMOJI_PATTERN, then fetches each
 * bitmap from IMEmojiManager and sizes it with createDrawable.
 */
package com.bx.im.emoji

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

import com.bx.im.resource.manager.IMEmojiManager
import com.velvatra.lux.utils.LuxScreenUtil

import java.util.LinkedList
import java.util.regex.Pattern

object EmojiSpanHelper {

    /**
     * 普通文本跟纯表情消息的表情大小
     */
    val ICON_SIZE = LuxScreenUtil.dp2px(50F)

    /**
     * 普通文本跟表情中间的空隙
     */
    val SPACING = LuxScreenUtil.dp2px(5F)

    /**
     * Group 1 is the shortest run of non-whitespace between "[/" and the next "]".
     */
    private val EMOJI_PATTERN = Pattern.compile("\\[/([\\S]+?)]")


    fun createDrawable(bitmap: Bitmap): Drawable {
        val drawable = BitmapDrawable(bitmap)
        drawable.setBounds(0, 0, ICON_SIZE, ICON_SIZE)
        return drawable
    }

    /**
     * 构造SpannableStringBuilder
     *
     * @return SpannableStringBuilder, 不能构造的返回null
     */
    fun buildSpannable(text: String?): SpannableStringBuilder? {
        if (text == null || text.isEmpty()) return null
        if (!text.startsWith("[/")) return null
        val matcher = EMOJI_PATTERN.matcher(text)
        val builder = SpannableStringBuilder()
        var lastEnd = 0
        val urlList = LinkedList<String>()
        while (matcher.find()) {
            // Each match must start where the previous one ended. For "[/a]x[/b]" the second match
            // starts at 5 while lastEnd is 4, so the result is null.
            if (matcher.start() != lastEnd) {
                //前面有非表情组成
                return null
            }
            lastEnd = matcher.end()
            val groupText = matcher.group(1)
            if (groupText.isNullOrEmpty()) return null
            urlList.add(groupText)
        }
        // This also rejects trailing text and text with no token at all. For example, "[/a] " ends
        // its last match at 4 while its length is 5.
        if (lastEnd != text.length) {
            //后面有非表情组成的
            return null
        }
        for (url in urlList) {
            //表情文字(带上[/])
            val emojiText = "[/$url]"
            // One missing bitmap discards the whole result, so text and images are never mixed.
            val bitmap = IMEmojiManager.getBitmap(emojiText)
                ?: return null
            val subBuilder = SpannableString(emojiText)
            // The span covers the full "[/name]" text, so the underlying string keeps the token
            // while it is drawn as an image.
            subBuilder.setSpan(
                //在spanString中插入emoji（实现的方式塞入drawable）
                PureEmojiSpan(createDrawable(bitmap)),
                0, subBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.append(subBuilder)
        }
        return builder
    }


}
