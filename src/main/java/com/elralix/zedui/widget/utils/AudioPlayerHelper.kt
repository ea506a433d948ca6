/*
 * Replays local recordings through one AudioPlayer and reports progress to registered
 * RecordPlayListener objects. startPlayback stores the id and path, posts a
 * YuerContentPlayHitEvent marked true and starts async preparation. The player's onPrepared
 * callback then sends onPlayStart to every registered listener. On completion it posts the event
 * marked false and calls stopPlayback, which sends onStop(false) to each listener, empties the set
 * and clears the current id and path. Listeners must therefore be added again before each
 * playback, while errors reach only the most recently added listener.
 */
package com.elralix.zedui.widget.utils

import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import org.greenrobot.eventbus.EventBus
import java.util.HashSet

/**
 * Description  : 本地录音回放控制
 *
 */
class AudioPlayerHelper {

    /**
     * 当前播放的唯一标识
     */
    var currentId = ""

    /**
     * 当前播放的文件
     */
    var currentFilePath = ""
    /**
     * Guarded by synchronizing on the set itself, and always iterated through a toList copy, so a
     * callback that adds or removes listeners does not disturb the loop.
     */
    private val playListeners = HashSet<RecordPlayListener>()
    private var player: AudioPlayer? = null
    /**
     * Holds only the last listener passed to addPlayListener and receives every error report; the
     * set above never gets onPlayError.
     */
    private var playListener: RecordPlayListener? = null

    companion object {

        @JvmStatic
        fun getInstance(): AudioPlayerHelper
		{
			AppMethodBeat.i(33745)

			val value = instanceLazy.value
			AppMethodBeat.o(33745)
			return value
		}

        /**
         * With the SYNCHRONIZED mode, the first getInstance call builds the helper under a lock
         * and every later caller gets that same object.
         */
        private val instanceLazy =  lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioPlayerHelper()
        }
    }

    init {
		AppMethodBeat.i(33790)

		player = AudioPlayer()
        player?.setLooping(false)
        player?.setListener(object : AudioPlayerListener {
            override fun onPrepared() {
				AppMethodBeat.i(33089)

				synchronized(playListeners) {
                    for (playListener in playListeners.toList()) {
                        playListener.onPlayStart()
                    }
                }
				AppMethodBeat.o(33089)
            }

            override fun OnSeekComplete() {
			}

            // Completion posts the event marked false before stopPlayback, because stopPlayback
            // clears currentId.
            override fun onCompletion() {
				AppMethodBeat.i(33097)

				EventBus.getDefault().post(
                    YuerContentPlayHitEvent(
                        currentId, false
                        , "0"
                    )
                )
                stopPlayback()
				AppMethodBeat.o(33097)
            }

            override fun onInfo(what: Int, extra: Int) {
			}

            // Errors from the player only notify playListener; playback state, the listener set
            // and the current id and path are left as they were.
            override fun onError(what: Int, extra: Int) {
				AppMethodBeat.i(33092)

				playListener?.onPlayError()
				AppMethodBeat.o(33092)

			}
        })
		AppMethodBeat.o(33790)
	}

    /**
     * 判断当前播放按钮，是否还是当前正在播放的文件
     * @param curUrl 新的 path
     * @return true 是， false：不是
     */
    fun isCurrentPlaying(curUrl: String, curId: String?): Boolean {
        AppMethodBeat.i(33784)

        // Paths match on their last 20 characters only, and the ids must also be equal. For
        // example, paths of length 35 and 50 with the same final 20 characters match, but any path
        // of 20 characters or fewer never matches. After stopPlayback clears currentFilePath, this
        // is always false.
        val result = (!TextUtils.isEmpty(curUrl) &&
                !TextUtils.isEmpty(currentFilePath) &&
                curUrl.length > 20 &&
                currentFilePath.length > 20 &&
                curUrl.substring(curUrl.length - 20) == currentFilePath.substring(currentFilePath.length - 20)
				&& curId == currentId)
		AppMethodBeat.o(33784)

		return result
	}

    fun play(id: String, filePath: String) {
		AppMethodBeat.i(33765)

		// play always passes playType 3 to setDataSource.
		startPlayback(
            id, filePath, 3
        )
		AppMethodBeat.o(33765)
	}

    /**
     * 开始播放
     */
    fun startPlayback(id: String, filePath: String, playType: Int) {
		AppMethodBeat.i(33767)

		// With an empty id no event is posted, but the empty id and the path are still stored
		// below.
		if (!TextUtils.isEmpty(id)) {
            EventBus.getDefault().post(
                YuerContentPlayHitEvent(
                    id, true
                    , "0"
                )
            )
        }
        // Stored before preparing, so that the stopPlayback call in onFailure sees a non-empty
        // path and actually stops and clears state.
        currentFilePath = filePath
        currentId = id

        runCatching {
            player?.setDataSource(filePath, playType)
            player?.prepareAsyncToPlay()
        }.onFailure {
            playListener?.onPlayError()
            stopPlayback()
        }
		AppMethodBeat.o(33767)
	}

    fun addPlayListener(playListener: RecordPlayListener) {
		AppMethodBeat.i(33773)

		this.playListener = playListener
        synchronized(playListeners) {
            if (!playListeners.contains(playListener)) {
                playListeners.add(playListener)
            }
        }
		AppMethodBeat.o(33773)

	}

    /**
     * 停止播放
     */
    fun stopPlayback() {
		AppMethodBeat.i(33769)

		// An empty path means nothing is playing, so repeated calls do nothing and send no onStop.
		if (!TextUtils.isEmpty(currentFilePath)) {
            player?.getCurrentPositionMs()


            runCatching {
                player?.stop()
            }.onFailure {
                playListener?.onPlayError()
            }
            synchronized(playListeners) {
                if (playListeners.size > 0) {
                    // The loop walks a copy while removing from the real set, so every listener
                    // gets onStop(false) exactly once and the set ends empty.
                    val it = playListeners.toList().iterator()
                    while (it.hasNext()) {
                        val listener = it.next()
                        listener.onStop(false)
                        playListeners.remove(listener)
                    }
                }
            }
            currentFilePath = ""
            currentId = ""
        }
		AppMethodBeat.o(33769)
	}

    fun removePlayListener(playListener: RecordPlayListener) {
		AppMethodBeat.i(33775)
		// Clears the error reference whichever listener is passed, even one that was not the last
		// added.
		this.playListener = null
        synchronized(playListeners) {
            playListeners.remove(playListener)
        }
		AppMethodBeat.o(33775)
	}

    /**
     * This class always passes false as isOnlyStopUI.
     */
    interface RecordPlayListener {
        /**
         * 播放开始
         */
        fun onPlayStart()

        /**
         * 播放失败
         */
        fun onPlayError()

        /***播放停止
         */
        fun onStop(isOnlyStopUI: Boolean)

      }
}
