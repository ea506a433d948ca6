/*
 * Starts screen recording by binding to ScreenRecordService and handing it the projection once the
 * binding is live. startRecording stores the projection and audio flag in the connection object,
 * drops any earlier binding, and binds again. Capture itself starts later and asynchronously, in
 * onServiceConnected, using the stored surface, size, bitrate and callback. bound records whether
 * the last bindService call succeeded. A service disconnect stops capture and is reported through
 * the callback.
 */
package com.velvatra.sonalive.pcprojection.record

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjection
import android.os.IBinder
import android.view.Surface

import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.pcprojection.RecordInstance

/**
 * 录屏操作，控制屏幕录制
 */
class ScreenRecordManager {
    private val TAG = javaClass.simpleName

    private var appContext = EnvironmentService.getInstance().getContext()

    /**
     * Set on connect and cleared on rebind or disconnect.
     */
    private var recordService: ScreenRecordService? = null

    /**
     * Capture starts only if this is non-null when the service connects.
     */
    private var surface: Surface? = null
    @Volatile
    private var bound = false

    private var callBack: DataRecordCallBack? = null

    /**
     * Null values are sent to the service as 0.
     */
    private var videoWidth: Int? = null
    private var videoHeight: Int? = null
    private var videoBitrate: Int? = null

    //开始录屏
    fun startRecording(mediaProjection: MediaProjection?, audioGranted: Boolean) {
        val recordIntent = Intent(appContext.getApplicationContext(), ScreenRecordService::class.java)
        // Stored before binding so that onServiceConnected sees the new projection.
        recordServiceConn.setProjection(mediaProjection)
        recordServiceConn.setGranted(audioGranted)

        synchronized(bound) {
            try {
                // The old binding is stopped and unbound first. unbindService does not call
                // onServiceDisconnected, so the new bind is what triggers onServiceConnected for
                // the new projection.
                if (bound) {
                    recordService?.stopCapture()
                    appContext?.unbindService(recordServiceConn)
                    recordService = null
                    bound = false
                }
                // bindService returns false when the service cannot be bound, and a null context
                // also yields false.
                bound = appContext?.bindService(recordIntent, recordServiceConn, Context.BIND_AUTO_CREATE) ?: false

            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * 配置录屏相关数据回调信息
     */
    private val recordServiceConn = object : ServiceConnection {
        private var projection: MediaProjection? = null

        private var granted = false

        fun setProjection(projection: MediaProjection?) {
            this.projection = projection
        }

        fun setGranted(granted: Boolean) {
            this.granted = granted
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // If the binder is not a LocalBinder, recordService stays null and nothing below runs.
            recordService = (service as? ScreenRecordService.LocalBinder)?.getService()
            projection?.let { mediaProjection ->
                surface?.let { surface ->
                    recordService?.setConfig(surface, videoWidth
                            ?: 0, videoHeight ?: 0, videoBitrate ?: 0)
                    recordService?.setCallBack(callBack)
                    recordService?.startCapture(mediaProjection, granted)
                }
            }
        }

        // Called only when the service's hosting process is lost, not on unbindService; bound is
        // left unchanged.
        override fun onServiceDisconnected(name: ComponentName) {
            recordService?.stopCapture()
            recordService = null
            callBack?.onStateChanged(RecordInstance.StateCode.SERVICE_DISCON_ERROR)
            callBack?.onError("service disconnect")
        }
    }

    /**
     * Receives state codes, error text, and captured bytes with a timestamp in milliseconds.
     */
    interface DataRecordCallBack {
        fun onStateChanged(stateCode: RecordInstance.StateCode?)
        fun onError(log: String)
        fun onData(data: ByteArray?, dtsMs: Long)
    }
}
