/*
 * Parses and renders the room message that announces a draw-and-guess game. parseData lets the
 * base class read the JSON, then maps the same JSON onto a DoodleGameInfo with Gson. build reads
 * that info to produce the coloured chat line, so it depends on parseData having run first;
 * without gameInfo it falls back to the sponsor wording with an empty name. DoodleGameInfo is a
 * Parcelable data holder whose writeToParcel and Creator must write and read fields in the same
 * order. Each overridden method first calls PatchDispatcher and returns that result when the
 * dispatch reports it supported.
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

/**
 * 你画我猜消息
 */
open class DoodleGameMessage(type: Int = 11400) : AbsCRoomMessage(type) {

    /**
     * Null until parseData runs; build treats null the same as a non-zero type.
     */
    var gameInfo: DoodleGameInfo? = null

    override fun parseData(data: JSONObject) {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // the base parse, so gameInfo stays unset.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 8258, 0).isSupported) {
            return
        }
        AppMethodBeat.i(12876)
        super.parseData(data)
        val gson = Gson()
        // Gson maps the full message JSON by field name, so the incoming keys must match the
        // DoodleGameInfo property names; keys with no matching property are ignored.
        gameInfo = gson.fromJson(data.toString(), DoodleGameInfo::class.java)
        AppMethodBeat.o(12876)
    }


    override fun build(richFormat: Boolean): CRoomMessage {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(richFormat), this, false, 8258, 1)
        if (patchResult.isSupported) {
            return patchResult.result as CRoomMessage
        }
        AppMethodBeat.i(12879)

        // The stored flag is cleared whatever richFormat was passed, and both branches below put
        // the whole line into content as one combined span.
        this.richFormat = false

        val builder = SpanUtils()
        // Type 0 selects the host-started wording; any other type (for example 1) or a missing
        // gameInfo selects the sponsor-thanks wording. In both, the name is white between
        // system-coloured text, and a null name renders as an empty string followed by ': '.
        if (gameInfo != null && gameInfo?.type == 0) { // 开始
            builder.append("房主:").setForegroundColor(LiveColorHelper.systemMsgColor)
                .append("${gameInfo?.sponsorName ?: ""}: ").setForegroundColor(LiveColorHelper.whiteColor)
                .append("发起了你画我猜，游戏马上开始").setForegroundColor(LiveColorHelper.systemMsgColor)
            content = builder.create()
        } else {
            builder.append("感谢用户").setForegroundColor(LiveColorHelper.systemMsgColor)
                .append("${gameInfo?.sponsorName ?: ""}: ").setForegroundColor(LiveColorHelper.whiteColor)
                .append("赞助的你画我猜，游戏马上开始").setForegroundColor(LiveColorHelper.systemMsgColor)
            content = builder.create()
        }

        AppMethodBeat.o(12879)
        return this
    }

    /**
     * drawId, answer and sponsorUid are non-null, and answerLength is the only nullable Int, which
     * is why the parcel format gives it a presence flag.
     */
    data class DoodleGameInfo(
        var drawId: String,
        var answer: String,
        var answerLength: Int? = 0,
        var answerDesc: String?,
        var sponsorName: String?,
        var awardTop: Int = 0,
        var awardCount: Int = 0,
        var readyDuration: Int = 0,
        var gameDuration: Int = 0,
        var type: Int = 0,
        var channelSwitch: Int = 0,
        var sponsorType: Int = 0,
        var sponsorUid: String
    ) : Parcelable {

        init {
            AppMethodBeat.i(12846)
            AppMethodBeat.o(12846)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 8257, 7).isSupported) {
                return
            }
            AppMethodBeat.i(12856)
            parcel.writeString(drawId)
            parcel.writeString(answer)
            // A nullable Int is written as a flag and then the value: 5 becomes 1,5 and null
            // becomes a single 0. createFromParcel reads the flag first to undo this.
            answerLength?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            // The write order here is the wire format. Any reorder or insertion must be mirrored
            // in Creator.createFromParcel, or every later field is read shifted.
            parcel.writeString(answerDesc)
            parcel.writeString(sponsorName)
            parcel.writeInt(awardTop)
            parcel.writeInt(awardCount)
            parcel.writeInt(readyDuration)
            parcel.writeInt(gameDuration)
            parcel.writeInt(type)
            parcel.writeInt(channelSwitch)
            parcel.writeInt(sponsorType)
            parcel.writeString(sponsorUid)
            AppMethodBeat.o(12856)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 8257, 6)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(12854)
            // The same instance short-circuits to true. Otherwise all thirteen properties must
            // match, and nullable ones count as equal when both are null.
            if (this !== other) {
                if (other !is DoodleGameInfo) {
                    AppMethodBeat.o(12854)
                    return false
                }

                val info = other
                if (drawId != info.drawId || answer != info.answer || answerLength != info.answerLength || answerDesc != info.answerDesc || sponsorName != info.sponsorName || awardTop != info.awardTop || awardCount != info.awardCount || readyDuration != info.readyDuration || gameDuration != info.gameDuration || type != info.type || channelSwitch != info.channelSwitch || sponsorType != info.sponsorType || sponsorUid != info.sponsorUid) {
                    AppMethodBeat.o(12854)
                    return false
                }
            }

            AppMethodBeat.o(12854)
            return true
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8257, 5)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(12853)
            // Folds the properties in declaration order with multiplier 31, silently wrapping on
            // Int overflow. A null nullable property contributes 0, and the fields are the same
            // ones equals compares, so equal objects hash alike.
            val base = drawId.hashCode() * 31 + answer.hashCode()
            val result = base * 31 + (answerLength?.hashCode() ?: 0)
            val result1 = result * 31 + (answerDesc?.hashCode() ?: 0)
            val result2 = (result1 * 31 + (sponsorName?.hashCode() ?: 0)) * 31 + awardTop
            val result3 = ((((((result2 * 31 + awardCount) * 31 + readyDuration) * 31 + gameDuration) * 31 + type) * 31 + channelSwitch) * 31 + sponsorType) * 31 + sponsorUid.hashCode()
            AppMethodBeat.o(12853)
            return result3
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8257, 4)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(12852)
            val result = "DoodleGameInfo(drawId=$drawId, answer=$answer, answerLength=$answerLength, answerDesc=$answerDesc, sponsorName=$sponsorName, awardTop=$awardTop, awardCount=$awardCount, readyDuration=$readyDuration, gameDuration=$gameDuration, type=$type, channelSwitch=$channelSwitch, sponsorType=$sponsorType, sponsorUid=$sponsorUid)"
            AppMethodBeat.o(12852)
            return result
        }

        class Creator : Parcelable.Creator<DoodleGameInfo?> {
            override fun createFromParcel(parcel: Parcel): DoodleGameInfo? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 8256, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as DoodleGameInfo?
                }
                AppMethodBeat.i(12787)
                // Arguments are read in exactly the order writeToParcel wrote them. The !! reads
                // correspond to properties that writeToParcel writes from non-null values.
                val gameInfo = DoodleGameInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!
                )
                AppMethodBeat.o(12787)
                return gameInfo
            }

            override fun newArray(size: Int): Array<DoodleGameInfo?> {
                return arrayOfNulls<DoodleGameInfo>(size)
            }
        }

        companion object {
            /**
             * Exposed as a static field named CREATOR, the name Android's Parcel looks up when
             * unparcelling this type.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<DoodleGameInfo?> = Creator()
        }
    }
}
