/*
 * Carries a Flappyboke help state (role, game id, start time, uid and support list) as a
 * Parcelable whose parcel code the Parcelize plugin generates from the constructor properties.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.FlappybokeUserHelpMessage
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlappybokeHelpBean(var state: Int, var role: Int = 1, var gameId: Int? = null, var helpStartTime: Long? = null, var uid: String? = null, var supportList: List<FlappybokeUserHelpMessage.SupportInfo> = listOf()) : Parcelable {

    init {
        AppMethodBeat.i(21719)

        AppMethodBeat.o(21719)
    }

}
