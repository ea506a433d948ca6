package com.ixrovio.live.liveroom.common.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Description: AVLinkInfo
 *
 */
@Parcelize
data class AVLinkInfo(
    var hasFaceLink: Boolean?
) : Parcelable
