/*
 * Turns a notice text into a SpannableString in which chosen substrings become clickable links.
 * highlightContent walks the notify entries and asks findLightRange for the first
 * case-insensitive, literal match of each entry's lightText. At that range it attaches a
 * ClickableSpan that navigates to the entry's jumpUrl through ARouter and draws in the accent
 * colour without underline. Both methods first offer the call to PatchDispatcher and return its
 * result when the call is supported, and every return path closes the AppMethodBeat i/o pair it
 * opened.
 */
package com.ixrovio.im.helper

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.SystemNoticeInfo
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import java.util.regex.Pattern

/**
 * 文件描述：内容高亮
 *
 */
object ContentLightUtil {

    fun highlightContent(content: String?, notifyContent: List<SystemNoticeInfo.NotifyContent>?): SpannableString? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content, notifyContent), this, false, 1477, 0)
        if (patchResult.isSupported) {
            return patchResult.result as SpannableString?
        }
        AppMethodBeat.i(45586)
        // Null or empty content yields null rather than an empty SpannableString, so callers must
        // handle null.
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(45586)
            return null
        }
        val spannableString = SpannableString(content)
        // With no entries, the text comes back as a SpannableString with no spans.
        if (notifyContent.isNullOrEmpty()) {
            AppMethodBeat.o(45586)
            return spannableString
        }

        // The loop variable shadows the content parameter, so inside the loop content is one
        // NotifyContent entry, not the text.
        for (content in notifyContent) {
            // Only the first occurrence is linked: for text "Tap here, here" and lightText "HERE"
            // the range is [4, 8]. Entries with no match get no span, and matches from different
            // entries may overlap.
            val range = findLightRange(spannableString.toString(), content.lightText)
            if (range != null) {
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(widget), this, false, 1476, 0).isSupported) return
                        AppMethodBeat.i(45536)
                        // Each span captures its own entry, so each link opens that entry's
                        // jumpUrl.
                        ARouter.getInstance().build(content.jumpUrl).navigation()
                        AppMethodBeat.o(45536)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(ds), this, false, 1476, 1).isSupported) return
                        AppMethodBeat.i(45540)
                        // super applies the default link colour and underline first, and the two
                        // lines after it override both.
                        super.updateDrawState(ds)
                        ds.color = ResourceUtil.getColor(R.color.xxqui_colorAccent)
                        ds.isUnderlineText = false
                        AppMethodBeat.o(45540)
                    }
                }
                // The end index is exclusive, as Matcher.end() returns it.
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
                spannableString.setSpan(clickableSpan, range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        AppMethodBeat.o(45586)
        return spannableString
    }

    private fun findLightRange(cst: String, findStr: String): IntArray? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(cst, findStr), this, false, 1477, 1)
        if (patchResult.isSupported) {
            return patchResult.result as IntArray?
        }
        AppMethodBeat.i(45587)
        try {
            // Pattern.quote makes findStr a literal, so characters such as '.' or '(' are not read
            // as regex syntax. CASE_INSENSITIVE lets "Here" match "here".
            val p = Pattern.compile(Pattern.quote(findStr), Pattern.CASE_INSENSITIVE)
            val m = p.matcher(cst)
            m.let { match ->
                val result: IntArray? = if (!match.find()) {
                    null
                } else {
                    val start = m.start()
                    val end = m.end()
                    intArrayOf(start, end)
                }
                AppMethodBeat.o(45587)
                return result
            }
        } catch (e: Exception) {
            AppMethodBeat.o(45587)
            return null
        }
    }
}
