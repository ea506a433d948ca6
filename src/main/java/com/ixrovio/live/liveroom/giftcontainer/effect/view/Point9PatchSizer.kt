/*
 * A function object that adds one stretch region, sized from the bitmap width, to a
 * NinePatchBuilder.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.Bitmap
import com.mivomex.common.util.img.NinePatchBuilder

object Point9PatchSizer : (Bitmap, NinePatchBuilder) -> Unit {

    override fun invoke(bitmap: Bitmap, builder: NinePatchBuilder) {
        // Integer math: a width of 100 gives 200 / 5 + 4 = 44, and a width of 101 also gives 44.
        val size: Int = bitmap.width * 2 / 5 + 4
        builder.addStretchRegion(size, 1)
    }
}
