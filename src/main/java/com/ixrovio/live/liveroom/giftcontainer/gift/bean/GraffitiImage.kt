package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.graphics.Bitmap

/**
 * One image of a doodle gift's drawing (written from `DoodleGiftView`): the gift's key in the
 * drawing's image map, its address, and the bitmap once loaded.
 */
data class GraffitiImage(val id: String, val url: String, var bitmap: Bitmap? = null)
