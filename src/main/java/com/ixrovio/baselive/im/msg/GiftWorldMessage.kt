/*
 * Turns a world-broadcast gift notice (type 11209) from a fastjson object into a room
 * notification. parseData must run first: it fills the fields that buildNotice reads later.
 * buildNotice then calls wrapBatchId, buildNavigationPath and convertToGiftMessage; the last one
 * copies the gift and animation fields into a nested GiftRewardMessage. Each traced method is
 * bracketed by AppMethodBeat.i and AppMethodBeat.o calls that share one id.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.safeInt
import com.ixrovio.baselive.extension.safeString
import com.ixrovio.baselive.extension.toLongOrDefault
import com.velvatra.util.base.MD5Util
import com.velvatra.util.base.JsonUtil
import org.apache.commons.lang3.math.NumberUtils

class GiftWorldMessage : AbsCRoomNoticeMessage(11209) {
    var batchId: String = ""
        set(value) {
            AppMethodBeat.i(14583)
            field = value
            AppMethodBeat.o(14583)
        }
    var giftId: String? = ""
    var coverImg: String? = ""
    var giftIcon: String? = ""
    var giftName: String? = ""
    /**
     * count, newCount and hitCount start at 1, but parseData overwrites all three, and fastjson's
     * getIntValue gives 0 when a key is absent.
     */
    var count: Int = 1
    var newCount: Int = 1
    var hitCount: Int = 1
    var recUsername: String? = ""
    var anchorId: String? = ""
    var recUserId: String? = ""
    var landscape: Boolean = false
    /**
     * The nullable fields below start as null, but parseData reads them with getIntValue,
     * getLongValue and getBooleanValue, which return 0 or false for an absent key. So after
     * parsing they hold values, not null.
     */
    var stayTime: Long? = null
    var apng: String? = null

    var sweepFlag: Boolean? = null

    var barPercent: Int? = null

    var diamond: Int? = null

    var rangeLevel: Int? = null

    var durationMax: Long? = null

    var durationMin: Long? = null

    var giftImg: String? = null

    var levelChanged: Boolean? = null

    var topCategoryId: String? = ""

    var trickType: Int? = 0

    var customGiftEffect: GiftRewardMessage.CustomGiftEffect? = null

    init {
        AppMethodBeat.i(14591)
        AppMethodBeat.o(14591)
    }

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(14586)
        // The base class parses first. The assignments below then overwrite the shared fields
        // (username, uid, userId, recUid, avatar and the background fields), and getString sets
        // them to null when a key is missing.
        super.parseData(data)
        username = data.getString("username")
        uid = data.getString("uid")
        userId = data.getString("userId")
        batchId = data.getString("batchId") ?: ""
        giftId = data.getString("giftId")
        coverImg = data.getString("coverImg")
        giftIcon = data.getString("giftIcon")
        giftName = data.getString("giftName")
        count = data.getIntValue("count")
        hitCount = data.getIntValue("hitCount")
        newCount = data.getIntValue("newCount")
        recUsername = data.getString("recUsername")
        anchorId = data.getString("anchorId")
        recUid = data.getString("recUid")
        recUserId = data.getString("recUserId")
        landscape = data.getBooleanValue("landscape")
        stayTime = data.getLongValue("stayTime")
        levelChanged = data.getBooleanValue("levelChanged")
        // The background values come from keys prefixed with gift, such as giftBackgroundType, and
        // buildNotice turns backgroundType into a SpecialType.
        backgroundType = data.getIntValue("giftBackgroundType")
        background = data.getString("giftBackground")
        backgroundMd5 = data.getString("giftBackgroundMd5")
        apng = data.getString("apng")
        sweepFlag = data.getBooleanValue("sweepFlag")
        barPercent = data.getIntValue("barPercent")
        diamond = data.getIntValue("diamond")
        rangeLevel = data.getIntValue("rangeLevel")
        durationMax = data.getLongValue("durationMax")
        durationMin = data.getLongValue("durationMin")
        giftImg = data.getString("giftImg")
        avatar = data.getJSONObject("userInfo")?.getString("avatar")
        topCategoryId = data.getString("topCategoryId")
        trickType = data.getIntValue("trickType")
        // The nested fastjson object is turned back into a string and parsed again using a Gson
        // TypeToken type for CustomGiftEffect. If the key is absent, the field keeps its earlier
        // value, which is null by default.
        data.getJSONObject("customGiftEffect")?.let {
            val type = object : TypeToken<GiftRewardMessage.CustomGiftEffect>() {}.type
            customGiftEffect = JsonUtil.fromJson(it.toString(), type)
        }
        AppMethodBeat.o(14586)
    }

    override fun buildNotice(): LiveRoomNotification {
        AppMethodBeat.i(14587)
        // The notice's count is newCount, not count. stayTime is passed 5000 as its fallback, and
        // the nested reward message is built fresh on each call.
        return LiveRoomNotification(
            type = NoticeType.WorldGiftNotice,
            batchId = wrapBatchId(),
            uid = uid,
            userName = username,
            anchorUid = recUid,
            anchorName = recUsername,
            giftId = giftId,
            count = newCount,
            hitCount = hitCount,
            icon = giftIcon,
            backgroundImg = background,
            schemeUrl = buildNavigationPath(),
            rewardMessage = convertToGiftMessage(),
            topCategoryId = topCategoryId,
            liveRoomId = liveRoomId,
            specialType = SpecialType.fromType(backgroundType.safeInt()),
            stayTime = stayTime.toLongOrDefault(5000L),
            levelChanged = levelChanged.booleanOrFalse(),
            md5 = backgroundMd5,
            avatar = avatar,
            traceId = getTid().safeString(),
            needReport = needReport(),
            messageType = type.toString(),
            filterNavigation = filterNavigation()
        ).also {
            // The trace exit runs inside also, after the notification is built and just before it
            // is returned.
            AppMethodBeat.o(14587)
        }
    }

    override fun buildNavigationPath(): String {
        AppMethodBeat.i(14588)
        // The literal is joined with an ampersand, so it is added as an extra query parameter to
        // whatever schemeUrl holds.
        val path = "${schemeUrl}&localSource=1"
        AppMethodBeat.o(14588)
        return path
    }

    private fun convertToGiftMessage(): GiftRewardMessage {
        AppMethodBeat.i(14589)
        return GiftRewardMessage().apply {
            giftName = this@GiftWorldMessage.giftName
            uid = this@GiftWorldMessage.uid
            img = this@GiftWorldMessage.giftIcon
            // Both durations are passed 300 as their fallback, and animationImageUrl takes the
            // apng address.
            barPercent = this@GiftWorldMessage.barPercent.safeInt()
            sweepFlag = this@GiftWorldMessage.sweepFlag.booleanOrFalse()
            rangeLevel = this@GiftWorldMessage.rangeLevel.safeInt()
            durationMax = this@GiftWorldMessage.durationMax.toLongOrDefault(300L)
            durationMin = this@GiftWorldMessage.durationMin.toLongOrDefault(300L)
            animationImageUrl = this@GiftWorldMessage.apng.safeString()
            count = this@GiftWorldMessage.newCount
            hitCount = this@GiftWorldMessage.hitCount
            // Commons-lang NumberUtils.toInt returns 0 for a null or non-numeric giftId, so a
            // string id such as "12" becomes 12 and "abc" becomes 0.
            giftId = NumberUtils.toInt(this@GiftWorldMessage.giftId)
            avatar = this@GiftWorldMessage.avatar
            username = this@GiftWorldMessage.username
            // mp4List and md5List are inherited and are handed over as they are.
            mp4List = this@GiftWorldMessage.mp4List
            md5List = this@GiftWorldMessage.md5List
            recUid = this@GiftWorldMessage.recUid
            trickType = this@GiftWorldMessage.trickType
            customGiftEffect = this@GiftWorldMessage.customGiftEffect
        }.also {
            AppMethodBeat.o(14589)
        }
    }

    // Hash of the gift identity fields; falls back to the raw batch id if hashing fails.
    private fun wrapBatchId(): String {
        AppMethodBeat.i(14590)
        val wrapped = try {
            // Example: batchId "b1", giftId "7", uid "u", recUid "r" and newCount 3 concatenate to
            // "b17ur3" before hashing. Notices that match in all five values therefore get the
            // same id.
            MD5Util.getMD5(batchId.safeString() + giftId.safeString() + uid.safeString() + recUid.safeString() + newCount.safeInt())
        } catch (e: Exception) {
            batchId
        }
        AppMethodBeat.o(14590)
        return wrapped
    }

    /**
     * Always true for this message type, whatever the parsed content.
     */
    override fun needFilter(): Boolean {
        return true
    }
}
