package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class MicOperationInfo(val fontRes: Int, val operationName: String, val operationType: Int) :
    Parcelable {

    /**
     * Field order here must match createFromParcel: fontRes, operationName, operationType.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val writeToParcel: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 5945, 4)
        if (writeToParcel.isSupported) {
            return
        }
        AppMethodBeat.i(58167)
        parcel.writeInt(fontRes)
        parcel.writeString(operationName)
        parcel.writeInt(operationType)
        AppMethodBeat.o(58167)
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all three fields, the same ones hashCode combines, so equal infos always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        val equals: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 5945, 3)
        return if (equals.isSupported) {
            equals.result as Boolean
        } else {
            AppMethodBeat.i(58166)
            when {
                this === other -> {
                    AppMethodBeat.o(58166)
                    return true
                }
                other !is MicOperationInfo -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                fontRes != other.fontRes -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                operationName != other.operationName -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                operationType != other.operationType -> {
                    AppMethodBeat.o(58166)
                    return false
                }
                else -> {
                    AppMethodBeat.o(58166)
                    return true
                }
            }
        }
    }

    override fun toString(): String {
        val toString: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5945, 1)
        return if (toString.isSupported) {
            toString.result as String
        } else {
            AppMethodBeat.i(58164)
            val data = "MicOperationInfo(fontRes=$fontRes, operationName=$operationName, operationType=$operationType)"
            AppMethodBeat.o(58164)
            data
        }
    }

    /**
     * Example: fontRes 1, a name hashing to 0 and type 2 give 31 * (31 * 1 + 0) + 2 = 963.
     */
    override fun hashCode(): Int {
        val hashCode: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5945, 2)
        if (hashCode.isSupported) {
            return hashCode.result as Int
        }
        AppMethodBeat.i(58165)
        var result = fontRes
        result = 31 * result + operationName.hashCode()
        val data = 31 * result + operationType
        AppMethodBeat.o(58165)
        return data
    }

    companion object CREATOR : Parcelable.Creator<MicOperationInfo> {
        override fun createFromParcel(parcel: Parcel): MicOperationInfo {
            val createFromParcel: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 5944, 0)
            return if (createFromParcel.isSupported) {
                createFromParcel.result as MicOperationInfo
            } else {
                AppMethodBeat.i(58160)
                // Reads in the write order; the !! throws if the name was written as null, which a
                // non-null operationName does not produce.
                val info = MicOperationInfo(parcel.readInt(), parcel.readString()!!, parcel.readInt())
                AppMethodBeat.o(58160)
                info
            }
        }

        /**
         * Every slot starts null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<MicOperationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
