/*
 * Runs a one-to-one call screen whose view model T is supplied by a subclass. handleArguments
 * loads the call extras into the view model, and onViewReady binds the two ZegoTextureView
 * surfaces to it. After that, the screen reacts to AVChatEvent codes that arrive through a forever
 * observer on viewModel.eventLiveData. callState tracks which of two view sets is showing and
 * decides when a transition is reported to AVChatReportService. Pressing back or R.id.d7 asks for
 * overlay permission, stores the current frames in AvChatPreviewCache, hands the view model the
 * floating window's views and finishes; refreshCallUi later redraws from that cache through
 * showLastFrameIfAvailable.
 */
package com.bx.im.avchat.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.lifecycle.Observer

import com.bx.baseim.AvChatWindowManager
import com.bx.baseim.avchatfloat.AvChatPreviewCache
import com.bx.baseim.constants.AVChatType
import com.bx.im.R
import com.bx.im.SoundPlayer
import com.bx.im.avchat.utils.AVChatReportService
import com.bx.im.repository.model.AVChatStatusInfo
import com.bx.im.utils.ViewVisibleUtils
import com.bx.im.view.ZegoTextureView
import com.bx.repository.UserManager
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil

import org.greenrobot.eventbus.EventBus

/**
 * viewModel is lateinit, so it must be assigned before handleArguments, onViewReady or finish read
 * it, or Kotlin throws UninitializedPropertyAccessException.
 */
abstract class AVChatBaseActivity<T : AVChatBaseViewModel> : BaseActivity() {

    lateinit var viewModel: T

    /**
     * Makes startTimers act once per activity instance; nothing in this class sets it back to
     * false.
     */
    var timerStarted = false

    /**
     * Click handler for R.id.C: switches the view model to audio, turns hands-free off, shows the
     * showVideoCallLayout view set and redraws the hands-free icon. switchHandFreeStatus(false)
     * passes false to viewModel.switchHandFree a second time before updating that icon.
     */
    private fun resetCallState() {
        viewModel.switchToAudio()
        viewModel.switchHandFree(false)
        showVideoCallLayout()
        switchHandFreeStatus(false)
    }

    /**
     * Refreshes the camera and hands-free icons, swaps the visible view set and records callState
     * 2. Only a move from 1 to 2 is reported (status 12), so a call from 0 or a repeat call while
     * already at 2 sends nothing.
     */
    fun showAudioCallLayout() {
        updateCameraButton()
        updateHandFreeButton()
        ViewVisibleUtils.hideViews(findViewCached(R.id.B), findViewCached(R.id.t), findViewCached(R.id.n))
        ViewVisibleUtils.showViews(
            findViewCached(R.id.w),
            findViewCached(R.id.I),
            findViewCached(R.id.K),
            findViewCached(R.id.L),
            findViewCached(R.id.E),
            findViewCached(R.id.d7)
        )
        ViewVisibleUtils.hideViews(findViewCached(R.id.A), findViewCached(R.id.y), findViewCached(R.id.s))
        if (callState == 1) {
            AVChatReportService.reportStatus(AVChatStatusInfo(viewModel.roomId, 12))
        }
        callState = 2
    }

    /**
     * The placeholder is set before loadUrl is called; a null nickName leaves the name view empty.
     */
    fun showPortraitAndNickname(portraitUrl: String?, nickName: String?) {
        val avatar = findViewCached(R.id.p) as YppImageView
        avatar.setPlaceholderResource(R.drawable.F0)
        avatar.loadUrl(portraitUrl)
        val nickNameTv = findViewCached(R.id.r) as TextView
        nickNameTv.text = nickName
    }

    /**
     * Mirror of showAudioCallLayout that ends at callState 1. Trace: 0 to 1 sends no report, 1 to
     * 2 reports 12, 2 to 1 reports 21, and 1 to 1 sends nothing.
     */
    fun showVideoCallLayout() {
        updateCameraButton()
        updateHandFreeButton()
        ViewVisibleUtils.hideViews(findViewCached(R.id.A), findViewCached(R.id.y), findViewCached(R.id.s))
        ViewVisibleUtils.hideViews(
            findViewCached(R.id.I), findViewCached(R.id.K), findViewCached(R.id.L), findViewCached(R.id.E)
        )
        ViewVisibleUtils.showViews(
            findViewCached(R.id.w),
            findViewCached(R.id.B),
            findViewCached(R.id.t),
            findViewCached(R.id.n),
            findViewCached(R.id.d7)
        )
        if (callState == 2) {
            AVChatReportService.reportStatus(AVChatStatusInfo(viewModel.roomId, 21))
        }
        callState = 1
    }

