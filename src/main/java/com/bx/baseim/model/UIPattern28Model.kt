/*
 * Reads gift-message fields from the JSON payload held in data: an analytics extension, a page id,
 * exposure and click event ids, and an expiry time. Each getter brackets its read with
 * AppMethodBeat.i and AppMethodBeat.o using the same number, and returns null when data or the key
 * is missing. getTextContent falls back to a gift label when the inherited text is empty.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.baseim.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResString
import com.velvatra.util.log.LogUtil

//礼物模板
class UIPattern28Model : TypeDataPatternModel<JSONObject, Pattern28Model>() {

    /**
     * Keys looked up in the data JSON object.
     */
    private val KEY_EVENT_EXT = "eventExt"
    private val KEY_PAGE_ID = "pageId"
    private val KEY_EXPOSURE_EVENT_ID = "exposureEventId"
    private val KEY_CLICK_EVENT_ID = "clickEventId"
    private val KEY_EXPIRE_TIME = "expireTime"


    val analyticParam: String?
        get() {
            AppMethodBeat.i(31456)
            val eventExt = data?.getString(KEY_EVENT_EXT)
            AppMethodBeat.o(31456)
            return eventExt
        }

    val pageId: String?
        get() {
            AppMethodBeat.i(31457)
            val string = data?.getString(KEY_PAGE_ID)
            AppMethodBeat.o(31457)
            return string
        }


    /**
     * A null or empty inherited text is replaced by the im_gift resource string, or by the literal
     * when that lookup yields null.
     */
    override fun getTextContent(isSendMsg: Boolean): String {
        AppMethodBeat.i(31461);
        val textContent = super.getTextContent(isSendMsg)
        if (textContent.isNullOrEmpty()) {
            val gift = getResString(R.string.im_gift)
            val finalText = gift ?: "[礼物]"
            AppMethodBeat.o(31461);
            return finalText
        }
        AppMethodBeat.o(31461);
        return textContent
    }

    val exposureEventId: String?
        get() {
            AppMethodBeat.i(31459)
            val string = data?.getString(KEY_EXPOSURE_EVENT_ID)
            AppMethodBeat.o(31459)
            return string
        }

    val clickEventId: String?
        get() {
            AppMethodBeat.i(31460)
            val string = data?.getString(KEY_CLICK_EVENT_ID)
            AppMethodBeat.o(31460)
            return string
        }

    /**
     * Excluded from fastjson serialization. The value is stored as a string, so "1700000000"
     * becomes 1700000000L, while a missing key or a non-numeric value such as "abc" yields 0.
     */
    @get:JSONField(serialize = false)
    val expireTimeStamp: Long
        get() {
            AppMethodBeat.i(31454)
            val times = data?.getString(KEY_EXPIRE_TIME)
            if (times != null) {
                try {
                    val timeStamp = times.toLong()
                    AppMethodBeat.o(31454)
                    return timeStamp
                } catch (e: Exception) {
                    // The parse failure is logged at debug level and falls through to return 0.
                    LogUtil.d("getExpireTimeStamp message:" + e + ".message")
                }
            }
            AppMethodBeat.o(31454)
            return 0
        }

}
