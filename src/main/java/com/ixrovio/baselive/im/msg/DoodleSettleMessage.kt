/*
 * Parses a JSON payload through Gson into a DoodleSettleInfo tree in parseData, and build then
 * turns only its endTip into colored message content. The nested data classes are also Parcelable.
 * DoodleSettleInfo holds AwardUserInfo entries, each of which may hold a RewardDetailInfo with
 * RewardInfo items. In each class, writeToParcel and the reading code must keep the same field
 * order. Every overridden method first calls PatchDispatcher, and if the result is supported it
 * returns early with that result; otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * The base AbsCRoomMessage receives the fixed code 11403, and build only has text to show after
 * parseData has filled settleInfo.
 */
class DoodleSettleMessage : AbsCRoomMessage(11403) {

    /**
     * This stays null until parseData succeeds, and build treats null the same as a missing tip.
     */
    var settleInfo: DoodleSettleInfo? = null

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 8267, 0).isSupported) return
        AppMethodBeat.i(13155)
        // The fastjson object is turned back into text for Gson, which matches JSON keys to the
        // property names rightCount, awardList and endTip; if parsing throws, settleInfo keeps its
        // previous value.
        val info = Gson().fromJson(data.toString(), DoodleSettleInfo::class.java)
        settleInfo = info
        AppMethodBeat.o(13155)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(richFormat), this, false, 8267, 1)
        if (proxy.isSupported) {
            return proxy.result as CRoomMessage
        }
        AppMethodBeat.i(13156)
        // The richFormat argument is ignored, because the flag is always set to false here
        // whatever the caller passes.
        this.richFormat = false
        val spanUtils = SpanUtils()
        var endTip = ""
        val info = settleInfo
        // Falls back to empty text when settleInfo or its endTip is null, so build still returns a
        // message for an unparsed payload.
        if (info?.endTip != null) {
            endTip = info.endTip!!
        }
        // The content is one span in the system message color; rightCount and awardList are not
        // rendered here.
        spanUtils.append(endTip).setForegroundColor(LiveColorHelper.systemMsgColor)
        content = spanUtils.create()
        // Returns the same instance with its content replaced, so calling build again overwrites
        // the earlier content.
        val message: CRoomMessage = this
        AppMethodBeat.o(13156)
        return message
    }

    /**
     * Parcel layout is rightCount, the award count, each award in turn, then endTip; for example,
     * two awards are written as int, 2, award one, award two, string.
     */
    data class DoodleSettleInfo(
        var rightCount: Int,
        var awardList: List<AwardUserInfo>,
        var endTip: String?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            mutableListOf<AwardUserInfo>().apply {
                // Kotlin evaluates constructor arguments left to right, so this count is read
                // after rightCount and before endTip, matching the order in writeToParcel.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(AwardUserInfo.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()
        ) {
            AppMethodBeat.i(13027)
            AppMethodBeat.o(13027)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8262, 5).isSupported) return
            AppMethodBeat.i(13033)
            parcel.writeInt(rightCount)
            parcel.writeInt(awardList.size)
            awardList.forEach {
                // Each award writes itself directly, and AwardUserInfo.CREATOR reads it back
                // through the Parcel constructor, so both sides use the same layout.
                it.writeToParcel(parcel, 0)
            }
            parcel.writeString(endTip)
            AppMethodBeat.o(13033)
        }

        override fun describeContents(): Int {
            // Returning 0 declares that the parcel contents hold no file descriptors.
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
         * readers look up.
         */
        companion object CREATOR : Parcelable.Creator<DoodleSettleInfo> {
            override fun createFromParcel(parcel: Parcel): DoodleSettleInfo {
                val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8261, 0)
                if (proxy.isSupported) {
                    return proxy.result as DoodleSettleInfo
                }
                AppMethodBeat.i(12989)
                val info = DoodleSettleInfo(parcel)
                AppMethodBeat.o(12989)
                return info
            }

            override fun newArray(size: Int): Array<DoodleSettleInfo?> {
                // The array holds only null slots of the requested size for the caller to fill.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcel layout is six strings in declaration order, then a presence int, and then the
     * RewardDetailInfo only when that int is 1.
     */
    data class AwardUserInfo(
        var uid: String,
        var userId: String,
        var username: String,
        var avatar: String,
        var rewardIcon: String,
        var rewardTip: String,
        val rewardDetail: RewardDetailInfo? = null
    ) : Parcelable {

        /**
         * Each of the six strings is read with !!, so a parcel with null at any of those positions
         * throws NullPointerException; writeToParcel cannot put null there because the properties
         * are non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) RewardDetailInfo.CREATOR.createFromParcel(parcel) else null
        ) {
            AppMethodBeat.i(12960)
            AppMethodBeat.o(12960)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8260, 10).isSupported) return
            AppMethodBeat.i(12983)
            parcel.writeString(uid)
            parcel.writeString(userId)
            parcel.writeString(username)
            parcel.writeString(avatar)
            parcel.writeString(rewardIcon)
            parcel.writeString(rewardTip)
            // A leading 1/0 marks whether the optional detail follows
            if (rewardDetail != null) {
                parcel.writeInt(1)
                rewardDetail!!.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
            AppMethodBeat.o(12983)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AwardUserInfo> {
            override fun createFromParcel(parcel: Parcel): AwardUserInfo {
                val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8259, 0)
                if (proxy.isSupported) {
                    return proxy.result as AwardUserInfo
                }
                AppMethodBeat.i(12918)
                val info = AwardUserInfo(parcel)
                AppMethodBeat.o(12918)
                return info
            }

            override fun newArray(size: Int): Array<AwardUserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every field is nullable with a default, so a JSON payload may omit any of them; the parcel
     * encodes the list, the Boolean and the Int behind a 1/0 presence int.
     */
    data class RewardDetailInfo(
        val uid: String? = null,
        val title: String? = null,
        val content: String? = null,
        val desc: String? = null,
        val jumpDesc: String? = null,
        val shopUrl: String? = null,
        val rewards: List<RewardInfo>? = null,
        val btnDesc: String? = null,
        val bottomContent: String? = null,
        val received: Boolean? = null,
        val jumpEdenUrl: String? = null,
        val jumpTaskString: String? = null,
        val jumpTaskUrl: String? = null,
        val bubbleString: String? = null,
        val gamePlay: Int? = null
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<RewardDetailInfo> {
            override fun createFromParcel(parcel: Parcel): RewardDetailInfo {
                val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8263, 0)
                if (proxy.isSupported) {
                    return proxy.result as RewardDetailInfo
                }
                AppMethodBeat.i(13035)
                // Layout is six strings, then the rewards flag followed by count and items, then
                // two strings, the received flag followed by a 1/0 value, four strings, and the
                // gamePlay flag followed by its value; received = false is written as 1,0 and read
                // back as false, while null is written as a single 0 and no value int is consumed.
                val detailInfo = RewardDetailInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        mutableListOf<RewardInfo>().apply {
                            // The range bound is evaluated once, so the count int is read a single
                            // time before the items.
                            for (i in 0 until parcel.readInt()) {
                                add(RewardInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
                AppMethodBeat.o(13035)
                return detailInfo
            }

            override fun newArray(size: Int): Array<RewardDetailInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8264, 4).isSupported) return
            AppMethodBeat.i(13115)
            parcel.writeString(uid)
            parcel.writeString(title)
            parcel.writeString(content)
            parcel.writeString(desc)
            parcel.writeString(jumpDesc)
            parcel.writeString(shopUrl)
            // Strings need no flag because Parcel writeString and readString carry null
            // themselves; only the list, the Boolean and the Int get a presence int.
            if (rewards != null) {
                parcel.writeInt(1)
                parcel.writeInt(rewards!!.size)
                rewards!!.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(btnDesc)
            parcel.writeString(bottomContent)
            if (received != null) {
                parcel.writeInt(1)
                // The Boolean is stored as an int because it sits behind the presence flag, and
                // the reader turns any non-zero value into true.
                parcel.writeInt(if (received!!) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(jumpEdenUrl)
            parcel.writeString(jumpTaskString)
            parcel.writeString(jumpTaskUrl)
            parcel.writeString(bubbleString)
            if (gamePlay != null) {
                parcel.writeInt(1)
                // Writes 1 and then the value, so gamePlay = 3 becomes the ints 1, 3, while null
                // writes a single 0.
                parcel.writeInt(gamePlay!!)
            } else {
                parcel.writeInt(0)
            }
            AppMethodBeat.o(13115)
        }
    }

    /**
     * Parcel layout is icon then name, and both are read with !!, so a null in either position
     * throws when the parcel is read back.
     */
    data class RewardInfo(
        val icon: String,
        val name: String
    ) : Parcelable {

        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
            AppMethodBeat.i(13144)
            AppMethodBeat.o(13144)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 8266, 4).isSupported) return
            AppMethodBeat.i(13152)
            parcel.writeString(icon)
            parcel.writeString(name)
            AppMethodBeat.o(13152)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RewardInfo> {
            override fun createFromParcel(parcel: Parcel): RewardInfo {
                val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 8265, 0)
                if (proxy.isSupported) {
                    return proxy.result as RewardInfo
                }
                AppMethodBeat.i(13122)
                val info = RewardInfo(parcel)
                AppMethodBeat.o(13122)
                return info
            }

            override fun newArray(size: Int): Array<RewardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
