package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.graphics.Bitmap

/**
 * A graffiti gift on the palette: the chosen gift (its bitmap, price, id and type) and, for a drawn
 * point, where it lies in dp. A locked gift places no points.
 */
data class GraffitiGift(
    val bitmap: Bitmap?,
    val giftDiamond: Int,
    val id: Int,
    val x: Int = 0,
    val y: Int = 0,
    val giftType: Int = 0,
    val isHighlight: Boolean = false,
    val isLock: Boolean = false
)
