/*
 * Carries a PK snapshot (game id, start time, duration, stage, a state code, two room models and
 * buff info) through Android Parcels, with every field nullable. writeToParcel puts a 1/0 presence
 * int before each nullable value and writes the value only when it is present. The private Parcel
 * constructor, reached via CREATOR and Creator.createFromParcel, reads each flag and then the
 * value, so both sides must keep the same field order. Room models are nested through their own
 * writeToParcel and PKRoomModel.CREATOR, while buff info uses Java serialization. Each overridden
 * method except describeContents and newArray first calls PatchDispatcher.dispatch and returns its
 * result instead of running the body when that result reports isSupported.
 */
package com.ixrovio.livecommon.link.entity

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.baselive.im.msg.PKBuffInfo

data class FlagPkModel(
        var gameId: Int? = 0,
        var startTime: Long? = 0,
        var duration: Int? = 0,
        var stage: Int? = 0,
        /**
         * 状态, 1-PK中 2-惩罚时间 3-结束
         */
        var state: Int? = 0,
        var myRoomPkInfo: PKRoomModel? = null,
        var otherRoomPkInfo: PKRoomModel? = null,
        var pkBuffInfo: PKBuffInfo? = null
) : Parcelable {
    /**
     * Each value is read only after a nonzero presence int; a 0 flag makes the field null and
     * nothing else is consumed for it. For example, gameId=null and startTime=5 are written as int
     * 0, int 1, long 5, so gameId stays null and startTime reads 5. The last argument relies on
     * readSerializable returning null when null was written, and the cast throws
     * ClassCastException if some other type was stored.
     */
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                // Delegates to the room model's creator, which must consume exactly what
                // PKRoomModel.writeToParcel wrote, or the fields after it misalign.
                PKRoomModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            if (parcel.readInt() != 0) {
                PKRoomModel.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            parcel.readSerializable() as PKBuffInfo?) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this,
                false, 6580, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(21998)
        // Writes 1 and then the value, or just 0 for null, because a bare int could not tell a
        // null from a real value.
        if (gameId != null) {
            parcel.writeInt(1)
            parcel.writeInt(gameId!!)
        } else {
            parcel.writeInt(0)
        }
        if (startTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        } else {
            parcel.writeInt(0)
        }
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        } else {
            parcel.writeInt(0)
        }
        if (stage != null) {
            parcel.writeInt(1)
            parcel.writeInt(stage!!)
        } else {
            parcel.writeInt(0)
        }
        if (state != null) {
            parcel.writeInt(1)
            parcel.writeInt(state!!)
        } else {
            parcel.writeInt(0)
        }
        // The nested model is written inline right after its 1 marker, and that marker tells the
        // constructor to call PKRoomModel.CREATOR.
        if (myRoomPkInfo != null) {
            parcel.writeInt(1)
            myRoomPkInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (otherRoomPkInfo != null) {
            parcel.writeInt(1)
            otherRoomPkInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // No presence int is written here, because writeSerializable records null itself and the
        // constructor reads it back with readSerializable.
        parcel.writeSerializable(pkBuffInfo)
        AppMethodBeat.o(21998)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Checks the fields in declaration order and stops at the first difference. Boxed values
     * compare by value, null equals only null, and room models and buff info use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this,
                false, 6580, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21997)
        if (this === other) {
            AppMethodBeat.o(21997)
            return true
        }
        if (other !is FlagPkModel) {
            AppMethodBeat.o(21997)
            return false
        }

        if (gameId != other.gameId) {
            AppMethodBeat.o(21997)
            return false
        }
        if (startTime != other.startTime) {
            AppMethodBeat.o(21997)
            return false
        }
        if (duration != other.duration) {
            AppMethodBeat.o(21997)
            return false
        }
        if (stage != other.stage) {
            AppMethodBeat.o(21997)
            return false
        }
        if (state != other.state) {
            AppMethodBeat.o(21997)
            return false
        }
        if (myRoomPkInfo != other.myRoomPkInfo) {
            AppMethodBeat.o(21997)
            return false
        }
        if (otherRoomPkInfo != other.otherRoomPkInfo) {
            AppMethodBeat.o(21997)
            return false
        }
        if (pkBuffInfo != other.pkBuffInfo) {
            AppMethodBeat.o(21997)
            return false
        }

        AppMethodBeat.o(21997)
        return true
    }

    /**
     * Kotlin's hashCode on a nullable value returns 0 for null, so absent fields add 0. With all
     * defaults every part is 0 (Int 0, Long 0 and nulls), so the result is 0, and larger values
     * wrap on Int overflow.
     */
    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this,
                false, 6580, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(21996)
        var result = gameId.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + stage.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + myRoomPkInfo.hashCode()
        result = 31 * result + otherRoomPkInfo.hashCode()
        result = 31 * result + pkBuffInfo.hashCode()
        AppMethodBeat.o(21996)
        return result
    }

    /**
     * Null fields print as null, and nested room models and buff info print through their own
     * toString.
     */
    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this,
                false, 6580, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(21995)
        val sb = StringBuilder()
        sb.append("FlagPkModel(")
        sb.append("gameId=").append(gameId)
        sb.append(", startTime=").append(startTime)
        sb.append(", duration=").append(duration)
        sb.append(", stage=").append(stage)
        sb.append(", state=").append(state)
        sb.append(", myRoomPkInfo=").append(myRoomPkInfo)
        sb.append(", otherRoomPkInfo=").append(otherRoomPkInfo)
        sb.append(", pkBuffInfo=").append(pkBuffInfo)
        sb.append(")")
        val result = sb.toString()
        AppMethodBeat.o(21995)
        return result
    }

    class Creator : Parcelable.Creator<FlagPkModel> {

        /**
         * The parcel must hold data written by writeToParcel, because the private constructor
         * reads flags and values positionally.
         */
        override fun createFromParcel(parcel: Parcel): FlagPkModel {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this,
                    false, 6579, 0)
            if (patchResult.isSupported) {
                return patchResult.result as FlagPkModel
            }
            AppMethodBeat.i(21975)
            val newInstance = FlagPkModel(parcel)
            AppMethodBeat.o(21975)
            return newInstance
        }

        /**
         * Entries start out null, for callers that fill the array afterwards.
         */
        override fun newArray(size: Int): Array<FlagPkModel?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * These are the codes named in the state field's doc: 1 means the PK is in progress, 2 is
         * the punishment time and 3 is ended.
         */
        const val LINK_PK_STATE_PKING: Int = 1
        const val LINK_PK_STATE_PUNISHMENT: Int = 2
        const val LINK_PK_STATE_END: Int = 3

        @JvmField
        val CREATOR: Parcelable.Creator<FlagPkModel>

        init {
            AppMethodBeat.i(21992)
            CREATOR = Creator()
            AppMethodBeat.o(21992)

        }

    }
}
