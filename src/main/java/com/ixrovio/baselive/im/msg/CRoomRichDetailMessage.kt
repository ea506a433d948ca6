/*
 * Parses a rich-text chat message whose HTML body may carry a user-name placeholder, and decides
 * for each viewer whether it is filtered. parseData fills the message, link, button text, uid list
 * and named user. build then swaps the placeholder for that name, parses the HTML and makes the
 * name clickable. needFilter checks the current user against UidList, an ArrayList of uids whose
 * overrides only add the dispatcher check and trace marks around the ArrayList behaviour.
 */
package com.ixrovio.baselive.im.msg

import android.text.SpannableStringBuilder
import android.text.Spanned

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.richtext.CustomTagHandler
import com.velvatra.richtext.HtmlParser

import java.io.Serializable

class CRoomRichDetailMessage(type: Int) : AbsCRoomMessage(type) {
    var message: String? = ""
    var schemeUrl: String? = ""
    var buttonText: String? = ""
    var uidList: UidList? = null

    override fun getItemType(): Int = 4

    override fun needFilter(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8226, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(12198)
        // booleanOrFalse turns a null list into false, so with no uidList type 11538 returns true
        // and 11539 returns false; any other type always returns true.
        val free = uidList?.contains(LiveUserManager.getInstance().uid3).booleanOrFalse()
        // 11538 is shown only to users in uidList, 11539 only to users outside it
        val result = when (type) {
            11538 -> !free
            11539 -> free
            else -> true
        }
        AppMethodBeat.o(12198)
        return result
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8226, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(12200)
        // When the placeholder cannot be filled, message is not rewritten and content is left as
        // it was.
        if (checkReplacePlaceHolder()) {
            // Every occurrence is replaced, case-sensitively, before HTML parsing, so the name
            // ends up as plain text inside the spans.
            message = message?.replace(USER_NAME_PLACEHOLDER, username.orEmpty(), false)
            val richText = HtmlParser.fromHtml(message, null, CustomTagHandler())
            // Other Spanned results from the parser are not stored, so content keeps its earlier
            // value.
            if (richText is SpannableStringBuilder) {
                // Only the first match of the name gets the click span. For "Hi Ann!" and name
                // "Ann", index is 3 and endIndex is 6. If the name is not found, index is -1 and
                // the text is kept without a span.
                val index = richText.indexOf(username.orEmpty())
                val endIndex = index + username.orEmpty().length
                val span = generateNameClickableSpan(uid)
                if (index >= 0) {
                    richText.setSpan(span, index, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                content = richText
            }
        }
        AppMethodBeat.o(12200)
        return this
    }

    private fun checkReplacePlaceHolder(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8226, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(12203)
        // All three must hold: a placeholder to replace, a name to put in it and a uid for the
        // click span.
        val result = (message?.contains(USER_NAME_PLACEHOLDER).booleanOrFalse() &&
            !username.isNullOrEmpty() && !uid.isNullOrEmpty())
        AppMethodBeat.o(12203)
        return result
    }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8226, 3).isSupported) {
            return
        }
        AppMethodBeat.i(12207)
        super.parseData(data)
        // A failure stops the remaining assignments without propagating. Fields set before it keep
        // their new values, and later ones keep what super.parseData left; for example, a bad
        // uidList leaves uid and username untouched.
        kotlin.runCatching {
            message = data.getString("message")
            schemeUrl = data.getString("schemeUrl")
            buttonText = data.getString("buttonText")
            data.getString("uidList")?.let { uidList = parse(it, UidList::class.java) }
            uid = data.getString("uid")
            username = data.getString("userName")
        }
        AppMethodBeat.o(12207)
    }

    /**
     * Implements Serializable alongside ArrayList. Each override below returns the plain ArrayList
     * result unless the dispatcher supplies one.
     */
    class UidList : ArrayList<String>(), Serializable {
        override val size: Int
            get() {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8225, 10)
                if (patchResult.isSupported) {
                    return patchResult.result as Int
                }
                AppMethodBeat.i(12165)
                val size = super.size
                AppMethodBeat.o(12165)
                return size
            }

        override fun contains(element: String): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(element), this, false, 8225, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(12146)
            val contains = super.contains(element)
            AppMethodBeat.o(12146)
            return contains
        }

        override fun indexOf(element: String): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(element), this, false, 8225, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(12151)
            val index = super.indexOf(element)
            AppMethodBeat.o(12151)
            return index
        }

        override fun lastIndexOf(element: String): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(element), this, false, 8225, 4)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(12156)
            val index = super.lastIndexOf(element)
            AppMethodBeat.o(12156)
            return index
        }

        override fun removeAt(index: Int): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(index), this, false, 8225, 6)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(12158)
            val removed = super.removeAt(index)
            AppMethodBeat.o(12158)
            return removed
        }

        override fun remove(element: String): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(element), this, false, 8225, 8)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(12162)
            val removed = super.remove(element)
            AppMethodBeat.o(12162)
            return removed
        }
    }

    companion object {
        /**
         * Six hash signs mark where build inserts the user name.
         */
        private const val USER_NAME_PLACEHOLDER = "######"
    }
}
