package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A fans club renewal offer, as the room's page hands it over: the club's name, its renewal
 * options and the option chosen first.
 */
@Parcelize
data class RechargeFansBean(
    val name: String? = null,
    val items: List<RechargeFansBeanItem> = emptyList(),
    val selectedId: Int? = null
) : Parcelable

/** One renewal option: how many months it adds for how many diamonds. */
@Parcelize
data class RechargeFansBeanItem(
    val configId: Int = 0,
    val month: Int = 0,
    val diamond: Long = 0
) : Parcelable
