/*
 * Provides one shared click handler whose only work is to pass each click to AutoTrackerHelper.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class VideoPlayerTransitionClickListener : View.OnClickListener {

    companion object {
        /**
         * Built once in the companion's init block, so getInstance always returns this same
         * object.
         */
        private val INSTANCE: VideoPlayerTransitionClickListener

        init {
            AppMethodBeat.i(58568)
            INSTANCE = VideoPlayerTransitionClickListener()
            AppMethodBeat.o(58568)
        }

        fun getInstance(): VideoPlayerTransitionClickListener {
            return INSTANCE
        }
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(58567)
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(58567)
    }
}
