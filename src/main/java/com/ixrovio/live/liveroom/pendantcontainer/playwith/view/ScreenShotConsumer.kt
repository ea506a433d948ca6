/*
 * Builds a snapshot by drawing the blurred background and then centring the avatar on top of it.
 * The result goes to onResult. Reading by index expects the order that ScreenShotBitmapCollector
 * uses.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.Glide
import com.ixrovio.baselive.extension.intOrZero
import io.reactivex.functions.Consumer

/**
 * 拼接头像、模糊背景获取快照Bitmap
 */
class ScreenShotConsumer(
    private val context: Context,
    private val onResult:(bitmap: Bitmap) -> Unit,
):Consumer<ArrayList<Bitmap>>{
    override fun accept(bitmaps: ArrayList<Bitmap>) {
        composeAvatarOnBlur(bitmaps)
    }

    private fun composeAvatarOnBlur(bitmaps: ArrayList<Bitmap>){
        val avatarBitmap = bitmaps[0]
        val blurredBgBitmap = bitmaps[1]
        // getDirty can return a pooled bitmap with leftover pixels. Because it matches the
        // background's size, drawing the background at the origin covers every pixel.
        val bitmap = Glide.get(context).bitmapPool.getDirty(
            blurredBgBitmap.width,
            blurredBgBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap!!)
        canvas.drawBitmap(blurredBgBitmap, 0f, 0f, null)
        // Centring uses integer division. For example, a 184 px avatar on a 540 by 810 background
        // lands at (178, 313).
        canvas.drawBitmap(
            avatarBitmap,
            ((bitmap.width.intOrZero() - avatarBitmap.width.intOrZero()) / 2).toFloat(),
            ((bitmap.height.intOrZero() - avatarBitmap.height.intOrZero()) / 2).toFloat(),
            null
        )
        onResult(bitmap)
    }
}
