/*
 * Shows a rounded pill with an icon and a progress bar that reflect a brightness or volume level.
 * The pill starts GONE. show() makes it fully opaque and visible at once, while hide() fades it
 * out after a 280 ms delay and sets GONE only when the fade ends. The two update methods choose
 * the icon and the bar value for a given percent. They find the child views through an id-keyed
 * cache that is filled on first use.
 */
package com.ixrovio.live.liveroom.common.view.gesture.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

import java.util.HashMap

/**
 *
 * @Description 手势调节亮度/音量时的提示视图
 */
class GestureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created lazily in getChildView. A lookup that finds nothing stores null, which reads back as
     * a miss, so that id is searched again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null



    init {
        AppMethodBeat.i(34741);
        visibility = View.GONE
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.live_gesture_control_view_layout, this, true)

        val shape = GradientDrawable()
        val color = ContextCompat.getColor(context, R.color.live_6000000)
        shape.setColor(color)
        // The 20 dp radius is converted to pixels because GradientDrawable works in pixels.
        shape.cornerRadius = ScreenUtil.dp2px(20f).toFloat()
        background = shape
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER

        AppMethodBeat.o(34741);
    }


    fun show() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3546, 0).isSupported) return
        AppMethodBeat.i(34734);
        // Alpha is reset first so a view left half-faded by a cancelled hide becomes fully opaque.
        alpha = 1f
        animate().cancel()
        // This is set after cancel(), so a GONE applied by the fade's end listener while
        // cancelling is overwritten.
        visibility = View.VISIBLE

        AppMethodBeat.o(34734);
    }

    fun hide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3546, 1).isSupported) return
        AppMethodBeat.i(34736);
        // An already hidden view starts no fade and attaches no listener.
        if (visibility == View.GONE) {
            AppMethodBeat.o(34736);
            return
        }

        // Calling show() within the 280 ms delay or during the fade cancels it, so the view stays
        // up.
        animate()
                .alpha(0f)
                .setStartDelay(280)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 3545, 0).isSupported) return
                        AppMethodBeat.i(34651);
                        super.onAnimationEnd(animation)
                        visibility = View.GONE
                        AppMethodBeat.o(34651);
                    }
                }).start()

        AppMethodBeat.o(34736);
    }

    /**
     * A value of 1 or less shows the dark icon and an empty bar, e.g. 1 gives progress 0 while 2
     * gives progress 2. The casts need iv_icon and pro_percent in the inflated layout, otherwise
     * they throw.
     */
    fun updateBrightness(brightPrecent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(brightPrecent), this, false, 3546, 2).isSupported) return
        AppMethodBeat.i(34739);
        (getChildView(R.id.iv_icon) as ImageView).setImageResource(if (brightPrecent <= 1) R.drawable.live_ic_icon_screen_dark_svg else R.drawable.live_ic_icon_screen_brightness_svg)
        (getChildView(R.id.pro_percent) as ProgressBar).progress = if (brightPrecent <= 1) 0 else brightPrecent

        AppMethodBeat.o(34739);
    }

    /**
     * Only 0 or less switches to the muted icon. The bar receives the value unchanged.
     */
    fun updateVolume(volumePrecent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(volumePrecent), this, false, 3546, 3).isSupported) return
        AppMethodBeat.i(34740);
        (getChildView(R.id.iv_icon) as ImageView).setImageResource(if (volumePrecent <= 0) R.drawable.live_ic_icon_voice_off_svg else R.drawable.live_ic_icon_voice_on_svg)
        (getChildView(R.id.pro_percent) as ProgressBar).progress = volumePrecent

        AppMethodBeat.o(34740);
    }

    /**
     * Each id goes through findViewById at most once while it resolves to a view. Later calls
     * return the cached reference.
     */
    fun getChildView(id: Int): View? {
        val patchResult1 = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 3546, 4)
        if (patchResult1.isSupported) {
            return patchResult1.result as View?
        }
        AppMethodBeat.i(34744);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var childView = viewCache!![id]
        if (childView == null) {
            childView = findViewById<View>(id)
            viewCache!![id] = childView
        }

        AppMethodBeat.o(34744);
        return childView
    }


}
