/*
 * Builds styled text for recharge reminders. handleContent copies the content into a
 * SpannableStringBuilder and colors the phrase 温馨提示 if it is present. For each reminder, it makes
 * the first case-insensitive regex match of the reminder's highLight clickable, and a click opens
 * the reminder's url through the web page route. findMatchRange does all the matching and returns
 * the first [start, end) pair, or null. Spans are added to one builder in place, so the returned
 * CharSequence carries all of them.
 */
package com.ixrovio.wallet.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.data.response.ProductListResponse
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.regex.Pattern

/**
 * 描述:充值文字高亮点击
 */
object RechargeLightUtil {

    /**
     * Returns null for null or empty content; with a null or empty list, the text comes back with
     * no spans.
     */
    fun handleContent(content: String?, highList: List<ProductListResponse.ReminderObject>?): CharSequence? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(content, highList), this, false, 2423, 0)
        if (result.isSupported) {
            return result.result as CharSequence?
        }
        AppMethodBeat.i(43181)
        if (TextUtils.isEmpty(content)) {
            AppMethodBeat.o(43181)
            return null
        }

        val builder = SpannableStringBuilder(content)
         if(highList != null && highList.isNotEmpty()) {
             for (reminder in highList) {
                 // highlightWarningTip colors "温馨提示" when it is present; the reminder is linked
                 // either way. When the phrase is present, it is recolored again on every pass.
                 highlightWarningTip(builder)

                 val content1 = builder.toString()
                 // highLight is used as a regex, so characters such as . or ( keep their regex
                 // meaning; only its first match is linked, and a pattern that fails to compile
                 // links nothing.
                 val range = findMatchRange(content1, reminder.highLight)

                 if (range != null) {
                     val start = range[0]
                     val end = range[1]

                     // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
                     // link; clicks reach onClick only when the hosting TextView uses a movement
                     // method such as LinkMovementMethod.
                     builder.setSpan(object : ClickableSpan() {
                         override fun onClick(widget: View) {
                             if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 2422, 0).isSupported) {
                                 return
                             }
                             AppMethodBeat.i(43174)
                             val url = reminder.url
                             // A null or empty url leaves the link inert, though it keeps its
                             // styling.
                             if (!TextUtils.isEmpty(url)) {
                                 //跳转到富媒体
                                 ARouter.getInstance().build("/webpage/entry").withString("url", url).navigation()
                             }
                             AppMethodBeat.o(43174)
                         }

                         override fun updateDrawState(ds: TextPaint) {
                             if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 2422, 1).isSupported) {
                                 return
                             }
                             AppMethodBeat.i(43176)
                             // Replaces the default link look with the accent color and no
                             // underline.
                             ds.color = ResourceUtil.getColor(R.color.xxqui_colorAccent)
                             ds.isUnderlineText = false
                             AppMethodBeat.o(43176)
                         }
                     }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                 }
             }
             AppMethodBeat.o(43181)
             return builder
         }
        AppMethodBeat.o(43181)
        return builder
    }


     /**
      * Returns false when the phrase was found and colored, and true when it was not;
      * handleContent ignores the value.
      */
     private fun highlightWarningTip(builder: SpannableStringBuilder):Boolean{
         val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(builder), this, false, 2423, 1)
         if (result.isSupported) {
             return result.result as Boolean
         }
         AppMethodBeat.i(43182)
         val content = builder.toString()
         val warningRange = findMatchRange(content,"温馨提示")
         warningRange?.run {
             val start = this[0]
             val end = this[1]
             // Only the first occurrence of the phrase is colored.
             builder.setSpan(ForegroundColorSpan(Color.parseColor("#111111")),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
             AppMethodBeat.o(43182)
            return false
         }
         AppMethodBeat.o(43182)
         return true
     }


     private fun findMatchRange(source: String, regex: String): IntArray? {
         val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(source, regex), this, false, 2423, 2)
         if (result.isSupported) {
             return result.result as IntArray?
         }
         var range: IntArray?
         AppMethodBeat.i(43184)
         try {
             // The pattern is compiled again on every call; with CASE_INSENSITIVE, "top up"
             // matches "Top up now" at [0, 6], with the end exclusive.
             val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
             range = IntArray(2)

             val matcher = pattern.matcher(source)
             if (!matcher.find()) {
                 range = null
             } else {
                 val start = matcher.start()
                 val end = matcher.end()
                 range[0] = start
                 range[1] = end
             }
             AppMethodBeat.o(43184)
             return range
         } catch (e: Exception) {
             AppMethodBeat.o(43184)
             return null
         }

     }
}
