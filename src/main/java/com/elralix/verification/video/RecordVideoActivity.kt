/*
 * Records a short verification video from the camera. It can show a verification code on top, with
 * a progress bar and a single record button, and it opens VideoPlayActivity with the file once a
 * long enough clip passes metadata checks. Control runs from start() and handleArguments() (which
 * read the VideoParam) through initView/bindViews (layout) to onResume (permission or camera-open
 * check, then preview start). The button toggles startRecord/stopRecord. A Handler-driven ticker
 * advances recordDuration every 100 ms and stops the recording at the maximum. The state shared
 * across these steps is recorder, videoFilePath, recordDuration and recordSaved, plus
 * VideoVerifyService.verifying and uploadCallback, which onDestroy resets.
 */
package com.elralix.verification.video

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.R
import com.elralix.verification.parseLongOrDefault
import com.velvatra.android.audioservice.ActionType
import com.velvatra.android.audioservice.AudioSessionManager
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.android.audioservice.IAudioSessionV2
import com.velvatra.android.record.CameraView
import com.velvatra.android.record.RecordConfig
import com.velvatra.android.record.YppMediaRecorder
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.setVisible
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

import java.io.File

/**
 * Also receives MediaRecorder error callbacks through onError, which abandons the recording and
 * closes the screen.
 */
