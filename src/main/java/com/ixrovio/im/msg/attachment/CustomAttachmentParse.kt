/*
 * Turns the raw JSON content of a custom message into an attachment. parse reads the top-level
 * type, data and optional pattern. With a pattern, it first tries attachmentByPatternId and falls
 * back to oldCustomAttachment. oldCustomAttachment picks a CustomAttachment subclass by type and
 * fills it from data.
 */
package com.ixrovio.im.msg.attachment

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.velvatra.hermes.sdk.parser.IParseMsg
import com.velvatra.hermes.sdk.parser.MsgAttachmentParser
import com.velvatra.imservice.attchment.CustomAttachment
import com.velvatra.imservice.attchment.MsgAttachment

class CustomAttachmentParse : MsgAttachmentParser {

    /**
     * Key names inside the pattern object: the pattern id and its nested data.
     */
    private val keyPattern = "pattern"
    private val keyPatternId = "patternId"
    private val keyPatternData = "patternData"

    private fun oldCustomAttachment(
        type: Int, data: JSONObject?, pattern: JSONObject? =
            null
    ): CustomAttachment? {
        val messageAttachment: CustomAttachment? =
            attachmentByType(type)
        // A missing or empty content in data is filled from the pattern's msg, changing the data
        // object in place. For example, {"x":1} with pattern {"msg":"hi"} is parsed as
        // {"x":1,"content":"hi"}, and without a pattern content is set to null.
        var string: String = data?.getString("content") ?: ""

        if (TextUtils.isEmpty(string) && data != null) {
            data.put("content", pattern?.getString("msg"))
        }

        // For an unmapped type there is no attachment, so fromJson is skipped and null is
        // returned.
        messageAttachment?.fromJson(data)

        return messageAttachment
    }

    private fun attachmentByType(type: Int): CustomAttachment? {
        var attachment: CustomAttachment? = null

        // Any type not listed leaves the result null.
        when (type) {
            202 -> {
                attachment = SystemNotificationAttachment()
            }
            204 -> {
                attachment = GiftAttachment()
            }
            208 -> {
                attachment = LikeNotificationAttachment()
            }
            209 -> {
                attachment = FanNotificationAttachment()
            }
            211 -> {
                attachment = FollowMovementNotificationAttachment()
            }
            212 -> {
                attachment = LiveNotificationAttachment()
            }
            301 -> {
                attachment = OfficialNoticeAttachment()
            }
            302 -> {
                attachment = AnchorMessageAttachment()
            }
            303 -> {
                attachment = ActivityNotificationAttachment()
            }
            304 -> {
                // 公会消息
                attachment = UnionMsgAttachment()
            }
            714 -> {
                attachment = WarnMoneyAttachment()
            }
            117 -> {
                // 警告消息
                attachment = WarnAttachment()
            }
        }

        return attachment
    }

    private fun attachmentByPatternId(jsonData: JSONObject, content: String?): MsgAttachment? {
        var attachment: MsgAttachment? = null
        // fastjson's getIntValue gives 0 when the key is missing, so a pattern without an id
        // matches only a container entry whose id is 0.
        val patternId = jsonData.getIntValue(keyPatternId)

        when {
            // Pattern-based attachments get the whole raw content, which their toJson returns
            // unchanged.
            patternId == MsgPatternIdContainer.INVITE.patternId -> {
                //示爱
                attachment =
                    CouplePatternAttachment(content).parseData(jsonData.getJSONObject(keyPatternData))
            }
            patternId == MsgPatternIdContainer.EMOTICON.patternId -> {
                //表情包
                val string = jsonData.getString("msg")
                attachment = EmoticonPatternAttachment(content).parseData(jsonData.getJSONObject(keyPatternData),string)
            }
            // Every one of these ids produces the same CustomerServiceAttachment, built only from
            // the pattern's msg string.
            patternId == MsgPatternIdContainer.TEXT.patternId || patternId == MsgPatternIdContainer.PICTURE.patternId || patternId == MsgPatternIdContainer.AUDIO.patternId ||
                    patternId == MsgPatternIdContainer.VIDEO.patternId || patternId == MsgPatternIdContainer.POSITION.patternId || patternId == MsgPatternIdContainer.FILE.patternId ||
                    patternId == MsgPatternIdContainer.CUSTOM_LIST.patternId || patternId == MsgPatternIdContainer.CUSTOM_IMG_TXT.patternId || patternId == MsgPatternIdContainer.CUSTOM_EVALUATE.patternId -> {
                //客服多业务消息
                val string = jsonData.getString("msg")
                attachment = CustomerServiceAttachment(string)
            }
        }

        return attachment
    }


    override fun parse(
        content: String?,
        parseMsg: IParseMsg
    ): MsgAttachment? {

        var messageAttachment: MsgAttachment? =
            null

        try {
            val jsonObject = JSONObject.parseObject(content)
            // A missing type reads as 0, which no branch of attachmentByType maps.
            val type = jsonObject.getIntValue("type")
            val jsonData = jsonObject.getJSONObject("data")


            if (jsonObject.containsKey(keyPattern)) {

                var jsonPattern: JSONObject =
                    jsonObject.getJSONObject(keyPattern)

                //不同的业务消息，传型
                messageAttachment = attachmentByPatternId(jsonPattern, content)
                // An unrecognised pattern id falls back to the type lookup, passing the pattern so
                // its msg can supply missing content.
                if (messageAttachment == null) {
                    //类型
                    messageAttachment = oldCustomAttachment(type, jsonData, jsonPattern)
                }
            } else {
                messageAttachment = oldCustomAttachment(type, jsonData)
            }
        } catch (e: Throwable) {
        }

        // Any Throwable raised while parsing, including malformed content, is swallowed, so
        // callers must handle a null attachment.
        return messageAttachment
    }

}
