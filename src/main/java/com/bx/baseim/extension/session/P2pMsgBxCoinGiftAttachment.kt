/*
 * Carries a gift message attachment and converts it to and from a fastjson object. packData writes
 * all eleven fields under the key constants in the companion, and parseData reads them back under
 * the same keys, so one call undoes the other. The class passes 1001 to BxAttachment.
 * getTextContent supplies the preview text and ignores the gift fields.
 */
package com.bx.baseim.extension.session

import com.alibaba.fastjson.JSONObject
import com.bx.baseim.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getString

/**
 * P2P消息礼物
 */
class P2pMsgBxCoinGiftAttachment : BxAttachment(1001) {
    var giftId: String? = null
    var title: String? = null
    var amount: String? = null
    var targetAmount: String? = null

    // 是否隐藏礼物数字：1 隐藏 其他不隐藏
    var hiddenAmount = 0
    var giftImg: String? = null
    var animationUrl: String? = null
    var animationApngUrl: String? = null
    var fromBgImg: String? = null
    var toBgImg: String? = null
    var mp4Url: String? = null

    /**
     * Only the exact value 1 hides the number, so 0, 2 or any other value shows it.
     */
    fun isHiddenAmount(): Boolean {

        return hiddenAmount == 1
    }

    /**
     * Gives the same text whether the message is sent or received, and falls back to "[礼物]" when
     * the string resource yields null.
     */
    override fun getTextContent(isSendMsg: Boolean): String {
        AppMethodBeat.i(30831)
        val giftMsg = getString(R.string.gift_message_text)
        val result = giftMsg ?: "[礼物]"
        AppMethodBeat.o(30831)
        return result
    }

    /**
     * Null fields are still put into the object, with their keys kept.
     */
    override fun packData(): JSONObject {
        AppMethodBeat.i(30827)
        val data = JSONObject()
        data[P2P_GIFT_ID] = giftId
        data[P2P_GIFT_TITLE] = title
        data[P2P_GIFT_AMOUNT] = amount
        data[P2P_GIFT_TARGET_AMOUNT] = targetAmount
        data[P2P_GIFT_HIDDEN_AMOUNT] = hiddenAmount
        data[P2P_GIFT_IMG] = giftImg
        data[P2P_GIFT_ANIMATION_URL] = animationUrl
        data[P2P_GIFT_ANIMATION_APNG_URL] = animationApngUrl
        data[P2P_GIFT_FROM_BGIMG] = fromBgImg
        data[P2P_GIFT_TO_BGIMG] = toBgImg
        data[P2P_GIFT_MP4_URL] = mp4Url
        AppMethodBeat.o(30827)
        return data
    }

    /**
     * A null argument leaves every field unchanged. A missing key sets a String field to null.
     */
    override fun parseData(data: JSONObject?) {
        AppMethodBeat.i(30824)
        if (data != null) {
            giftId = data.getString(P2P_GIFT_ID)
            title = data.getString(P2P_GIFT_TITLE)
            amount = data.getString(P2P_GIFT_AMOUNT)
            targetAmount = data.getString(P2P_GIFT_TARGET_AMOUNT)
            // getIntValue returns 0 for a missing or null key, so a payload without hiddenAmount
            // parses as not hidden.
            hiddenAmount = data.getIntValue(P2P_GIFT_HIDDEN_AMOUNT)
            giftImg = data.getString(P2P_GIFT_IMG)
            animationUrl = data.getString(P2P_GIFT_ANIMATION_URL)
            animationApngUrl = data.getString(P2P_GIFT_ANIMATION_APNG_URL)
            fromBgImg = data.getString(P2P_GIFT_FROM_BGIMG)
            toBgImg = data.getString(P2P_GIFT_TO_BGIMG)
            mp4Url = data.getString(P2P_GIFT_MP4_URL)
        }
        AppMethodBeat.o(30824)
    }

    /**
     * Each key string equals the name of the property it stores. If a key is renamed, the change
     * breaks payloads that were already packed.
     */
    companion object {
        const val P2P_GIFT_ID = "giftId"
        const val P2P_GIFT_TITLE = "title"
        const val P2P_GIFT_AMOUNT = "amount"
        const val P2P_GIFT_TARGET_AMOUNT = "targetAmount"
        const val P2P_GIFT_HIDDEN_AMOUNT = "hiddenAmount"
        const val P2P_GIFT_IMG = "giftImg"
        const val P2P_GIFT_ANIMATION_URL = "animationUrl"
        const val P2P_GIFT_ANIMATION_APNG_URL = "animationApngUrl"
        const val P2P_GIFT_FROM_BGIMG = "fromBgImg"
        const val P2P_GIFT_TO_BGIMG = "toBgImg"
        const val P2P_GIFT_MP4_URL = "mp4Url"

        init {
            AppMethodBeat.i(30838)
            AppMethodBeat.o(30838)
        }
    }


}
