package com.mivomex.common.util

import android.graphics.Bitmap
import com.mivomex.common.util.img.NinePatchBuilder

/**
 * 设置点9图拉伸区域
 */
object Point9DrawableStretchInsetsAlt : (Bitmap, NinePatchBuilder) -> Unit {

    override fun invoke(target: Bitmap, point9Bean: NinePatchBuilder) {

        //设置点9图拉伸区域
        point9Bean.addXStretch(1)
        // The bitmap argument is ignored; only the builder gets one X and one Y stretch.
        point9Bean.addYStretch(1)
    }

}