class RecordVideoActivity : BaseActivity(), MediaRecorder.OnErrorListener {
    companion object {
        @JvmStatic
        fun start(context: Context, videoParam: VideoParam) {
            AppMethodBeat.i(38887)
            LogUtil.info("VideoVerifyService", "start RecordVideoActivity")
            context.startActivity(Intent(context, RecordVideoActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("PARAM", videoParam))
            AppMethodBeat.o(38887)
        }
    }

    /**
     * Null when the extra is missing or not a VideoParam; the duration getters then fall back to 3
     * and 30 seconds.
     */
    private var videoParam: VideoParam? = null

    private var recorder: YppMediaRecorder? = null

    /**
     * Absolute path of the file for the current take; set in startRecord and cleared when the take
     * is too short.
     */
    private var videoFilePath: String? = null

    /**
     * Seconds counted by progressTicker in 0.1 steps, not read from the recorder; releaseRecorder
     * resets it only after deciding between playback and too-short.
     */
    private var recordDuration: Float = 0f
    /**
     * Set only after the metadata check passes and playback is launched; onDestroy keeps
     * VideoVerifyService.uploadCallback only in that case.
     */
    private var recordSaved: Boolean = false

    /**
     * Holds another running audio session only if one was running when recording started, so it
     * can be resumed afterwards.
     */
    private var audioSession: IAudioSessionV2? = null

    override fun initView() {
        AppMethodBeat.i(38906)
        super.initView()
        val videoCode = videoParam?.videoCode
        // Facing 0 is chosen only when isFrontCamera is explicitly false; a null param or null
        // flag yields 1.
        findViewById<CameraView>(R.id.cameraView)!!.setFacing(if (videoParam?.isFrontCamera == false) 0 else 1)

        findViewById<VideoVerifyCodeView>(R.id.videoCode)!!.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxStatusBarHelper.getStatusBarHeight(this@RecordVideoActivity) + dpToPx(14)
        }

        findViewById<FrameLayout>(R.id.topContainer)!!.apply {
            // Same reason: the top container grows by the status bar height so its visible part
            // keeps its layout height.
            layoutParams.height += LuxStatusBarHelper.getStatusBarHeight(this@RecordVideoActivity)
        }

        //随机码不为空设置验证码组件
        findViewById<VideoVerifyCodeView>(R.id.videoCode)!!.setVisible(!videoCode.isNullOrBlank()) {
            it.setText(videoCode!!)
        }

        // The button's selected state doubles as the "is recording" flag that toggleRecord reads.
        findViewById<TextView>(R.id.btnRecord)!!.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View) {
                AppMethodBeat.i(38893)
                toggleRecord()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(38893)
            }
        })

        adjustBottomLayout()
        AppMethodBeat.o(38906)
    }

    private fun adjustBottomLayout() {
        AppMethodBeat.i(38907)
        val buttonHeight = dpToPx(100)
        val bottomSpacing = dpToPx(6)
        // Space left below a square of screen width, minus status bar, spacing and button. Example
        // in px: 2000 − 1000 − 60 − 18 − 300 = 622, then the text margin is (622 − 300) / 2 = 161.
        val bottomBarHeight = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.getScreenWidth() - LuxStatusBarHelper.getStatusBarHeight(this) - bottomSpacing - buttonHeight
        findViewById<LinearLayout>(R.id.bottomLinear)!!.apply {
            layoutParams.height = bottomBarHeight
        }
        val bottomMargin = ((bottomBarHeight - buttonHeight) / 2).toInt()
        findViewById<TextView>(R.id.recordText)!!.apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = bottomMargin
        }
        AppMethodBeat.o(38907)
    }

    override fun onResume() {
        AppMethodBeat.i(38909)
        super.onResume()

        // From M on, runtime permissions are checked; earlier versions instead probe whether the
        // camera can be opened at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasCameraPermission()) {
                try {
                    findViewById<CameraView>(R.id.cameraView)!!.start()
                } catch (e: Exception) {
                    LogUtil.e("VideoVerifyService", "start camera failed: $e")
                    LuxToast.showShort("无法打开相机")
                    // Any failure to start the preview leaves the screen, since nothing can be
                    // recorded.
                    onBackPressed()
                }
            } else {
                LuxToast.showShort("请开启相机和录音权限")
                LogUtil.e("VideoVerifyService", "请开启相机和录音权限")
                onBackPressed()
            }
        } else if (isCameraOpenable() && findViewById<CameraView>(R.id.cameraView) != null) {
            try {
                findViewById<CameraView>(R.id.cameraView)!!.start()
            } catch (e: Exception) {
                LuxToast.showShort("无法打开相机")
                LogUtil.e("VideoVerifyService", "start camera failed: $e")
                onBackPressed()
            }
        } else {
            onBackPressed()
        }
        AppMethodBeat.o(38909)
    }

    private fun hasCameraPermission(): Boolean {
        AppMethodBeat.i(38910)
        // Both camera and microphone grants are required; either one missing counts as no
        // permission.
        val isGranted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
        AppMethodBeat.o(38910)
        return isGranted
    }

    private fun isCameraOpenable(): Boolean {
        AppMethodBeat.i(38912)
        val canOpenCamera = try {
            // Opens, round-trips parameters and releases the camera so CameraView can open it
            // next; any exception means the camera is unusable.
            val camera = Camera.open()
            camera.setParameters(camera.parameters)
            camera.release()
            true
        } catch (e: Exception) {
            LogUtil.e("VideoVerifyService", "isCameraOpen $e")
            false
        }
        AppMethodBeat.o(38912)
        return canOpenCamera
    }

    override fun onPause() {
        AppMethodBeat.i(38913)
        super.onPause()
        LogUtil.info("VideoVerifyService", "RecordVideoActivity onPause")
        // Pausing abandons any take: preview stops, ticking stops, the button returns to idle, the
        // recorder is released without the playback decision and the bar is zeroed.
        findViewById<CameraView>(R.id.cameraView)!!.stop()
        cancelProgressTick()
        updateRecordButton(true)
        releaseRecorder(false)
        updateProgress(0f)
        AppMethodBeat.o(38913)
    }

    override fun onDestroy() {
        AppMethodBeat.i(38914)
        super.onDestroy()
        // Clears the service's in-progress flag whenever this screen goes away.
        VideoVerifyService.verifying = false
        cancelProgressTick()
        releaseRecorder(false)
        // The callback is dropped only when no take reached playback, so VideoPlayActivity can
        // still use it.
        if (!recordSaved) {
            VideoVerifyService.uploadCallback = null
        }
        AppMethodBeat.o(38914)
    }

    private fun updateRecordButton(isSelected: Boolean) {
        AppMethodBeat.i(38915)
        // The flag is inverted: passing true means idle, which unselects the button and shows the
        // start label.
        findViewById<TextView>(R.id.btnRecord)!!.isSelected = !isSelected
        findViewById<TextView>(R.id.recordText)!!.text = if (isSelected) "点击录制" else "结束录制"
        AppMethodBeat.o(38915)
    }

    private fun toggleRecord() {
        AppMethodBeat.i(38911)

        val isRecording = findViewById<TextView>(R.id.btnRecord)!!.isSelected
        if (isRecording) {
            stopRecord()
            LogUtil.info("VideoVerifyService", "manual stopRecord")
            // isRecording is true here, so this switches the button back to idle.
            updateRecordButton(isRecording)
        } else {
            startRecord()
        }
        AppMethodBeat.o(38911)
    }

    private fun startRecord() {
        AppMethodBeat.i(38916)
        // Audio handling is set up before the recorder starts, so recording and the other
        // session's resume share one lifecycle.
        initAudioSession()

        try {
            LogUtil.info("VideoVerifyService", "startRecord")
            videoFilePath = createVideoFile().absolutePath

            val config = RecordConfig.create(videoFilePath)
            val cameraImpl = findViewById<CameraView>(R.id.cameraView)!!.getCameraImpl()
            val mediaRecorder = YppMediaRecorder(cameraImpl, config)
            this.recorder = mediaRecorder
            mediaRecorder.start()
            // Progress ticking and the button switch run only if the recorder started; on an
            // exception the button stays idle.
            postProgressTick()
            updateRecordButton(false)
        } catch (e: Exception) {
            LogUtil.e("VideoVerifyService", "startRecord failed $e")
        }
        AppMethodBeat.o(38916)
    }

    private fun stopRecord() {
        AppMethodBeat.i(38917)
        LogUtil.info("VideoVerifyService", "stopRecord: $recordDuration")
        // Ticking is cancelled first so recordDuration is final when releaseRecorder judges the
        // length.
        cancelProgressTick()
        releaseRecorder(true)
        resumeAudioSession()
        AppMethodBeat.o(38917)
    }

    private val handler = Handler()

    private fun postProgressTick() {
        AppMethodBeat.i(38918)
        // Each tick adds 0.1 s after a 100 ms delay, so the counter tracks wall time only
        // approximately.
        handler.postDelayed(progressTicker, 100)
        AppMethodBeat.o(38918)
    }

    private fun cancelProgressTick() {
        AppMethodBeat.i(38919)
        handler.removeCallbacks(progressTicker)
        AppMethodBeat.o(38919)
    }

    /**
     * crop is true only from stopRecord; pause, destroy and errors pass false and skip the
     * playback-or-discard decision.
     */
    private fun releaseRecorder(crop: Boolean) {
        AppMethodBeat.i(38920)
        recorder?.apply {
            stop()
            release()
        }

        if (crop) {
            if (isLongEnough()) {
                openPlayback()
            } else {
                onRecordTooShort()
            }
        }
        recordDuration = 0f
        resumeAudioSession()
        AppMethodBeat.o(38920)
    }

    private fun isLongEnough(): Boolean {
        AppMethodBeat.i(38924)
        // Strictly greater: with a 3 s minimum, 2.9 fails and 3.1 passes.
        val isLongEnough = (recordDuration > getMinDuration())
        AppMethodBeat.o(38924)
        return isLongEnough
    }

    private fun openPlayback() {
        AppMethodBeat.i(38922)
        val filePath = videoFilePath
        val scene = videoParam?.scene

        // Both a path and a scene are needed; otherwise nothing is opened and no message is shown.
        if (!filePath.isNullOrBlank() && !scene.isNullOrBlank() ){
            LogUtil.e("VideoVerifyService", " Record video File: $videoFilePath, size: ${File(videoFilePath).length()}, duration: $recordDuration")
            if (checkVideoMetadata(filePath)) {
                recordSaved = true
                VideoPlayActivity.start(this, filePath, scene)
            }
        }
        AppMethodBeat.o(38922)
    }

    private fun onRecordTooShort() {
        AppMethodBeat.i(38921)
        LogUtil.d("video record time is too short: $recordDuration")
        updateProgress(0f)
        updateRecordButton(true)
        // The minimum prints as a float, e.g. "3.0".
        LuxToast.showShort("小于${getMinDuration()}秒")
        // The short file is deleted and its path forgotten so a later take starts fresh.
        deletePath(videoFilePath)
        videoFilePath = null
        AppMethodBeat.o(38921)
    }

    private fun checkVideoMetadata(path: String): Boolean {
        AppMethodBeat.i(38927)
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.apply {
                setDataSource(path)
                val hasVideo = extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                val duration = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                LogUtil.info("VideoVerifyService", " Video Metadata: $hasVideo, width: ${extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)}, height: ${extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)}, duration: $duration")
                // Compared case-insensitively; a null or other value rejects the file.
                if (!"yes".equals(hasVideo, true)) {
                    LuxToast.showShort("录制失败，请稍后重试")
                    AppMethodBeat.o(38927)
                    return false
                }

                // One second of tolerance over the maximum: with 30 s the limit is 31000 ms, so
                // 30500 passes and 31200 fails.
                if (duration.parseLongOrDefault() > (getMaxDuration() + 1) * 1000) {
                    LuxToast.showShort("视频大于" + getMaxDuration() + "秒")
                    AppMethodBeat.o(38927)
                    return false
                }

                // With a 3 s minimum, anything under 3000 ms is rejected even if the ticker
                // counted enough.
                if (duration.parseLongOrDefault() < getMinDuration() * 1000) {
                    LuxToast.showShort("视频小于" + getMinDuration() + "秒")
                    AppMethodBeat.o(38927)
                    return false
                }
            }
            AppMethodBeat.o(38927)
            true
        } catch (e: Exception) {
            LogUtil.info("VideoVerifyService", "Video Metadata error: $e")
            LuxToast.showShort("录制失败，请稍后重试")
            AppMethodBeat.o(38927)
            false
        } finally {
            // Runs on every path, including the early returns inside apply.
            retriever.release()
        }
    }

    private fun updateProgress(duration: Float) {
        AppMethodBeat.i(38908)
        findViewById<ProgressBar>(R.id.progressBar)!!.apply {
            // Scales seconds to the bar's range: max 100, maximum 30 s, 15 s elapsed gives 50.
            progress = (duration * max / getMaxDuration()).toInt()
        }
        AppMethodBeat.o(38908)
    }

    private fun getMinDuration() : Float {
        val minVideoDuration = videoParam?.minVideoDuration?.toFloat()
        // Missing param or field falls back to 3 s; the maximum below falls back to 30 s.
        return minVideoDuration ?: 3f
    }

    private fun getMaxDuration() : Float {
        val kDuration = videoParam?.maxVideoDuration?.toFloat()

        return kDuration ?: 30f
    }

    /** 每100毫秒更新进度  */
    private val progressTicker: Runnable = Runnable {
        AppMethodBeat.i(38894)
        if (recordDuration < getMaxDuration()) {
            recordDuration += 0.1f
            updateProgress(recordDuration)
            postProgressTick()
        } else {
            LogUtil.info("VideoVerifyService", "timeout stopRecord")
            stopRecord()
            updateRecordButton(true)
        }
        AppMethodBeat.o(38894)
    }

    private fun initAudioSession() {
        AppMethodBeat.i(38901)
        // Only a running IAudioSessionV2 is kept; any other session type leaves the field null, so
        // nothing is resumed later.
        audioSession = (AudioSessionManager.getInstance().getRunningSession() as? IAudioSessionV2)?.takeIf { it.isRunning }
        audioSession?.also {
            if (it.isRunning) {
                toggleAudio(it, true)
            }
        }
        AppMethodBeat.o(38901)
    }

    private fun resumeAudioSession() {
        AppMethodBeat.i(38902)
        audioSession?.also {
            toggleAudio(it, false)
        }
        AppMethodBeat.o(38902)
    }

    private fun toggleAudio(session: IAudioSessionV2, isPause: Boolean) {
        AppMethodBeat.i(38903)
        // Registers a listener whose action type is PAUSE_AUDIO or RESUME_AUDIO depending on
        // isPause; the result is only logged.
        session.setResultListener(object : IAudioSessionActionResult {
            override fun getActionType(): ActionType {
                return if (isPause) ActionType.PAUSE_AUDIO else ActionType.RESUME_AUDIO
            }

            override fun getSource(): String {
                return "实名认证视频认证"
            }

            override fun onResult(status: Int, msg: String?) {
                AppMethodBeat.i(38898)
                LogUtil.info("VideoVerifyService", status.toString() + msg)
                AppMethodBeat.o(38898)
            }
        })
        AppMethodBeat.o(38903)
    }

    override fun getLayoutId(): Int = R.layout.activity_record_video

    override fun bindViews() {
        AppMethodBeat.i(38904)
        super.bindViews()
        // Makes the status bar translucent, which is why initView adds its height to the top
        // margins.
        LuxStatusBarHelper.translucent(this)

        val luxToolbar = findViewById<LuxToolbar>(R.id.toolbar)!!
        val view = ImageView(this)
        view.setImageResource(R.drawable.ic_back)
        val toolbarItem = ToolbarItem(2, view)
        toolbarItem.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View) {
                AppMethodBeat.i(38888)
                onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(38888)
            }
        })
        luxToolbar.addLeftItem(toolbarItem)

        AppMethodBeat.o(38904)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(38923)
        super.onActivityResult(requestCode, resultCode, data)
        // A matching result with RESULT_OK closes this screen and drops the upload callback.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish()
            VideoVerifyService.uploadCallback = null
        }
        AppMethodBeat.o(38923)
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(38905)
        super.handleArguments(bundle)
        this.videoParam = bundle.getSerializable("PARAM") as? VideoParam
        AppMethodBeat.o(38905)
    }

    override fun shouldShowToolbar(): Boolean = false
    /**
     * Releases without the playback decision, so a failed take never reaches VideoPlayActivity,
     * then closes the screen.
     */
    override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
        AppMethodBeat.i(38925)
        releaseRecorder(false)
        LogUtil.e("VideoVerifyService", " Record video onError: $mr, what: $what, extra: $extra")
        LuxToast.showShort("录制失败，请稍后重试")
        finish()
        AppMethodBeat.o(38925)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun isLightStatusBar(): Boolean = false

    override fun shouldUseStatusBar(): Boolean = true
}
