/*
 * A frame layout that shows a voice clip's length in whole seconds and switches between a playing
 * state and an idle state. The playing state is driven by an APNG animation that is created on the
 * first play and reused afterwards. The playing flag is left unchanged by onDetachedFromWindow,
 * which only stops the animation, so onAttachedToWindow can use it to reattach and restart the
 * animation when the view returns. duration is stored so that resetPlaying can redraw the length
 * text without being passed it again.
 */
package com.bx.im.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.animation.apng.APNGDrawable
import kotlin.math.roundToInt

class IMAudioView : FrameLayout {
    /**
     * Created on the first startPlaying and kept for later plays. If fromAsset returns null it
     * stays null, every call made through ?. is then skipped, and a later startPlaying tries to
     * load it again.
     */
    private var animation: APNGDrawable? = null
    /**
     * Set only by startPlaying and cleared by stopPlaying and resetPlaying; detaching the view
     * does not change it.
     */
    var playing = false
    var duration = 0L

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(49903)
        View.inflate(context, R.layout.B1, this)
        AppMethodBeat.o(49903)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        AppMethodBeat.i(49904)
        View.inflate(context, R.layout.B1, this)
        AppMethodBeat.o(49904)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        AppMethodBeat.i(49905)
        View.inflate(context, R.layout.B1, this)
        AppMethodBeat.o(49905)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(49902)
        super.onAttachedToWindow()
        // A view that is not playing keeps whatever image J3 already shows when it is reattached.
        if (playing) {
            animation?.let {
                findViewById<ImageView>(R.id.J3)?.setImageDrawable(it)
                it.start()
            }

        }
        AppMethodBeat.o(49902)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(49901)
        super.onDetachedFromWindow()
        animation?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
        AppMethodBeat.o(49901)
    }

    /**
     * Stores the value before drawing it so that resetPlaying can show the same length again
     * later.
     */
    fun updateDuration(duration: Long) {
        AppMethodBeat.i(49896)
        this.duration = duration
        showDuration(duration)
        AppMethodBeat.o(49896)
    }

    fun startPlaying() {
        AppMethodBeat.i(49897)
        playing = true
        findViewById<ImageView>(R.id.E3)?.setImageResource(R.drawable.s0)

        if (animation == null) {
            animation = APNGDrawable.fromAsset(context, "ani_fastorder_orderlist_voice.png")?.apply {
                setLoopLimit(0)
            }
        }
        findViewById<ImageView>(R.id.J3)?.setImageDrawable(animation)
        animation?.start()
        AppMethodBeat.o(49897)
    }

    /**
     * Unlike resetPlaying, this leaves both images and the text as they are and only halts the
     * animation, so it can be resumed by startPlaying.
     */
    fun stopPlaying() {
        AppMethodBeat.i(49899)
        playing = false
        animation?.stop()
        AppMethodBeat.o(49899)
    }

    fun resetPlaying() {
        AppMethodBeat.i(49898)
        playing = false
        findViewById<ImageView>(R.id.E3)?.setImageResource(R.drawable.K0)
        animation?.stop()
        findViewById<ImageView>(R.id.J3)?.setImageResource(R.drawable.x)
        showDuration(duration)
        AppMethodBeat.o(49898)
    }

    /**
     * Converts milliseconds to seconds with Float division, rounds half up, and appends a double
     * quote mark, e.g. 1499 gives 1.499 and shows 1, while 1500 shows 2.
     */
    @SuppressLint("SetTextI18n")
    fun showDuration(duration: Long) {
        AppMethodBeat.i(49900)
        findViewById<TextView>(R.id.c8)?.text = "${(duration / 1000f).roundToInt()}"+"\""
        AppMethodBeat.o(49900)
    }
}
