/*
 * Wraps one MediaPlayer at a time in a full-size TextureView. startPlay releases any earlier
 * player, builds a new one and starts it once asynchronous preparation ends. The surface comes
 * from the texture callbacks, so a play started before the texture exists gets its surface later.
 * Listeners are read at event time, so setting them after startPlay still takes effect.
 */
package com.velvatra.giftplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import java.io.IOException

/**
 * Plays a gift's animation video from a local file on a texture view and tells its listeners, each
 * with the play's business code, when it is prepared, completes or fails.
 */
class GiftPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    private val textureView = TextureView(context)
    private var surface: Surface? = null
    private var player: MediaPlayer? = null
    private var bitmapLoader: ((String) -> Bitmap?)? = null
    private var onCompletion: ((Int) -> Unit)? = null
    private var onError: ((Int, Int, String?) -> Unit)? = null
    private var onPrepared: (() -> Unit)? = null

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Loads the images that a gift's frames show by URL. */
    fun buildBitmapLoader(loader: (String) -> Bitmap?) {
        bitmapLoader = loader
    }

    fun setOnCompletionListener(listener: (Int) -> Unit) {
        onCompletion = listener
    }

    fun setOnErrorListener(listener: (Int, Int, String?) -> Unit) {
        onError = listener
    }

    fun setOnPreparedListener(listener: () -> Unit) {
        onPrepared = listener
    }

    /** Stops what plays now and plays the config's file. */
    fun startPlay(config: PlayerConfig) {
        releasePlayer()
        // Read once so every callback of this player reports this config's code.
        val bizCode = config.bizCode
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener {
            it.start()
            onPrepared?.invoke()
        }
        mediaPlayer.setOnCompletionListener { onCompletion?.invoke(bizCode) }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            onError?.invoke(bizCode, what, "play error $extra")
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            mediaPlayer.setDataSource(config.path)
            // With no texture yet, surface is null and the player stays without one until
            // onSurfaceTextureAvailable hands it over.
            surface?.let { mediaPlayer.setSurface(it) }
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            // Only IOException is caught here; the failed player is released, and listeners get
            // ERROR_SOURCE as the what code with the exception's message.
            releasePlayer()
            onError?.invoke(bizCode, ERROR_SOURCE, e.message)
        }
    }

    /** Ends the current play, then runs the callback. */
    @JvmOverloads
    fun recycle(callback: (() -> Unit)? = null) {
        releasePlayer()
        callback?.invoke()
    }

    fun stopPlay() {
        releasePlayer()
    }

    private fun releasePlayer() {
        // Nulling after release makes later releases and surface callbacks skip the player, so a
        // second call does nothing.
        player?.release()
        player = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // Keeps the Surface for later plays and hands it to a player that is already preparing.
        surface = Surface(texture).also { player?.setSurface(it) }
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // Detaches the player before releasing the surface; returning true lets the TextureView
        // release the SurfaceTexture itself.
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    companion object {
        /** The file can't be opened. */
        const val ERROR_SOURCE = -1
    }
}
