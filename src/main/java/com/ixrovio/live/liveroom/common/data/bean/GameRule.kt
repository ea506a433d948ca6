/*
 * Holds a play rule as a scene string plus an optional rule URL and moves it across Android
 * parcels. writeToParcel and CREATOR.createFromParcel must agree on field order, with scene first
 * and ruleUrl second. equals and hashCode compare the same two fields. Every overridden method
 * except describeContents and newArray first asks PatchDispatcher and returns its result whenever
 * isSupported is set. Otherwise the method runs its own body between AppMethodBeat i and o calls
 * that share one number, and every early return calls o before leaving.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 描述:玩法规则数据模型
 */
data class GameRule(
        var scene: String,
        var ruleUrl: String? = null
) : Parcelable {
    init {
        AppMethodBeat.i(21976)
        AppMethodBeat.o(21976)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3124, 5).isSupported) {
            return
        }
        AppMethodBeat.i(21983)
        // The write order must match the two readString calls in createFromParcel; swapping these
        // lines would swap scene and ruleUrl on the receiving side.
        parcel.writeString(scene)
        parcel.writeString(ruleUrl)
        AppMethodBeat.o(21983)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3124, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(21980)
        val result = "GameRule(scene=$scene, ruleUrl=$ruleUrl)"
        AppMethodBeat.o(21980)
        return result
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 3124, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(21981)
        // A null ruleUrl contributes 0, so a GameRule with scene s and no URL hashes to
        // s.hashCode() * 31.
        val result = scene.hashCode().times(31) + (ruleUrl?.hashCode() ?: 0)
        AppMethodBeat.o(21981)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 3124, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(21982)
        if (this === other) {
            AppMethodBeat.o(21982)
            return true
        }
        if (other !is GameRule) {
            AppMethodBeat.o(21982)
            return false
        }

        if (scene != other.scene) {
            AppMethodBeat.o(21982)
            return false
        }
        if (ruleUrl != other.ruleUrl) {
            AppMethodBeat.o(21982)
            return false
        }

        AppMethodBeat.o(21982)
        return true
    }

    companion object CREATOR : Parcelable.Creator<GameRule> {

        override fun createFromParcel(parcel: Parcel): GameRule {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 3123, 0)
            if (patchResult.isSupported) {
                return patchResult.result as GameRule
            }
            AppMethodBeat.i(21941)
            // scene is non-null, so a null from the first readString becomes the empty string,
            // while a null ruleUrl stays null. Kotlin evaluates the arguments left to right, which
            // keeps the reads in write order.
            val result = GameRule(parcel.readString() ?: "", parcel.readString())
            AppMethodBeat.o(21941)
            return result
        }

        override fun newArray(size: Int): Array<GameRule?> {
            return arrayOfNulls(size)
        }
    }
}
