/*
 * Gesture callbacks that, in landscape only, turn a vertical drag into a screen brightness or
 * media volume change and forward single taps. onDown snapshots the current music-stream volume
 * and window brightness and resets the mode flags. The first onScroll of a gesture picks
 * brightness or volume from the side of the screen being touched and calls onGestureBegin. Later
 * scrolls apply the total vertical distance from the down event to those snapshots. Each change is
 * clamped and reported to the IGestureListener as a percentage.
 */
package com.ixrovio.live.liveroom.common.view.gesture

import android.content.Context
import android.media.AudioManager
import android.os.RemoteException
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.corecontainer.slide.widget.DisplayHelper
import com.velvatra.avenger.base.PatchDispatcher

class AudioGestureListener(private val iGestureListener: IGestureListener, private val mRootView: View) : GestureDetector.SimpleOnGestureListener() {
    private val context: Context = mRootView.context
    private var audioManager: AudioManager? = null
    /**
     * The music-stream volume captured in onDown, which every adjustVolume call uses as its base.
     */
    private var startTime = 0
    private var isFirstScroll = false
    private var isBrightnessMode = false
    private var isVolumeMode = false
    /**
     * -1 means the window has no brightness override; adjustBrightness then starts from 0.5.
     */
    private var originalBrightness = -1f

    init {
        AppMethodBeat.i(34577);        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        AppMethodBeat.o(34577);    }

    override fun onDown(e: MotionEvent): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 3543, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // These snapshots are the bases for the whole drag, because onScroll works from the total
        // distance rather than per-event deltas.
        AppMethodBeat.i(34569);        startTime = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        // If no activity is found this falls back to 0, which adjustBrightness uses as it is.
        originalBrightness = DisplayHelper.getActivity(context)?.window?.attributes?.screenBrightness ?: 0f
        isFirstScroll = true
        isBrightnessMode = false
        isVolumeMode = false
        AppMethodBeat.o(34569);        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(e1, e2, distanceX, distanceY), this, false, 3543, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(34570);        if (!DisplayHelper.isLandscape(context)) {
            // In portrait the scroll is consumed, but nothing is adjusted.
            AppMethodBeat.o(34570);            return true
        }
        if (e1 == null || e2 == null) {
            AppMethodBeat.o(34570);            return false
        }
        // e1 is the down event, so this is the total drag since touch-down, positive when the
        // finger has moved up.
        val distance = e1.y - e2.y
        if (isFirstScroll) {
            // Right half of the screen adjusts volume, left half adjusts brightness
            val middle = DisplayHelper.getScreenWidth(context) / 2
            // A touch exactly on the middle counts as brightness.
            if (e2.x > middle) {
                isVolumeMode = true
            } else {
                isBrightnessMode = true
            }
            iGestureListener.onGestureBegin()
            isFirstScroll = false
        }
        // Exactly one mode is set after the first scroll, so anything other than brightness means
        // volume.
        if (isBrightnessMode) {
            adjustBrightness(distance)
        } else {
            adjustVolume(distance)
        }
        AppMethodBeat.o(34570);        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 3543, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(34571);        iGestureListener.onSingleTap()
        AppMethodBeat.o(34571);        return true
    }

    private fun adjustBrightness(f: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(f), this, false, 3543, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34573);        val activity = DisplayHelper.getActivity(context)
        if (activity != null) {
            val window = activity.window
            val lpa = window.attributes
            var brightness: Float
            if (originalBrightness == -1f) {
                originalBrightness = 0.5f
            }
            // Dragging across the full view height spans two whole brightness ranges. For example,
            // with base 0.5, 100 px up in a 1000 px view gives 0.5 + 100*2/1000 = 0.7, reported as
            // 70.
            brightness = originalBrightness + f * 2 / mRootView.measuredHeight * 1.0f
            // The floor is 0.01 rather than 0.
            if (brightness <= 0) {
                brightness = 0.01f
            }
            if (brightness > 1.0f) {
                brightness = 1.0f
            }
            val percent = (brightness * 100f).toInt()
            lpa.screenBrightness = brightness
            // Reassigning window.attributes is what applies the new brightness.
            window.attributes = lpa
            iGestureListener.onBrightnessChanged(percent)
        }
        AppMethodBeat.o(34573);    }

    private fun adjustVolume(f: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(f), this, false, 3543, 4).isSupported) {
            return
        }
        AppMethodBeat.i(34575);        try {
            val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Example: base 5, max 15, and 100 px up in a 1000 px view give 5 + 100*2/1000*15 = 8,
            // which is set as 8 and reported as 53 percent.
            var volume = startTime + f * 2 / mRootView.measuredHeight * maxVolume!!
            if (volume > maxVolume) {
                volume = maxVolume.toFloat()
            }
            if (volume < 0) {
                volume = 0f
            }
            val percent = (volume / maxVolume * 100f).toInt()
            // Flags of 0 mean no system volume UI is shown.
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume.toInt(), 0)
            iGestureListener.onVolumeChanged(percent)
        } catch (e: RemoteException) {
            Log.d("AudioGestureListener", e.message.toString())
        }
        AppMethodBeat.o(34575);    }
}
