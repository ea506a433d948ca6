/*
 * Builds colored text spans for cue descriptions. colorizeAt colors the whole string and, while
 * '@' is not yet known to be centered, wraps each '@' in a DescentCenterSpan; colorizePlain only
 * colors. colorizeText sends the four TeamAtMessage descriptions to colorizeAt and any other text
 * to colorizePlain, while colorizeByType first turns a type code into one of those descriptions.
 * Every entry point returns null for null input.
 */
package com.bx.im.group.cue

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.bx.baseim.recent.TeamAtMessage
import com.bx.soraka.trace.core.AppMethodBeat
import kotlin.jvm.JvmStatic

object CuePrefix {
    /**
     * 包括@全员等等。
     */
    @JvmStatic
    fun colorizeAt(str: String?, color:Int): SpannableStringBuilder? {
        AppMethodBeat.i(47846)
        if(str.isNullOrEmpty()){
            AppMethodBeat.o(47846)
            return null
        }
        val result = SpannableStringBuilder()
        if (DescentCenterSpan.isCentered()) {
            result.append(str)
        } else {
            str.toCharArray().forEach {
                if (it == '@') {
                    result.append(DescentCenterSpan.createSpan(it.toString(),color))
                } else {
                    result.append(it)
                }
            }
        }
        // The '@' spans take the color too, since each one draws its glyph itself using the color
        // passed to createSpan.
        result.setSpan(ForegroundColorSpan(color), 0, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(47846)
        return result
    }

    fun colorizeText(str: String?, color:Int): SpannableStringBuilder? {
        AppMethodBeat.i(47850)
        if(str==null){
            AppMethodBeat.o(47850)
            return null
        }
        // Matching uses string equality with the four descriptions, and all four take the same
        // colorizeAt path; any other text is colored without '@' handling.
        val result = if (str == TeamAtMessage.AT_ME.desc) {
            colorizeAt(str, color)
        } else if (str == TeamAtMessage.AT_ALL.desc) {
            colorizeAt(str, color)
        } else if (str == TeamAtMessage.NOTICE.desc) {
            colorizeAt(str, color)
        } else if (str == TeamAtMessage.RED_PACKET.desc) {
            colorizeAt(str, color)
        } else {
            colorizePlain(str, color)
        }
        AppMethodBeat.o(47850)
        return result
    }

    fun colorizeByType(type: Int?, color: Int): SpannableStringBuilder? {
        AppMethodBeat.i(47848)
        // A null or unknown type returns null before any span is built.
        val desc = when (type) {
            TeamAtMessage.AT_ME.type -> {
                TeamAtMessage.AT_ME.desc
            }
            TeamAtMessage.AT_ALL.type -> {
                TeamAtMessage.AT_ALL.desc
            }
            TeamAtMessage.NOTICE.type -> {
                TeamAtMessage.NOTICE.desc
            }
            TeamAtMessage.RED_PACKET.type -> {
                TeamAtMessage.RED_PACKET.desc
            }
            else -> {
                AppMethodBeat.o(47848)
                return null
            }
        }
        val result = colorizeAt(desc,color)
        AppMethodBeat.o(47848)
        return result
    }

    fun colorizePlain(str: String?, color:Int): SpannableStringBuilder? {
        AppMethodBeat.i(47852)
        if(str.isNullOrEmpty()){
            AppMethodBeat.o(47852)
            return null
        }
        val result = SpannableStringBuilder(str)
        // str.length equals the builder's length here because nothing else was appended.
        result.setSpan(ForegroundColorSpan(color), 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        AppMethodBeat.o(47852)
        return result
    }

}