    /**
     * Returns at once if the activity is already destroyed, so no views are looked up and no
     * status is reported; otherwise falls back to the showAudioCallLayout set.
     */
    fun handleCallEnded() {
        if (ActivityUtils.isDestroyed(this)) {
            return
        }

        showAudioCallLayout()
    }

    /**
     * Same guard and fallback as handleCallEnded; the two are kept as separate entry points for
     * event codes 6 and 7.
     */
    fun handleCallDeclined() {
        if (ActivityUtils.isDestroyed(this)) {
            return
        }

        showAudioCallLayout()
    }

    /**
     * Runs only while the local camera is off. If AvChatPreviewCache holds a preview, it is shown
     * in the J6 overlay when not swapped and in the q4 overlay when swapped; with no cached
     * preview, nothing changes.
     */
    fun showLastFrameIfAvailable() {
        if (viewModel.isCameraOn) {
            return
        }

        val preview = AvChatPreviewCache.getPreview()
        if (preview != null) {
            if (!viewModel.isPreviewSwapped()) {
                val surfaceViewRight = findViewCached(R.id.J6) as ImageView
                surfaceViewRight.setImageDrawable(preview)
                surfaceViewRight.visibility = View.VISIBLE
            } else {
                val surfaceViewLeft = findViewCached(R.id.q4) as ImageView
                surfaceViewLeft.setImageDrawable(preview)
                surfaceViewLeft.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stores two drawables in AvChatPreviewCache before the floating window takes over. For each
     * side it prefers the drawable already in the ImageView overlay and otherwise grabs the
     * current bitmap of the matching ZegoTextureView. When not swapped, J6/L feed setPreview and
     * q4/I feed setLastFrame; when swapped, the targets are exchanged. As a result, the preview
     * slot always comes from the surface that onViewReady passes second to setViews.
     */
    private fun captureLastFrames() {
        if (!viewModel.isPreviewSwapped()) {
            val capView = findViewCached(R.id.J6) as ImageView
            val previewFrame = capView.drawable
            if (previewFrame != null) {
                AvChatPreviewCache.setPreview(previewFrame)
            } else {
                val surfaceView = findViewCached(R.id.L) as ZegoTextureView
                // TextureView.getBitmap returns null when its surface is not yet available, and in
                // that case the wrapped drawable holds no bitmap.
                AvChatPreviewCache.setPreview(BitmapDrawable(null, surfaceView.bitmap))
            }
            val swapView = findViewCached(R.id.q4) as ImageView
            val cachedFrame = swapView.drawable
            if (cachedFrame != null) {
                AvChatPreviewCache.setLastFrame(cachedFrame)
            } else {
                val surfaceViewLeft = findViewCached(R.id.I) as ZegoTextureView
                AvChatPreviewCache.setLastFrame(BitmapDrawable(null, surfaceViewLeft.bitmap))
            }
        } else {
            val previewView = findViewCached(R.id.J6) as ImageView
            val previewFrame = previewView.drawable
            if (previewFrame != null) {
                AvChatPreviewCache.setLastFrame(previewFrame)
            } else {
                val surfaceView = findViewCached(R.id.L) as ZegoTextureView
                AvChatPreviewCache.setLastFrame(BitmapDrawable(null, surfaceView.bitmap))
            }
            val lastFrame = findViewCached(R.id.q4) as ImageView
            val lastFrameDrawable = lastFrame.drawable
            if (lastFrameDrawable != null) {
                AvChatPreviewCache.setPreview(lastFrameDrawable)
            } else {
                val surfaceView = findViewCached(R.id.I) as ZegoTextureView
                AvChatPreviewCache.setPreview(BitmapDrawable(null, surfaceView.bitmap))
            }
        }
    }

    /**
     * Shows R.id.w, B and s, fills in the avatar and name, then replaces the tip text in s with
     * R.string.u.
     */
    fun showCallingState(portraitUrl: String?, nickName: String?) {
        ViewVisibleUtils.showViews(findViewCached(R.id.w), findViewCached(R.id.B), findViewCached(R.id.s))
        showPortraitAndNickname(portraitUrl, nickName)
        val inviteTips = findViewCached(R.id.s) as TextView?
        inviteTips!!.text = resources.getString(R.string.u)
    }

    /**
     * Dispatches view-model events by integer code. 2 finishes at once; 3 shows a toast and
     * finishes after a delay; 5 shows the video view set; 6 and 7 fall back to the audio view set;
     * any other code is ignored. Overrides must call super so these codes keep working.
     */
    @CallSuper
    open fun onChatEvent(event: AVChatEvent) {
        when (event.code) {
            2 -> {
                finish()
            }
            3 -> {
                showToastAndFinish("通话已中断")
            }
            5 -> {
                showVideoCallLayoutOnly()
            }
            6 -> {
                handleCallDeclined()
            }
            7 -> {
                handleCallEnded()
            }
            else -> {
            }
        }
    }

    /**
     * Both Chronometers take the same base from viewModel.ensureStartTime(), so the timers in the
     * two view sets always show the same elapsed time.
     */
    fun startTimers() {
        if (!timerStarted) {
            timerStarted = true
            val startTime = viewModel.ensureStartTime()
            val callingTimer = findViewCached(R.id.t) as Chronometer
            callingTimer.base = startTime
            callingTimer.start()
            val videoCallTimer = findViewCached(R.id.M) as Chronometer
            videoCallTimer.base = startTime
            videoCallTimer.start()
        }
    }

    /**
     * Entry point for event code 5; it only delegates.
     */
    fun showVideoCallLayoutOnly() {
        showVideoCallLayout()
    }

    /**
     * 0 until the first layout call, 1 after showVideoCallLayout and 2 after showAudioCallLayout.
     * The value is read only to decide which status transition gets reported.
     */
    private var callState = 0

    /**
     * Shows the notify view set and fills in the avatar and name. isAudioCall() chooses both the
     * label used to format R.string.t and the top icon on R.id.x.
     */
    fun showNotifyState(portraitUrl: String?, nickName: String?) {
        ViewVisibleUtils.showViews(
            findViewCached(R.id.A), findViewCached(R.id.y), findViewCached(R.id.B), findViewCached(R.id.s)
        )
        showPortraitAndNickname(portraitUrl, nickName)
        val inviteTips = findViewCached(R.id.s) as TextView
        val chatType = if (viewModel.isAudioCall()) "语音通话" else "视频通话"
        inviteTips.text = resources.getString(R.string.t, chatType)
        val switchCameraDrawableId = if (viewModel.isAudioCall()) R.drawable.m else R.drawable.n
        val mSwitchCameraBtn = findViewCached(R.id.x) as TextView
        mSwitchCameraBtn.setCompoundDrawablesWithIntrinsicBounds(0, switchCameraDrawableId, 0, 0)
    }

    /**
     * Click handler for R.id.H: requests toggleAudioToVideo(true) without any toast.
     */
    private fun handleTransferResponse() {
        viewModel.toggleAudioToVideo(true)
    }

    /**
     * Click handler for R.id.u: shows a waiting toast first, then makes the same
     * toggleAudioToVideo(true) call as handleTransferResponse.
     */
    private fun sendTransferRequest() {
        LuxToast.showLongWithIcon("已发送转换请求，请等待对方应答...")
        viewModel.toggleAudioToVideo(true)
    }

    /**
     * Called on R.id.z clicks; it does nothing unless a subclass overrides it.
     */
    open fun onExtraActionClicked() {

    }

    /**
     * Stops SoundPlayer, lets the view model hang up with isFromDisconnect passed through
     * unchanged, then calls finish(), which runs releaseResource after hangUp.
     */
    fun hangup(isFromDisconnect: Boolean = false) {
        SoundPlayer.getInstance().stop()
        viewModel.hangUp(isFromDisconnect)
        finish()
    }

    /**
     * Does nothing unless isCallActive(). Audio calls get the showVideoCallLayout set; other calls
     * get the showAudioCallLayout set plus any cached frame. Timers start only if they have not
     * started already.
     */
    fun refreshCallUi() {
        if (viewModel.isCallActive()) {
            updateSpeakerButtons()
            updateCameraButton()
            updateHandFreeButton()
            if (viewModel.isAudioCall()) {
                showVideoCallLayout()
            } else {
                showAudioCallLayout()
                showLastFrameIfAvailable()
            }
            startTimers()
            showPortraitAndNickname(viewModel.avatarTo, viewModel.nameTo)
        }
    }

    /**
     * Called after every hands-free change and every layout switch, so the R.id.o icon keeps
     * matching viewModel.isHandFreeOn.
     */
    private fun updateHandFreeButton() {
        val drawableId = if (viewModel.isHandFreeOn) R.drawable.w else R.drawable.v
        (findViewCached(R.id.o) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
    }

    open fun onSwitchCameraClicked() {

    }

    /**
     * Passes open straight to viewModel.switchCamera and redraws the button only when that call
     * returns true. If a still-frame overlay (q4 or J6) is visible, a one-shot listener on the
     * matching texture view hides the overlay once that surface becomes available, then
     * unregisters itself. The cached image therefore stays on screen until live video can draw.
     */
    fun switchCameraStatus(open: Boolean? = null) {
        if (viewModel.switchCamera(open)) {
            updateCameraButton()
        }

        if (View.VISIBLE == (findViewCached(R.id.q4) as ImageView).visibility) {
            (findViewCached(R.id.I) as ZegoTextureView)
                .setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        (findViewCached(R.id.q4) as ImageView)
                            .visibility = View.GONE
                        (findViewCached(R.id.I) as ZegoTextureView).surfaceTextureListener = null
                    }

                    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

                    }

                    // Returning true tells the TextureView to release the SurfaceTexture itself.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                    }
                })
        }

        // Same one-shot pattern as above, pairing the J6 overlay with the L surface.
        if (View.VISIBLE == (findViewCached(R.id.J6) as ImageView).visibility) {
            (findViewCached(R.id.L) as ZegoTextureView).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }

                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    (findViewCached(R.id.J6) as ImageView).visibility = View.GONE
                    (findViewCached(R.id.L) as ZegoTextureView).surfaceTextureListener = null
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }
            }
        }
    }

    /**
     * R.id.q and R.id.J both reflect viewModel.isMicOn, so both get the same icon.
     */
    private fun updateSpeakerButtons() {
        val drawableId = if (viewModel.isMicOn) R.drawable.A0 else R.drawable.B0
        (findViewCached(R.id.q) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
        (findViewCached(R.id.J) as TextView).setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
    }

    /**
     * The nullable casts with ?. skip the update when R.id.D is absent; the icon and the label
     * text both follow viewModel.isCameraOn.
     */
    private fun updateCameraButton() {
        val drawableId = if (viewModel.isCameraOn) R.drawable.C0 else R.drawable.D0
        (findViewCached(R.id.D) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
        val text = if (viewModel.isCameraOn) "开启" else "关闭"
        (findViewCached(R.id.D) as TextView?)?.text = text
    }

    /**
     * open is forwarded unchanged, so a null value leaves the choice to viewModel.switchHandFree.
     */
    fun switchHandFreeStatus(open: Boolean? = null) {
        viewModel.switchHandFree(open)
        updateHandFreeButton()
    }

    /**
     * Below API 23 overlays need no runtime grant, so the callback gets true at once; the same
     * happens when the permission is already allowed. Otherwise a dialog's positive button calls
     * YppPermission.requestOverlayWindow and forwards the result, and the returned disposable is
     * handed to viewModel.addDisposable. The negative button never invokes the callback.
     */
    private fun requestFloatWindowPermission(callback: (Boolean) -> Unit) {
        if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
            callback.invoke(true)
        } else {
            val builder = LuxAlertDialog.Builder(this)
                .setTitle(getResString(R.string.b0))
                .setNegativeButton(getResString(R.string.z1), null)
                .setPositiveButton(getResString(R.string.j0)) { _, _ ->
                    viewModel.addDisposable(
                        YppPermission.requestOverlayWindow(
                            this@AVChatBaseActivity, "bxNormal"
                        ) { granted ->
                            callback.invoke(granted)
                        }
                    )
                }
            builder.show()
        }
    }

    /**
     * Click handler for R.id.K; it has no body.
     */
    private fun onLargePreviewClicked() {

    }

    /**
     * viewModel.releaseResource() runs on every call, even when the activity is already invalid. finish()
     * can be reached several times (hangup, event 2, the delayed post from showToastAndFinish,
     * showFloatWindow), so release can run more than once.
     */
    override fun finish() {
        // super.finish() is skipped once the activity is destroyed, so late callers such as the
        // delayed post do not act on a destroyed activity.
        viewModel.releaseResource()
        if (!ActivityUtils.isDestroyed(this)) {
            super.finish()
        }
    }

    /**
     * Null or empty text calls super.finish() at once, bypassing the override's destroyed check.
     * Otherwise the toast is shown and finish() runs 2000 ms later on the main handler, which
     * calls releaseResource again. onDestroy drops that post if the activity goes first.
     */
    fun showToastAndFinish(toastContent: String?) {
        viewModel.releaseResource()
        if (toastContent.isNullOrEmpty()) {
            super.finish()
        } else {
            LuxToast.showLongWithIcon(toastContent)
            handler.postDelayed({ finish() }, 2000)
        }
    }

    /**
     * Redraws both mic icons only when switchMicStatus returns true.
     */
    private fun switchSpeakerMode() {
        if (viewModel.switchMicStatus()) {
            updateSpeakerButtons()
        }
    }

    /**
     * When permission is granted, it stores the frames and picks mode 1 for audio or 2 otherwise.
     * It passes the larger of the two Chronometer bases to the floating window, so equal bases
     * pass through unchanged. The view model drops its current views before the window's play
     * views are attached, then this activity finishes. When permission is denied on API 23 and
     * above, the system overlay settings screen opens and the call screen stays.
     */
    private fun showFloatWindow() {
        requestFloatWindowPermission { granted ->
            if (granted) {
                captureLastFrames()
                val mode = if (viewModel.isAudioCall()) 1 else 2
                val timerBase = (findViewCached(R.id.t) as Chronometer).base
                val videoTime = (findViewCached(R.id.M) as Chronometer).base
                val base = Math.max(timerBase, videoTime)
                viewModel.clearViews()
                val view = AvChatWindowManager.getInstance()
                    .showAvChatWindow(
                        this, mode, viewModel.isCallActive(), base, viewModel.isCameraOn
                    )
                if (view != null) {
                    viewModel.setViews(view.aVChatPlayView, view.selfPlayView)
                }
                finish()
            } else if (Build.VERSION.SDK_INT >= 23) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                this@AVChatBaseActivity.startActivity(intent)
            }
        }
    }

    /**
     * Also registers with EventBus and sets keep-screen-on. onDestroy undoes the registration; a
     * second register on the same instance would make EventBus throw.
     */
    override fun setupStatusBar() {
        EventBus.getDefault().register(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LuxStatusBarHelper.setStatusBarColor(this@AVChatBaseActivity, 0x111111)
        LuxStatusBarHelper.setupStatusBar(this@AVChatBaseActivity)
    }

    /**
     * Memoizes findViewById per id in viewCache, which is created on first use. A null result is
     * stored too, but because the lookup tests the stored value for null, a missing id is searched
     * again on every call.
     */
    open fun findViewCached(viewId: Int): View? {
        if (this.viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            this.viewCache!![viewId] = view
        }
        return view
    }

    companion object

    /**
     * Per-instance map filled only through findViewCached; entries stay until the activity is
     * gone.
     */
    protected var viewCache: HashMap<Int, View?>? = null
    /**
     * Main-looper handler used for the delayed finish; onDestroy removes all of its callbacks.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }


    override fun getLayoutId(): Int {
        return R.layout.g
    }

    /**
     * Wires every click target. G and F consume all touches, so taps on them never reach the views
     * beneath. Tapping E hides G, F, v and d7 together only when both G and F are visible, and
     * otherwise shows all four.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        findViewCached(R.id.d7)?.setOnClickListener {
            showFloatWindow()
        }

        // 控制栏拦截触摸事件
        findViewCached(R.id.G)?.setOnTouchListener { _, _ -> true }
        findViewCached(R.id.F)?.setOnTouchListener { _, _ -> true }

        // 点击画面切换控制栏的显示
        findViewCached(R.id.E)?.setOnClickListener {
            if (findViewCached(R.id.G)?.visibility == View.VISIBLE && findViewCached(R.id.F)?.visibility == View.VISIBLE) {
                ViewVisibleUtils.hideViews(
                    findViewCached(R.id.G), findViewCached(R.id.F), findViewCached(R.id.v), findViewCached(R.id.d7)
                )
            } else {
                ViewVisibleUtils.showViews(
                    findViewCached(R.id.G), findViewCached(R.id.F), findViewCached(R.id.v), findViewCached(R.id.d7)
                )
            }
        }

        findViewCached(R.id.K)?.setOnClickListener {
            onLargePreviewClicked()
        }
        findViewCached(R.id.v)?.setOnClickListener {
            hangup()
        }

        findViewCached(R.id.z)?.setOnClickListener {
            onExtraActionClicked()
        }
        findViewCached(R.id.x)?.setOnClickListener {
            onSwitchCameraClicked()
        }
        //开启/关闭摄像头
        findViewCached(R.id.D)?.setOnClickListener {
            switchCameraStatus()
        }
        findViewCached(R.id.C)?.setOnClickListener {
            resetCallState()
        }
        findViewCached(R.id.u)?.setOnClickListener {
            sendTransferRequest()
        }
        //扩音器
        findViewCached(R.id.o)?.setOnClickListener {
            switchHandFreeStatus()
        }
        findViewCached(R.id.H)?.setOnClickListener {
            handleTransferResponse()
        }
        findViewCached(R.id.q)?.setOnClickListener {
            switchSpeakerMode()
        }
        findViewCached(R.id.J)?.setOnClickListener {
            switchSpeakerMode()
        }
    }

    /**
     * An empty bundle or isRecover=true means there is no new call data: the screen finishes if
     * isCallEnabled() is false and otherwise keeps the view model's existing state. For a fresh
     * call it loads room, type, peer name, avatar and session, turns the camera on for any
     * non-audio type, and reports status 2 for non-audio or 1 for audio.
     */
    @CallSuper
    override fun handleArguments(bundle: Bundle) {
        val isRecover = bundle.getBoolean("isRecover")
        if (bundle.isEmpty || isRecover) {
            if (!viewModel.isCallEnabled()) {
                finish()
            }
            return
        }

        viewModel.roomId = bundle.getString("extra:roomId")
        // A missing chatType extra falls back to AVChatType.UNKNOWN's value before mapping.
        viewModel.updateChatType(AVChatType.typeOfValue(bundle.getInt("extra:chatType", AVChatType.UNKNOWN.value)))
        viewModel.nameTo = bundle.getString("extra:nameTo")
        viewModel.avatarTo = bundle.getString("extra:avatarTo")
        viewModel.updateSessionId(bundle.getString("extra:sessionId"))
        val audioCall = viewModel.isAudioCall()
        viewModel.isCameraOn = !audioCall

        AVChatReportService.reportStatus(
            AVChatStatusInfo(viewModel.roomId, if (!viewModel.isAudioCall()) 2 else 1)
        )
    }

    override fun onViewReady() {
        viewModel.uid = UserManager.getInstance().uid ?: ""
        viewModel.myNickname = UserManager.getInstance().nickname ?: ""

        if (viewModel.uid.isEmpty()) {
            LogUtil.d("AVChatBaseActivity uid is empty")
        }

        viewModel.prepareCall()
        viewModel.engineInitialized = true

        if (viewModel.isPreviewSwapped()) {
            viewModel.setViews(findViewCached(R.id.L) as ZegoTextureView, findViewCached(R.id.I) as ZegoTextureView)
        } else {
            viewModel.setViews(findViewCached(R.id.I) as ZegoTextureView, findViewCached(R.id.L) as ZegoTextureView)
        }

        // observeForever is not tied to a lifecycle, so onDestroy removes this observer by hand.
        viewModel.eventLiveData?.observeForever(eventObserver)
    }

    /**
     * Removes any floating call view before the normal creation sequence runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AvChatWindowManager.getInstance().removeFloatView()
        super.onCreate(savedInstanceState)
    }

    /**
     * Without removeObserver, the view model's LiveData would keep a reference to this activity
     * and keep calling onChatEvent on it after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        SoundPlayer.getInstance().stop()
        EventBus.getDefault().unregister(this)
        val data = viewModel.eventLiveData
        data?.removeObserver(eventObserver)
    }

    /**
     * Back is always consumed and starts the floating-window flow instead of closing the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFloatWindow()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Differs from refreshCallUi: it stops SoundPlayer and skips the isCallActive check, the
     * button refresh, the cached frame and the avatar. Audio calls get the showVideoCallLayout
     * set.
     */
    fun resumeCallUi() {
        SoundPlayer.getInstance().stop()
        if (viewModel.isAudioCall()) {
            showVideoCallLayout()
        } else {
            showAudioCallLayout()
        }
        startTimers()
    }

    /**
     * Kept in a field so onDestroy can pass the same reference to removeObserver.
     */
    val eventObserver = Observer<AVChatEvent> { onChatEvent(it) }

}
