/*
 * Receives an image from an RxJava stream and shows it at a fixed height, writing a width into the
 * layout params that keeps the image's aspect ratio.
 */
package com.ixrovio.usercenter.personal.fragment

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer

class ScaledDrawableConsumer<T : Any>(
        private val height: Int,
        private val params: LinearLayout.LayoutParams,
        private val imageView: YppImageView
) : Consumer<T> {

    override fun accept(t: T) {

        AppMethodBeat.i(51723)

        // The cast throws ClassCastException if the stream emits anything other than a Drawable.
        setScaledDrawable(t as Drawable)

        AppMethodBeat.o(51723)
    }

    fun setScaledDrawable(drawable: Drawable) {
        if (PatchDispatcher.dispatch(arrayOf(drawable), this, false, 965, 0).isSupported) {
            return
        }

        AppMethodBeat.i(51724)

        val imageHeight = height.toFloat()
        // Width follows the height ratio: with height 60 and a 120 by 40 drawable, the ratio is
        // 1.5 and the width becomes 180; toInt drops any fraction.
        val radio = imageHeight / drawable.intrinsicHeight.toFloat()
        val imageWidth = radio * drawable.intrinsicWidth.toFloat()

        params.width = imageWidth.toInt()
        params.height = height

        imageView.setImageDrawable(drawable)

        AppMethodBeat.o(51724)
    }
}
