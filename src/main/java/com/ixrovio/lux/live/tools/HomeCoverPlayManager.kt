/*
 * Plays live-room previews on home list covers with two reusable players kept in a queue.
 * updateCover picks the path. Rooms whose info reports video play in the cover's llVideoCover
 * FrameLayout. Other rooms go through startPlayAudio, with the cover image recorded. Item type 108
 * first stops every player so it plays alone. Other types reuse the head player and requeue it, so
 * two covers can play at once. The scroll listener drives this object through updateCover, stopAll
 * and isAnyPlaying.
 */
package com.ixrovio.lux.live.tools

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 广场封面播放管理
 */
object HomeCoverPlayManager {

    /**
     * Queue of the two players, where the head is reused next. Example: a play with [A, B] takes A
     * and re-adds it, leaving [B, A], so the next play reuses B, the player left alone longest.
     */
    private val coverPlayList = ArrayList<VideoCoverSinglePlay>()

    init {
        AppMethodBeat.i(8570)
        coverPlayList.add(VideoCoverSinglePlay())
        coverPlayList.add(VideoCoverSinglePlay())
        AppMethodBeat.o(8570)
    }


    /**
     * A null item does nothing. A null anywhere in the isVideo() chain sends the item down the
     * non-video path.
     */
    fun updateCover(info: HomeItemInfo?, group: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, group), this, false, 6727, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8559)
        if (info == null) {
            AppMethodBeat.o(8559)
            return
        }
        if (info.homeSimpleRoomInfo?.liveRoomInfoVO?.isVideo() == true) {
            val layout = group?.findViewById<View>(R.id.llVideoCover) as? FrameLayout
            if (info.homeItemType == 108) {
                resetAndPlayLayout(info, layout)
            } else {
                playCoverLayout(info, layout)
            }
        } else {
            if (info.homeItemType == 108) {
                resetAndPlay(info, group)
            } else {
                playCover(info, group)
            }
        }
        AppMethodBeat.o(8559)
    }

    private fun playCover(info: HomeItemInfo, group: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, group), this, false, 6727, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8560)
        // The head is taken out before the check; each branch below puts it back at the tail,
        // either here or in startPlayVideoInGroup.
        val current = coverPlayList.removeAt(0)
        // After removal the head is the other player, and its cover view is handed to
        // stopCoverPlay of the player being reused.
        val next = if (coverPlayList.size > 0) coverPlayList[0] else null
        // A player already playing audio for this same item is requeued untouched, so a repeated
        // call does not restart it.
        if (current.isAudioPlayingFor(info)) {
            coverPlayList.add(current)
            AppMethodBeat.o(8560)
            return
        }
        current.stopCoverPlay(false,next?.getCoverView())
        startPlayVideoInGroup(info, group, current)
        AppMethodBeat.o(8560)
    }

    private fun resetAndPlay(info: HomeItemInfo, group: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, group), this, false, 6727, 2).isSupported) {
            return
        }
        AppMethodBeat.i(8561)
        //先停止，后播放
        stopAll()
        playCover(info, group)
        AppMethodBeat.o(8561)
    }

    private fun resetAndPlayLayout(info: HomeItemInfo, layout: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, layout), this, false, 6727, 3).isSupported) {
            return
        }
        AppMethodBeat.i(8562)
        //先停止，后播放
        stopAll()
        playCoverLayout(info, layout)
        AppMethodBeat.o(8562)
    }

    private fun playCoverLayout(info: HomeItemInfo, layout: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, layout), this, false, 6727, 4).isSupported) {
            return
        }
        AppMethodBeat.i(8563)
        val current = coverPlayList.removeAt(0)
        // When playItemAt(info, 0) returns true, the player is only requeued; when it returns
        // false, the player is stopped and started fresh on this layout.
        val succ = current.playItemAt(info, 0)
        if (!succ) {
            current.stopCoverPlay(false)
            startPlayVideo(info, layout, current)
        } else {
            coverPlayList.add(current)
        }
        AppMethodBeat.o(8563)
    }

    fun stopAll(stop: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stop), this, false, 6727, 5).isSupported) {
            return
        }
        AppMethodBeat.i(8564);
        for (i in coverPlayList.indices) {
            coverPlayList[i].stopCoverPlay(stop)
        }
        AppMethodBeat.o(8564);
    }

    fun isAnyPlaying(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6727, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(8566);
        for (i in coverPlayList.indices) {
            val play = coverPlayList[i]
            // A player counts as busy if either its video or its audio playback is active, and the
            // first busy one ends the scan.
            if (play.isPlaying() || play.isAudioPlaying()) {
                AppMethodBeat.o(8566);
                return true
            }
        }
        AppMethodBeat.o(8566);
        return false
    }

    private fun startPlayVideo(info: HomeItemInfo, layout: FrameLayout?, videoPlay: VideoCoverSinglePlay) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, layout, videoPlay), this, false, 6727, 7).isSupported) {
            return
        }
        AppMethodBeat.i(8567);
        // The container stays transparent until the first-frame callback fades it in. The callback
        // is set before initView and startPlayer, so it is in place when playback starts.
        layout?.alpha = 0f
        videoPlay.setFirstFrameCallback {
            //播完第一帧以后才关闭预览展示
            fadeInLayout(layout)
        }
        videoPlay.initView(layout)
        videoPlay.startPlayer(info)
        coverPlayList.add(videoPlay)
        AppMethodBeat.o(8567);
    }

    private fun startPlayVideoInGroup(info: HomeItemInfo, group: ViewGroup?, videoPlay: VideoCoverSinglePlay) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info, group, videoPlay), this, false, 6727, 8).isSupported) {
            return
        }
        AppMethodBeat.i(8568);
        val videoContainer = group?.findViewById<View>(R.id.llVideoCover) as? FrameLayout
        val cover = group?.findViewById<View>(R.id.ivLiveCover) as? YppImageView
        // Unlike the video path, this fades the container in at once instead of waiting for a
        // first frame.
        videoContainer?.alpha = 0f
        fadeInLayout(videoContainer)
        videoPlay.startPlayAudio(info, videoContainer)
        // When this player is the other one in the queue, playCover reads the cover stored here
        // through getCoverView.
        videoPlay.setCoverView(cover)
        coverPlayList.add(videoPlay)
        AppMethodBeat.o(8568);
    }

    private fun fadeInLayout(layout: FrameLayout?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(layout), this, false, 6727, 9).isSupported) {
            return
        }
        AppMethodBeat.i(8569);
        // Alpha goes from its current value to 1 over 350 ms; both callers first set it to 0, and
        // a null layout skips the animation.
        layout?.animate()
            ?.alpha(1f)
            ?.setDuration(350)
            ?.start()
        AppMethodBeat.o(8569);
    }
}
