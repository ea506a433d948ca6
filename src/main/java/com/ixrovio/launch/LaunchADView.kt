/*
 * A launch-ad frame layout that inflates its own layout, lets a caller attach a click listener to
 * the jump text, and forwards resume, pause and stop to an optional video player. The three video
 * methods share isVideoActive as a gate: each returns early while it is false, and stopVideo
 * clears it after stopping. Every public method first asks PatchDispatcher and returns at once
 * when the result reports isSupported.
 */
package com.ixrovio.launch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.TXVodPlayer
import com.ixrovio.app.R
import com.velvatra.avenger.base.PatchDispatcher

class LaunchADView : FrameLayout {

    private var videoPlayer: TXVodPlayer? = null

    /**
     * Gate checked by resume, pause and stop; only stopVideo clears it.
     */
    private var isVideoActive: Boolean = false

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        AppMethodBeat.i(38046)
        // Inflates into this view itself, so launchAdJump must be in that layout before
        // setOnJumpClickListener looks it up.
        LayoutInflater.from(context).inflate(R.layout.launch_ad_view, this)
        AppMethodBeat.o(38046)
    }

    fun setOnJumpClickListener(listener: View.OnClickListener) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(listener), this, false, 539, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38039)
        // requireViewById throws when no view with this id exists, rather than returning null.
        requireViewById<TextView>(R.id.launchAdJump).setOnClickListener(listener)
        AppMethodBeat.o(38039)
    }

    /**
     * Resume video.
     */
    fun resumeVideo() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 539, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38040)
        // Each early return still calls AppMethodBeat.o with the same number as the entry call.
        if (!isVideoActive) {
            AppMethodBeat.o(38040)
            return
        }
        videoPlayer?.resume()
        AppMethodBeat.o(38040)
    }

    /**
     * Pause video.
     */
    fun pauseVideo() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 539, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38042)
        if (!isVideoActive) {
            AppMethodBeat.o(38042)
            return
        }
        videoPlayer?.pause()
        AppMethodBeat.o(38042)
    }

    /**
     * Stop video.
     */
    fun stopVideo() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 539, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(38044)
        if (!isVideoActive) {
            AppMethodBeat.o(38044)
            return
        }
        videoPlayer?.stopPlay(true)
        // Cleared after stopping, so a second stopVideo call returns early.
        isVideoActive = false
        AppMethodBeat.o(38044)
    }

    interface OnLaunchViewListener

    companion object
}
