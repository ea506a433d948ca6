/*
 * Sends touches on this drawer layout to a GestureDetector whose listener is an
 * AudioGestureListener built with this view in both argument slots. The IGestureListener callbacks
 * implemented here forward to the outside listener given through setGestureListener. Touches reach
 * the detector only after setTouchEnabled(true). Until then, onTouch returns false. Most methods
 * first ask PatchDispatcher and return its result early when it reports isSupported. The remaining
 * body sits between AppMethodBeat.i and AppMethodBeat.o calls that carry the same number.
 */
package com.ixrovio.live.liveroom.common.view.gesture.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.view.gesture.AudioGestureListener
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerLayout
import com.ixrovio.live.utils.EventDebugUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @Description 手势处理的布局容器
 *
 */
class AudioGestureConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LiveDrawerLayout(context,attrs),View.OnTouchListener, IGestureListener {
    /**
     * Built once in init and never reassigned, so it is non-null in practice. The null-safe calls
     * only cover the declared type.
     */
    private var gestureDetector: GestureDetector? = null
    private var gestureListener: IGestureListener? = null

    /**
     * Starts false, so the detector receives no events until a caller opts in.
     */
    private var touchEnabled: Boolean = false

    private var audioGestureListener: AudioGestureListener? = null

    init {
        AppMethodBeat.i(34626)
        audioGestureListener =  AudioGestureListener(this, this)

        // The detector is created before the view registers as its own touch listener, so onTouch
        // never runs without a detector.
        gestureDetector = GestureDetector(context, audioGestureListener!!)
        gestureDetector?.run {
            // With long press off, a finger held still produces no long-press callback, and the
            // hold stays available for scroll-type gestures.
            setIsLongpressEnabled(false)
        }
        // The view is its own touch listener, so touches delivered to it pass through onTouch
        // before its own touch handling.
        setOnTouchListener(this)
        AppMethodBeat.o(34626)
    }

    /**
     * Replaces any earlier listener. If none is set, every forwarded callback below does nothing.
     */
    fun setGestureListener(gestureListener: IGestureListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gestureListener), this, false, 3544, 0).isSupported) return
        AppMethodBeat.i(34608);
        this.gestureListener = gestureListener

        AppMethodBeat.o(34608);
    }

    override fun onGestureBegin() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3544, 1).isSupported) return
        AppMethodBeat.i(34611);
        gestureListener?.onGestureBegin()

        AppMethodBeat.o(34611);
    }

    override fun onGestureEnd() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3544, 2).isSupported) return
        AppMethodBeat.i(34612);
        gestureListener?.onGestureEnd()

        AppMethodBeat.o(34612);
    }

    override fun onBrightnessChanged(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 3544, 3).isSupported) return
        AppMethodBeat.i(34614);
        gestureListener?.onBrightnessChanged(percent)

        AppMethodBeat.o(34614);
    }

    override fun onVolumeChanged(percent: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(percent), this, false, 3544, 4).isSupported) return
        AppMethodBeat.i(34616);
        gestureListener?.onVolumeChanged(percent)

        AppMethodBeat.o(34616);
    }

    override fun onSingleTap() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3544, 5).isSupported) return
        AppMethodBeat.i(34618);
        gestureListener?.onSingleTap()

        AppMethodBeat.o(34618);
    }

    /**
     * Unlike the other methods, this one has no PatchDispatcher check. It only flips the flag that
     * onTouch reads.
     */
    fun setTouchEnabled(touchEnabled: Boolean) {
        this.touchEnabled = touchEnabled
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(v, event), this, false, 3544, 6)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(34621);
        if (touchEnabled) {
            event.run {
                // ACTION_UP or ACTION_CANCEL ends a gesture here, and it is reported before the
                // detector sees the same event.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    onGestureEnd()
                }
            }
            // Returns whether the detector consumed the event, or false if the detector is null.
            // The value goes through EventDebugUtil.passThrough, and whatever that returns is what
            // gets returned.
            val onTouchEvent = EventDebugUtil.passThrough(gestureDetector?.onTouchEvent(event)?: false)

            AppMethodBeat.o(34621);
            return onTouchEvent
        } else {
            // When touch is disabled, the listener consumes nothing, so the view's normal touch
            // handling still sees the event.
            val onTouchEvent = EventDebugUtil.passThrough(false)
            AppMethodBeat.o(34621);

            return onTouchEvent
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 3544, 7)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(34623);
        // Interception is left entirely to LiveDrawerLayout. The result only goes through
        // passThrough.
        val result = EventDebugUtil.passThrough(super.onInterceptTouchEvent(ev))
        AppMethodBeat.o(34623);
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(ev), this, false, 3544, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(34624);
        // Dispatch is unchanged from LiveDrawerLayout, which is what eventually invokes the
        // onTouch listener above.
        val result = EventDebugUtil.passThrough(super.dispatchTouchEvent(ev))
        AppMethodBeat.o(34624);
        return result
    }
}
