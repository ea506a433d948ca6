/*
 * Runs screen capture and optional audio capture for a caller bound in the same process,
 * forwarding their events through a DataRecordCallBack. The caller gets the instance through
 * LocalBinder. It must call setConfig and setCallBack before startCapture, because startCapture
 * reads those fields right away. startCapture builds ScreenRenderCapture and AudioCapture when
 * they are absent. stopCapture releases both and nulls them, so each start after a stop uses fresh
 * instances.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Service
import android.content.Intent
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.IBinder
import android.view.Surface

import com.velvatra.sonalive.pcprojection.RecordInstance
import com.velvatra.sonalive.pcprojection.record.audio.AudioCapture
import com.velvatra.sonalive.pcprojection.record.video.ScreenRenderCapture
import com.velvatra.sonalive.pcprojection.utils.PCProjectionTestUtils
import com.velvatra.sonalive.pcprojection.utils.SysUtils

/**
 * screen record service
 * 包括音视频采集
 */
class ScreenRecordService : Service() {

    private var renderCapture: ScreenRenderCapture? = null
    private var audioCapture: AudioCapture? = null

    private var callBack: ScreenRecordManager.DataRecordCallBack? = null

    private var inputSurface: Surface? = null
    private val binder: IBinder = LocalBinder()

    /**
     * Stays -1 until setConfig is called.
     */
    private var videoWidth = -1
    private var videoHeight = -1
    private var videoBitrate = -1

    fun setCallBack(callBack: ScreenRecordManager.DataRecordCallBack?) {
        this.callBack = callBack
    }

    fun setConfig(inputSurface: Surface, videoWidth: Int, videoHeight: Int, videoBitrate: Int) {
        this.inputSurface = inputSurface
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.videoBitrate = videoBitrate
    }

    fun startCapture(mediaProjection: MediaProjection, requestAudio: Boolean) {
        // Created only when absent, so a second start without a stop reuses the same instance and
        // listener.
        renderCapture?:let {
            renderCapture = ScreenRenderCapture().apply {
                setCaptureListener(object : ScreenRenderCapture.OnScreenCaptureListener {
                    override fun onCaptureStopped() {
                        // A stop of screen capture is reported as the SCREEN_STOP state; errors
                        // pass their text through unchanged.
                        callBack?.onStateChanged(RecordInstance.StateCode.SCREEN_STOP)
                    }

                    override fun onCaptureError(log: String) {
                        callBack?.onError(log)
                    }
                })
            }
        }
        renderCapture?.setMediaProjection(mediaProjection)
        // The app's screen density is passed through, with 1 as the fallback when no context or
        // metrics exist.
        renderCapture?.start(inputSurface, videoWidth, videoHeight,
                SysUtils.getAppContext()?.resources?.displayMetrics?.densityDpi ?: 1, videoBitrate)
        renderCapture?.startRendering()

        // Audio is captured only when the caller passes a true flag.
        if (requestAudio) {
            audioCapture?:let{
                audioCapture = AudioCapture()
            }
            // The listener is set on every start, replacing any earlier one on a reused instance.
            audioCapture?.setListener(object : AudioCapture.RecordListener {
                override fun onAudioData(audioData: ByteArray) {
                    // The timestamp is the wall-clock time of delivery, not of capture.
                    callBack?.onData(audioData, System.currentTimeMillis())
                    PCProjectionTestUtils.recordAudioTime(System.currentTimeMillis())
                }

                override fun onError() {
                    callBack?.onStateChanged(RecordInstance.StateCode.AUDIO_ERROR)
                }

            })

            audioCapture?.start()
        }
    }

    /**
     * A repeated call does nothing further, since both fields are already null.
     */
    fun stopCapture() {
        renderCapture?.release()
        renderCapture = null

        audioCapture?.stop()
        audioCapture = null
    }

    override fun onBind(intent: Intent): IBinder? {
        // The same binder is returned for every bind.
        return binder
    }

    override fun onCreate() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Hands the service object itself to callers in the same process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ScreenRecordService {
            return this@ScreenRecordService
        }
    }
}
