/*
 * Asks the user for screen-capture consent and passes the resulting MediaProjection to
 * RecordInstance, then closes itself. onCreate launches the system consent screen from
 * MediaProjectionManager, and onActivityResult turns the reply into a projection. Every failure or
 * refusal path stores null instead, so the side waiting on RecordInstance always gets an outcome.
 * ScreenKeepAliveService is started before the projection is obtained.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.view.Window

import com.bx.soraka.Soraka
import com.velvatra.sonalive.pcprojection.RecordInstance

/**
 * 请求录屏权限 Activity
 */
class ScreenCaptureRequestPerActivity : Activity() {

    private var mediaProjectionManager: MediaProjectionManager? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any content view is set, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //请求录屏权限
        val service = applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE)
        // The consent screen is launched only when the system service really is a
        // MediaProjectionManager.
        if (service is MediaProjectionManager) {
            mediaProjectionManager = service
            val captureIntent = mediaProjectionManager?.createScreenCaptureIntent()
            try {
                // The user's answer arrives in onActivityResult.
                startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION)
            } catch (e: Exception) {
                //弹出录屏弹窗异常
                RecordInstance.instance.setMediaProjection(null)
                finish()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent counts as refusal; otherwise resultCode and data go straight to
        // getMediaProjection.
        if (data != null) {
            try {
                // The foreground keep-alive service is started first, so its notification is up
                // while the projection is in use.
                startService(Intent(application, ScreenKeepAliveService::class.java))
                val mediaProjection = mediaProjectionManager?.getMediaProjection(resultCode, data)
                RecordInstance.instance.setMediaProjection(mediaProjection)
            } catch (e: Exception) {
                // Any exception here, including one from getMediaProjection, is logged and
                // reported as a null projection.
                Soraka.error("LIVE_PUSH_SCREEN", "PUSH_SCREEN_ERROR", "start foreground service unsuccessful ")
                RecordInstance.instance.setMediaProjection(null)
            }
        } else {
            RecordInstance.instance.setMediaProjection(null)
        }
        // Reached on every path, so the invisible activity never stays on top.
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        const val REQUEST_MEDIA_PROJECTION = 1001
    }

}
