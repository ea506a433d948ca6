/*
 * Turns a red packet room message into a RedPacketInfo, and lets that info pass between Android
 * components as a Parcelable. parseData first lets the base class read its own fields, then gives
 * the whole JSON text to Gson, which fills RedPacketInfo by property name. RedPacketInfo defines
 * equals, hashCode and toString over the same sixteen properties. writeToParcel and CREATOR must
 * write and read those properties in one identical order. Where a method calls AppMethodBeat.i, it
 * calls AppMethodBeat.o with the same id on every exit path before returning.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Holds one parsed red packet; redPacketInfo stays null until parseData has run.
 */
class CRoomRedPacketMessage : AbsCRoomMessage(11413) {
    var redPacketInfo: RedPacketInfo? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        AppMethodBeat.i(12061)
        super.parseData(data)
        // The text is re-read by Gson rather than by fastjson, so the SerializedName on
        // redPacketId takes effect and the JSON key redpacketNum fills it. Every other key must
        // match a property name exactly.
        redPacketInfo = Gson().fromJson(data.toString(), RedPacketInfo::class.java)
        AppMethodBeat.o(12061)
    }

    /**
     * Only redPacketId among the strings is nullable without a default, while senderAvatar and
     * senderName are non-null. The parcel reader depends on that split.
     */
    data class RedPacketInfo(
            @SerializedName("redpacketNum") var redPacketId: String?,
            var senderAvatar: String,
            var senderName: String,
            var startCountDown: Long = 0L,
            var endTime: Long = 0L,
            var amount: Long = 0L,
            var count: Int = 0,
            var queueSize: Int = 0,
            var pendantGif: String?=null,
            var dialogBackground: String?=null,
            var dialogUpCover: String?=null,
            var dialogUpCoverError: String?=null,
            var dialogUnderCover: String?=null,
            var dialogButton: String?=null,
            var dialogButtonGif: String?=null,
            var buttonColor: String?=null
    ) : Parcelable {
        init {
            AppMethodBeat.i(12035)


            AppMethodBeat.o(12035)


        }


        /**
         * Returning 0 declares that the parceled form holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares the same sixteen properties in the same order as the parcel layout. Adding a
         * property means updating this method, hashCode, toString, writeToParcel and
         * createFromParcel together.
         */
        override fun equals(other: Any?): Boolean {

            AppMethodBeat.i(12046)

            // 自反性
            if (this === other) {
                // Each early return closes the trace with the same id first, so the i and o calls
                // stay paired.
                AppMethodBeat.o(12046)
                return true;
            }

            // 空
            if (other == null) {
                AppMethodBeat.o(12046)
                return false;
            }

            // 类型校验 + 判空
            if (other !is RedPacketInfo) {
                AppMethodBeat.o(12046)
                return false;
            }

            // 逐一比较每个属性，如果有任何一个不相等，对象就不相同
            if (this.redPacketId != other.redPacketId
                    || this.senderAvatar != other.senderAvatar
                    || this.senderName != other.senderName
                    || this.startCountDown != other.startCountDown
                    || this.endTime != other.endTime
                    || this.amount != other.amount
                    || this.count != other.count
                    || this.queueSize != other.queueSize
                    || this.pendantGif != other.pendantGif
                    || this.dialogBackground != other.dialogBackground
                    || this.dialogUpCover != other.dialogUpCover
                    || this.dialogUpCoverError != other.dialogUpCoverError
                    || this.dialogUnderCover != other.dialogUnderCover
                    || this.dialogButton != other.dialogButton
                    || this.dialogButtonGif != other.dialogButtonGif
                    || this.buttonColor != other.buttonColor) {
                AppMethodBeat.o(12046)
                return false;
            }


            AppMethodBeat.o(12046)
            // 如果所有属性都相等，对象就相同
            return true;
        }


        /**
         * Builds the usual 31-multiplier chain, so field order matters. For example, with only the
         * first two fields set to hashes 1 and 2, the result starts as 31 * 1 + 2 = 33.
         */
        override fun hashCode(): Int {
            AppMethodBeat.i(12043)
            // Kotlin's nullable hashCode gives 0 for a null redPacketId, so this does not throw.
            // The same holds for the nullable strings below.
            var result = redPacketId.hashCode()
            result = 31 * result + senderAvatar.hashCode()
            result = 31 * result + senderName.hashCode()
            // Long.hashCode folds the high 32 bits into the low 32 bits with xor, so 5L
            // contributes 5.
            result = 31 * result + startCountDown.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + amount.hashCode()
            result = 31 * result + count.hashCode()
            result = 31 * result + queueSize.hashCode()
            result = 31 * result + pendantGif.hashCode()
            result = 31 * result + dialogBackground.hashCode()
            result = 31 * result + dialogUpCover.hashCode()
            result = 31 * result + dialogUpCoverError.hashCode()
            result = 31 * result + dialogUnderCover.hashCode()
            result = 31 * result + dialogButton.hashCode()
            result = 31 * result + dialogButtonGif.hashCode()
            result = 31 * result + buttonColor.hashCode()

            AppMethodBeat.o(12043)

            return result
        }

        override fun toString(): String {
            AppMethodBeat.i(12040)
            val description= "RedPacketInfo(" +
                    "redPacketId=$redPacketId, " +
                    "senderAvatar=$senderAvatar, " +
                    "senderName=$senderName, " +
                    "startCountDown=$startCountDown, " +
                    "endTime=$endTime, " +
                    "amount=$amount, " +
                    "count=$count, " +
                    "queueSize=$queueSize, " +
                    "pendantGif=$pendantGif, " +
                    "dialogBackground=$dialogBackground, " +
                    "dialogUpCover=$dialogUpCover, " +
                    "dialogUpCoverError=$dialogUpCoverError, " +
                    "dialogUnderCover=$dialogUnderCover, " +
                    "dialogButton=$dialogButton, " +
                    "dialogButtonGif=$dialogButtonGif, " +
                    "buttonColor=$buttonColor" +
                    ")"
            AppMethodBeat.o(12040)
            return description
        }



        /**
         * The write order is the wire format. createFromParcel reads positionally, so swapping two
         * writes of the same type would silently swap the values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            AppMethodBeat.i(12050)
            parcel.writeString(redPacketId)
            parcel.writeString(senderAvatar)
            parcel.writeString(senderName)
            parcel.writeLong(startCountDown)
            parcel.writeLong(endTime)
            parcel.writeLong(amount)
            parcel.writeInt(count)
            parcel.writeInt(queueSize)
            parcel.writeString(pendantGif)
            parcel.writeString(dialogBackground)
            parcel.writeString(dialogUpCover)
            parcel.writeString(dialogUpCoverError)
            parcel.writeString(dialogUnderCover)
            parcel.writeString(dialogButton)
            parcel.writeString(dialogButtonGif)
            parcel.writeString(buttonColor)
            AppMethodBeat.o(12050)
        }

        /**
         * Naming the companion CREATOR gives RedPacketInfo the static CREATOR field that Android
         * uses to rebuild instances from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<RedPacketInfo> {
            override fun createFromParcel(parcel: Parcel): RedPacketInfo {
                AppMethodBeat.i(12027)
                val  redPacketInfo= RedPacketInfo(
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
                AppMethodBeat.o(12027)
                return redPacketInfo
            }

            /**
             * Parcelable.Creator requires this method to build typed arrays when a Parcel holds a
             * list of RedPacketInfo.
             */
            override fun newArray(size: Int): Array<RedPacketInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
