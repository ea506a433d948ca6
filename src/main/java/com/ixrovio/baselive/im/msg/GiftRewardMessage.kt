/*
 * Models a gift reward room message of type 11200. parseData fills the sender, receiver, gift,
 * combo and effect fields from the server's data, and build turns them into chat text and a danmu
 * string. hasCombo and convertMessage let a message already shown take on a later hit of the same
 * combo. Custom effects and graffiti data arrive as nested JSON objects, which are decoded with
 * JsonUtil into the types declared at the bottom.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.util.base.JsonUtil
import kotlinx.android.parcel.Parcelize

/**
 * 礼物打赏（类型 11200）：送礼人、收礼人、礼物与连击数，以及礼物特效
 */
class GiftRewardMessage : AbsCRoomSpecialMessage(11200) {
    var giftId: Int = 0
    var giftName: String? = ""
    var img: String? = ""
    var count: Int = 1
    /**
     * The combo's running hit number; convertMessage overwrites it with a later hit's value.
     */
    var hitCount: Int = 1
    var recUsername: String? = ""
    var barPercent: Int = 0
    var sweepFlag: Boolean = false
    var rangeLevel: Int = 0
    var durationMax: Long = 0L
    var durationMin: Long = 0L
    var animationImageUrl: String = ""
    var trickType: Int? = 0
    var customGiftEffect: CustomGiftEffect? = null
    var diamond: Int = 0
    var liveRoomId: String? = null
    var weekTotalCount: Long = 0L
    var sticker: Boolean = false
    var stickerEffect: String? = null
    var stickerEffectV2: String? = null
    var stickerEffectDuration: String? = null
    var stickerEffectinterval: String? = null
    var graffitiGift: Int = 0
    var graffitiImages: HashMap<String, String>? = null
    var graffitiRoute: GraffitiGiftData? = null
    var trickLevel: Int = 1
    /**
     * Device time in milliseconds when parseData ran, not a server time.
     */
    var localTime: Long = 0L

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // These sender and receiver members are not declared here but inherited; parseData sets
        // them from the same data object.
        username = data.getString("username")
        userId = data.getString("userId")
        avatar = data.getString("avatar")
        nameColor = data.getString("nameColor")
        recUid = data.getString("recUid")
        recUsername = data.getString("recUsername")
        giftId = data.getIntValue("giftId")
        giftName = data.getString("giftName")
        img = data.getString("img")
        // getIntValue gives 0 for a missing key, so count and hitCount become 0 instead of keeping
        // their default of 1 when the server leaves them out.
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        barPercent = data.getIntValue("barPercent")
        sweepFlag = data.getBooleanValue("sweepFlag")
        rangeLevel = data.getIntValue("rangeLevel")
        durationMax = data.getLongValue("durationMax")
        durationMin = data.getLongValue("durationMin")
        // The animation URL is read from the "apng" key and becomes an empty string when absent.
        animationImageUrl = data.getString("apng") ?: ""
        trickType = data.getIntValue("trickType")
        diamond = data.getIntValue("diamond")
        liveRoomId = data.getString("liveRoomId")
        weekTotalCount = data.getLongValue("weekTotalCount")
        sticker = data.getBooleanValue("sticker")
        stickerEffect = data.getString("stickerEffect")
        stickerEffectV2 = data.getString("stickerEffectV2")
        stickerEffectDuration = data.getString("stickerEffectDuration")
        stickerEffectinterval = data.getString("stickerEffectinterval")
        graffitiGift = data.getIntValue("graffitiGift")
        data.getJSONObject("customGiftEffect")?.let {
            // The nested object goes back to JSON text and is decoded by JsonUtil with a TypeToken
            // for CustomGiftEffect.
            customGiftEffect = JsonUtil.fromJson(it.toString(), object : TypeToken<CustomGiftEffect>() {}.type)
        }
        trickLevel = data.getIntValue("trickLevel")
        // Stamped on every parse, so a re-parsed message gets a new time.
        localTime = System.currentTimeMillis()
        data.getJSONObject("graffitiRoute")?.let { graffitiRoute = JsonUtil.fromJson(it.toString(), GraffitiGiftData::class.java) }
        // Each image value is turned into text; for example, a number 3 becomes "3". Keys are
        // copied as they are.
        data.getJSONObject("graffitiImages")?.let { graffitiImages = HashMap(it.mapValues { e -> e.value.toString() }) }
        // The parent's parseLabelList reads the labels from the same data.
        parseLabelList(data)
    }

    fun isSticker() = sticker

    /** Whether [other] is a later hit of this combo: the same sender, gift, number and receiver. */
    fun hasCombo(other: GiftRewardMessage): Boolean =
        uid == other.uid && giftId == other.giftId && count == other.count && recUid == other.recUid

    /** Takes on a later hit of the same combo: its hit count and its level bar. */
    fun convertMessage(other: GiftRewardMessage) {
        // Only the combo progress is copied, while the gift, count, sender and receiver stay those
        // of the first hit.
        hitCount = other.hitCount
        barPercent = other.barPercent
        rangeLevel = other.rangeLevel
        sweepFlag = other.sweepFlag
    }

    /**
     * 富文本时名字在 userPack、打赏文案在 content；普通格式两者都拼进 content
     */
    override fun build(richFormat: Boolean): CRoomMessage {
        // The parent's build runs first, and this method then sets content and danmuText itself,
        // replacing any value left there.
        super.build(richFormat)
        // With recUsername "A", giftName "Rose" and count 3, the text reads "送给 A Rose x3"; a null
        // name becomes an empty string.
        val reward = "送给 ${recUsername.orEmpty()} ${giftName.orEmpty()} x$count"
        if (richFormat) {
            val nameBuilder = SpanUtils()
            buildName(nameBuilder, username)
            userPack = nameBuilder.create()
            content = SpanUtils().append(reward).setForegroundColor(LiveColorHelper.systemMsgColor).create()
        } else {
            val builder = SpanUtils()
            // The full-width colon follows the name, so a plain chat row reads "name：送给 …".
            buildName(builder, "$username：")
            builder.append(reward).setForegroundColor(LiveColorHelper.systemMsgColor)
            content = builder.create()
        }
        // The danmu holds only the reward text, without the sender's name.
        danmuText = reward
        // Returns itself, so IMSdk's dispatch hands this same object to the consumers.
        return this
    }

    /**
     * 定制礼物特效
     */
    @Parcelize
    data class CustomGiftEffect(
        val effectResource: String? = null,
        val md5: String? = null,
        val extraInfo: Map<String, String>? = null
    ) : Parcelable

    /** One gift placed on a graffiti, at x and y in dp of the sender's screen. */
    data class GraffitiGiftPoint(val id: Int = 0, val x: Int = 0, val y: Int = 0, val giftType: Int = 0)

    /** A graffiti gift's drawing, and the sender's screen width in dp it was drawn on. */
    data class GraffitiGiftData(val points: MutableList<GraffitiGiftPoint>? = null, val originWidth: Int? = null)
}
