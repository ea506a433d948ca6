/*
 * Forwards screen lifecycle events to an optional OnHomeHelperCallback and manages a looping
 * background video. LoginHomeHelper passes onCreate, onResume, onPause and onDestroy on to its
 * callback field and does nothing while that field is null. LoginBgDynamic implements the same
 * interface around a YPPVideoView: it sets the player up in onCreate, starts and pauses it in
 * onResume and onPause, and releases it in onDestroy. Each method first asks PatchDispatcher
 * whether the call is supported and returns at once if so. Otherwise it wraps its body in matching
 * AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.login.ui.home

import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.YPPVideoView
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

class LoginHomeHelper : OnHomeHelperCallback {

    /**
     * Receives the forwarded lifecycle calls. While it is null, each lifecycle method here runs
     * only its dispatcher check and its timing calls.
     */
    private var callback : OnHomeHelperCallback ? = null

    override fun onCreate() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2262, 1).isSupported) {
            return
        }
        AppMethodBeat.i(34332)
        callback?.onCreate()
        AppMethodBeat.o(34332)
    }

    override fun onResume() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2262, 2).isSupported) {
            return
        }
        AppMethodBeat.i(34333)
        callback?.onResume()
        AppMethodBeat.o(34333)
    }

    override fun onPause() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2262, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34335)
        callback?.onPause()
        AppMethodBeat.o(34335)
    }

    override fun onDestroy() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2262, 4).isSupported) {
            return
        }
        AppMethodBeat.i(34337)
        callback?.onDestroy()
        AppMethodBeat.o(34337)
    }

    fun hideBgVideo(parent: View?) {
        if(PatchDispatcher.dispatch(arrayOf(parent), this, false, 2262, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34331)
        // Looks the background video up by R.id.bgVideoView inside parent. A null parent or a
        // missing view leaves everything unchanged. The view is only hidden here; it is not paused
        // or released.
        parent?.findViewById<YPPVideoView>(R.id.bgVideoView)?.visibility = View.GONE
        AppMethodBeat.o(34331)
    }

    /**
     * Plays a looping video from assetPath in videoView. While videoView is null, every lifecycle
     * step skips the player entirely.
     */
    class LoginBgDynamic : OnHomeHelperCallback {

        private var videoView : YPPVideoView? = null

        private var assetPath : String ? = null

        override fun onCreate() {
            if(PatchDispatcher.dispatch(arrayOf(), this, false, 2261, 0).isSupported) {
                return
            }

            AppMethodBeat.i(34316)
            // onCreate must run before onResume. It gives the player its options, the looping flag
            // and the asset source, then starts asynchronous preparation, so that start in
            // onResume has something to play.
            videoView?.visibility = View.VISIBLE
            videoView?.let { videoView ->
                videoView.initialize(MediaPlayer.MediaPlayerOptions())
                videoView.setLooping(true)
                videoView.setAssetDataSource(assetPath)
                videoView.setVideoScalingMode(2)
                videoView.setScreenOn(true)
                videoView.prepareAsyncToPlay()
            }
            AppMethodBeat.o(34316)
        }

        override fun onResume() {
            if(PatchDispatcher.dispatch(arrayOf(), this, false, 2261, 1).isSupported) {
                return
            }

            AppMethodBeat.i(34319)
            // Player errors are caught as Throwable and only logged, so a failing start, pause or
            // release never propagates out of these lifecycle methods.
            try {
                videoView?.start()
            } catch (e : Throwable) {
                LogUtil.e("LoginBgDynamic onResume ${e.message}")
            }
            AppMethodBeat.o(34319)
        }

        override fun onPause() {
            if(PatchDispatcher.dispatch(arrayOf(), this, false, 2261, 2).isSupported) {
                return
            }

            AppMethodBeat.i(34320)
            try {
                videoView?.pause()
            } catch (e : Throwable) {
                LogUtil.e("LoginBgDynamic onPause ${e.message}")
            }
            AppMethodBeat.o(34320)
        }

        override fun onDestroy() {
            if(PatchDispatcher.dispatch(arrayOf(), this, false, 2261, 3).isSupported) {
                return
            }

            AppMethodBeat.i(34322)
            try {
                videoView?.release()
            } catch (e : Throwable) {
                LogUtil.e("LoginBgDynamic onDestroy ${e.message}")
            }
            // Dropping the reference after release makes later onResume, onPause and onDestroy
            // calls no-ops instead of letting them reach a released player.
            videoView = null
            AppMethodBeat.o(34322)
        }
    }

}
