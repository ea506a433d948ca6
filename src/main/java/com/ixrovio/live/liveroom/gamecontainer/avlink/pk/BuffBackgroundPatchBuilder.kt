/*
 * Supplies a fixed nine-patch stretch setup as a function value that takes a bitmap and a builder.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.graphics.Bitmap
import com.mivomex.common.util.img.NinePatchBuilder

/**
 * 设置Buff状态背景图的9.9切图参数
 */
internal object BuffBackgroundPatchBuilder : (Bitmap, NinePatchBuilder) -> Unit {
    /**
     * The bitmap is never read, so every image gets the same stretch values.
     */
    override fun invoke(bmp: Bitmap, patchBuilder: NinePatchBuilder) {
        patchBuilder.addXStretch(1)
        patchBuilder.addYStretch(1)
    }
}
