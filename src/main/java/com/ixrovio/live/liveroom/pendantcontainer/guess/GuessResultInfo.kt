/*
 * Parcelable holder that carries a nullable list of guess results into the dialog's arguments.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess

import android.os.Parcelable
import com.ixrovio.baselive.im.msg.GuessResult
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GuessResultInfo(
        var guessList: List<GuessResult>?
) : Parcelable
