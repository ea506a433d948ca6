/*
 * Pairs an avatar bitmap and a blurred background into a list, with the avatar at index 0 and the
 * background at index 1. ScreenShotConsumer reads them in that order.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.graphics.Bitmap
import io.reactivex.functions.BiFunction

object ScreenShotBitmapCollector : BiFunction<Bitmap, Bitmap, ArrayList<Bitmap>> {
    override fun apply(avatarBitmap: Bitmap, blurredBgBitmap: Bitmap): ArrayList<Bitmap> {
        val bitmaps = ArrayList<Bitmap>()
        bitmaps.add(avatarBitmap)
        bitmaps.add(blurredBgBitmap)
        return bitmaps
    }
}
