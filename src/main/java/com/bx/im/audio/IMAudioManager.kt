package com.bx.im.audio

import androidx.recyclerview.widget.RecyclerView
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.hail.HailModel
import com.velvatra.imservice.attchment.IAudioAttachment
import com.velvatra.imservice.attchment.IFileAttachment
import java.io.File

/**
 * Plays the chat's voice messages one at a time: a message or a hail's voice, from its local file
 * once downloaded, else from its url. Tapping the one playing stops it. The holders that show a
 * voice register a control listener (one per key) and follow the play state through it.
 */
object IMAudioManager : PlayListener {
    private val player = IMAudioPlayer()
    private var current: IMPlayable<*>? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private val controlListeners = LinkedHashMap<Int, AudioControlListener>()

    fun addControlListener(key: Int, listener: AudioControlListener) {
        controlListeners[key] = listener
    }

    fun removeControlListener(listener: AudioControlListener?) {
        controlListeners.values.removeAll { it === listener }
    }

    fun isAudioMissing(message: IMMessageBase): Boolean {
        val attachment = message.msgAttachment as? IFileAttachment ?: return false
        return IMAudioDownloader.needsDownload(attachment)
    }

    fun downloadAudio(message: IMMessageBase) {
        IMAudioDownloader.downloadAudio(message.msgAttachment as? IFileAttachment)
    }

    /** The message's voice as the play state knows it: its url and local file. */
    fun createPlayable(message: IMMessageBase): IMPlayable<IMMessageBase> {
        val playable = IMPlayable(message)
        (message.msgAttachment as? IAudioAttachment)?.let {
            playable.url = it.url
            playable.localPath = it.path
            playable.downloaded = !it.path.isNullOrEmpty() && File(it.path).isFile
        }
        return playable
    }

    /** As [createPlayable], played from the local file when it is there. */
    fun createMessagePlayable(message: IMMessageBase): IMPlayable<IMMessageBase> {
        val playable = createPlayable(message)
        if (playable.downloaded) {
            playable.url = playable.localPath
        }
        return playable
    }

    /** The voice of a hail's last message. */
    fun createHailPlayable(item: HailModel): IMPlayable<HailModel> {
        val playable = IMPlayable(item)
        (item.imContact.lastMessage?.attachment as? IAudioAttachment)?.let {
            playable.url = it.url
            playable.localPath = it.path
        }
        return playable
    }

    fun isPlayingPlayable(playable: IMPlayable<*>?): Boolean {
        return playable != null && isSame(current, playable) && player.isPlaying()
    }

    fun getPlayerPosition(): Int = player.getCurrentPosition()

    /** Plays the voice; the one playing stops instead. The adapter's rows are refreshed when it ends. */
    @JvmOverloads
    fun play(playable: IMPlayable<*>, adapter: RecyclerView.Adapter<*>? = null, isUserClick: Boolean = true) {
        val playing = current
        if (playing != null) {
            player.stop()
            current = null
            controlListeners.values.toList().forEach { it.onPlayComplete(playing) }
            if (isSame(playing, playable)) {
                this.adapter?.notifyDataSetChanged()
                return
            }
        }
        current = playable
        this.adapter = adapter
        player.setPlayable(playable)
        player.setListener(this)
        player.start(isUserClick)
        controlListeners.values.toList().forEach { it.onPlayStart(playable) }
    }

    /** Stops what plays and forgets the listeners (the chat is left). */
    fun stopAndClear() {
        player.stop()
        player.release()
        current = null
        adapter = null
        controlListeners.clear()
    }

    override fun onProgress(data: IMPlayable<*>?, curPosition: Int) {
        controlListeners.values.toList().forEach { it.onPlayProgress(data, curPosition) }
    }

    override fun onComplete(data: IMPlayable<*>?) {
        current = null
        controlListeners.values.toList().forEach { it.onPlayComplete(data) }
        adapter?.notifyDataSetChanged()
    }

    override fun onPrepared(data: IMPlayable<*>?) {
        controlListeners.values.toList().forEach { it.onPlayPrepared(data) }
    }

    override fun onError(data: IMPlayable<*>?, error: String) {
        current = null
        controlListeners.values.toList().forEach { it.onPlayError(data, error) }
        adapter?.notifyDataSetChanged()
    }

    private fun isSame(a: IMPlayable<*>?, b: IMPlayable<*>?): Boolean {
        if (a == null || b == null) return false
        val x = a.data
        val y = b.data
        return when {
            x is IMMessageBase && y is IMMessageBase -> x.imMessage?.uuid == y.imMessage?.uuid
            x is HailModel && y is HailModel -> x.imContact.contactId == y.imContact.contactId
            else -> a.url == b.url
        }
    }
}
