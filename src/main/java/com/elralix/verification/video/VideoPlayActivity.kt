/*
 * Plays a recorded video file. On submit it uploads the file under the scene, passes the stored
 * file's key to VideoVerifyService.uploadCallback and closes with RESULT_OK. Leaving by re-record
 * or back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.elralix.verification.video

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.elralix.verification.R
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The playback step of the video verification: plays the recorded take. Record again closes it;
 * submit uploads the file under the scene's business, hands VideoVerifyService's callback the key
 * the file is stored under, and answers the recording screen (request 10001) with RESULT_OK.
 */
class VideoPlayActivity : BaseActivity() {
    companion object {
        private const val FILE_PATH = "filePath"
        private const val SCENE = "scene"

        @JvmStatic
        fun start(activity: Activity, filePath: String, scene: String) {
            // Request code 10001 is what the starting activity's onActivityResult receives along
            // with this screen's result.
            activity.startActivityForResult(
                Intent(activity, VideoPlayActivity::class.java)
                    .putExtra(FILE_PATH, filePath)
                    .putExtra(SCENE, scene), 10001
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_play

    override fun initView() {
        super.initView()
        // Missing extras become empty strings, so the player and the upload get "" rather than
        // null.
        val filePath = intent.getStringExtra(FILE_PATH) ?: ""
        val scene = intent.getStringExtra(SCENE) ?: ""
        findViewById<VideoView>(R.id.videoView)!!.apply {
            setVideoPath(filePath)
            start()
        }
        findViewById<TextView>(R.id.reRecordButton)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.submitButton)!!.setOnClickListener { submit(it, scene, filePath) }
    }

    private fun submit(button: View, scene: String, filePath: String) {
        // The button is disabled while the upload runs so a second tap cannot start another
        // upload; the error handler enables it again.
        button.isEnabled = false
        // Results whose isSuccess is false are dropped and reach neither handler below; both
        // handlers run on the main thread.
        addDisposable(YppUploadManager.uploadFileDefault(scene, filePath)
            .filter { it.isSuccess }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                VideoVerifyService.uploadCallback?.invoke(UploadResult(it.fileKey))
                // setResult comes before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }, {
                LogUtil.e("VideoVerifyService", "upload video failed: $it")
                LuxToast.showShort("上传失败，请稍后重试")
                button.isEnabled = true
            }))
    }
}
