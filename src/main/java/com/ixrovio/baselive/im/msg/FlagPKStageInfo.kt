/*
 * Holds one PK stage snapshot (stage, state, start time, duration and an optional PKBuffInfo) and
 * carries it across Android Parcels. Each of the four nullable numbers is written as an int
 * presence flag, followed by the value only when it is present. The buff info is written as a
 * Serializable. createFromParcel reads this same sequence back, so the field order and the flag
 * scheme must match on both sides. Each overridden method returns PatchDispatcher's result instead
 * of its own when that result reports supported.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class FlagPKStageInfo(
	val stage: Int? = 0,
	val state: Int? = 0,
	val startTime: Long? = 0L,
	val duration: Int? = 0,
	val pkBuffInfo: PKBuffInfo? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 8275, 4).isSupported) return
		AppMethodBeat.i(13327);
		// For example, stage=3 and state=null write 1, 3 and then 0 with no value. This way a null
		// survives the round trip instead of turning into the default 0.
		if (stage != null) {
			parcel.writeInt(1)
			parcel.writeInt(stage)
		} else {
			parcel.writeInt(0)
		}
		if (state != null) {
			parcel.writeInt(1)
			parcel.writeInt(state)
		} else {
			parcel.writeInt(0)
		}
		if (startTime != null) {
			parcel.writeInt(1)
			// startTime is the only Long field, so its value uses writeLong and must be read back
			// with readLong.
			parcel.writeLong(startTime)
		} else {
			parcel.writeInt(0)
		}
		if (duration != null) {
			parcel.writeInt(1)
			parcel.writeInt(duration)
		} else {
			parcel.writeInt(0)
		}
		// Written last with no flag; writeSerializable handles null itself, so PKBuffInfo must be
		// Serializable.
		parcel.writeSerializable(pkBuffInfo)
		AppMethodBeat.o(13327);
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun toString(): String {
		val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8275, 1)
		if (patch.isSupported) return patch.result as String
		AppMethodBeat.i(13322);
		val description = ("FlagPKStageInfo(" +
			"stage=$stage, " +
			"state=$state, " +
			"startTime=$startTime, " +
			"duration=$duration, " +
			"pkBuffInfo=$pkBuffInfo)")
		AppMethodBeat.o(13322);
		return description
	}

	override fun hashCode(): Int {
		val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8275, 2)
		if (patch.isSupported) return patch.result as Int
		AppMethodBeat.i(13324);
		// Each null field contributes 0 before the next multiply by 31, so when every field is
		// null the hash is 0.
		var result = stage?.hashCode() ?: 0
		result = 31 * result + (state?.hashCode() ?: 0)
		result = 31 * result + (startTime?.hashCode() ?: 0)
		result = 31 * result + (duration?.hashCode() ?: 0)
		result = 31 * result + (pkBuffInfo?.hashCode() ?: 0)
		AppMethodBeat.o(13324);
		return result
	}

	override fun equals(other: Any?): Boolean {
		val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 8275, 3)
		if (patch.isSupported) return patch.result as Boolean
		AppMethodBeat.i(13326);
		if (this === other) { AppMethodBeat.o(13326); return true }

		if (other !is FlagPKStageInfo) { AppMethodBeat.o(13326); return false }
		// The boxed Int? and Long? fields compare by value with !=, so a null equals only another
		// null.
		if (stage != other.stage) { AppMethodBeat.o(13326); return false }
		if (state != other.state) { AppMethodBeat.o(13326); return false }
		if (startTime != other.startTime) { AppMethodBeat.o(13326); return false }
		if (duration != other.duration) { AppMethodBeat.o(13326); return false }
		if (pkBuffInfo != other.pkBuffInfo) { AppMethodBeat.o(13326); return false }

		AppMethodBeat.o(13326);
		return true
	}

	class Creator : Parcelable.Creator<FlagPKStageInfo> {
		override fun createFromParcel(parcel: Parcel): FlagPKStageInfo {
			val patch: PatchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 8274, 0)
			if (patch.isSupported) return patch.result as FlagPKStageInfo
			AppMethodBeat.i(13312);
			// each nullable value is preceded by a presence flag
			val stageInfo = FlagPKStageInfo(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readLong() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readSerializable() as PKBuffInfo?)
			AppMethodBeat.o(13312);
			return stageInfo
		}

		/**
		 * Returns an array of nulls of the requested length for the Parcel machinery to fill.
		 */
		override fun newArray(size: Int): Array<FlagPKStageInfo?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * Because companion initializers run in order, the i marker runs before CREATOR is built and
	 * the o marker runs after it.
	 */
	companion object {
		init {
			AppMethodBeat.i(13329);
		}

		@JvmField
		val CREATOR: Parcelable.Creator<FlagPKStageInfo> = Creator()

		init {
			AppMethodBeat.o(13329);
		}
	}

}
