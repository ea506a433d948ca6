package com.ixrovio.live.liveroom.common.floatwindow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.ui.widget.floatwindow.BxFloatHelper
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.bean.PlaybackInfo
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.velvatra.android.audioservice.IAudioSessionActionResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import org.greenrobot.eventbus.EventBus

/**
 * The live room's float window: when the user leaves a room by back press with the overlay
 * permission, the room keeps playing in a small window over other apps and screens (video, or the
 * anchor's avatar for audio rooms). Tapping it opens the room again, its close button ends it
 * (asking first while the user holds a seat or a link), and the user may drag it.
 */
class FloatWindowHelper {

    var isWindowShowing = false
        private set

    internal var player: YPPSuperPlayer? = null
        private set
    internal var roomId: String = ""
        private set
    internal var anchorAvatar: String? = null
        private set
    @FloatWindowType
    internal var roomType: Int = FloatWindowType.VIDEO_PORTRAIT
        private set

    private var windowView: FrameLayout? = null
    private var videoContainer: FrameLayout? = null
    private var avatarView: YppImageView? = null

    /** The window may close without asking: the user holds no seat and no link in the room. */
    val canOpenFloatWindow: Boolean
        get() = Provider.instance.acquire(NonContractMyInfo::class.java)?.isSeatInUse() != true &&
                !isLinking(Provider.instance.acquire(GameStatus::class.java))

    /**
     * With the overlay permission [onAllow] runs at once; without it the user is asked to grant it
     * (the settings screen opens) or to leave the room without the window ([onDisAllow]).
     */
    fun checkOverlayPermission(onAllow: () -> Unit, onDisAllow: () -> Unit) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (canDrawOverlays(activity ?: context())) {
            onAllow()
            return
        }
        if (activity == null || activity.isFinishing) {
            onDisAllow()
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.live_float_window_permission)
            .setPositiveButton(R.string.live_float_window_grant, TryPermissionOverlayListener(this, activity, this, onDisAllow))
            .setNegativeButton(R.string.live_float_window_leave, TryPermissionConfirmListener(activity, this, onDisAllow))
            .show()
    }

    fun requestOverlayPermission(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    /**
     * Opens the window for the room just left and plays its stream there (a replay as a replay).
     * Nothing shows without the overlay permission.
     */
    fun show(liveType: Int, liveRoomId: String, pullUrl: String?, anchorAvatar: String?,
             isLandscape: Boolean, playbackInfo: PlaybackInfo?) {
        val context = context()
        if (!canDrawOverlays(context)) return
        removeWindow()
        val type = LiveType.fromValue(liveType)
        roomId = liveRoomId
        this.anchorAvatar = anchorAvatar
        roomType = when {
            !type.isVideo -> FloatWindowType.AUDIO
            isLandscape -> FloatWindowType.VIDEO_LANDSCAPE
            else -> FloatWindowType.VIDEO_PORTRAIT
        }
        val view = createWindowView(context)
        val (width, height) = when (roomType) {
            FloatWindowType.VIDEO_LANDSCAPE -> 160 to 90
            FloatWindowType.VIDEO_PORTRAIT -> 90 to 160
            else -> 80 to 80
        }
        val params = WindowManager.LayoutParams(ScreenUtil.dpToPx(width.toFloat()), ScreenUtil.dpToPx(height.toFloat()),
            BxFloatHelper.getFloatWindowType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
            x = ScreenUtil.getScreenWidth() - this.width - ScreenUtil.dpToPx(12f)
            y = ScreenUtil.getScreenHeight() / 2
        }
        windowManager(context).addView(view, params)
        enableDrag(view, params)
        windowView = view
        isWindowShowing = true
        player = YPPLivePlayerPool.INSTANCE.obtainPlayer().also {
            it.setMute(false)
            if (!pullUrl.isNullOrEmpty()) it.play(pullUrl, if (type.isPlayBack) 3 else 2, true)
            it.getPlayerView()?.let { playerView ->
                CommonUtils.removeFromParent(playerView)
                videoContainer?.addView(playerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        updateViewState()
    }

    /** Shows video for a video room and the anchor's avatar for an audio room. */
    fun updateViewState() {
        val audio = roomType == FloatWindowType.AUDIO
        videoContainer?.visibility = if (audio) View.GONE else View.VISIBLE
        avatarView?.visibility = if (audio) View.VISIBLE else View.GONE
        if (audio) avatarView?.load(anchorAvatar)
    }

    /** After the user closed the window: where the window can be switched off. */
    fun showDislikeHint() {
        LuxToast.show(context().getString(R.string.live_float_window_closed_hint))
    }

    /** Opens the window's room again, in the orientation it was left in. */
    fun launchLiveRoom() {
        val landscape = roomType == FloatWindowType.VIDEO_LANDSCAPE
        val url = "xiaoxingqiu://plugin/LivePlugin?liveRoomId=$roomId&anchorAvatar=${Uri.encode(anchorAvatar.orEmpty())}&landscape=$landscape"
        ARouter.getInstance().build(Uri.parse(url)).navigation()
    }

    /**
     * Before the window closes: a user on a seat or in a link is asked first (confirming leaves
     * the seat or the link), anyone else closes at once ([onConfirm]).
     */
    fun confirmCloseWindow(onConfirm: () -> Unit, onCancel: () -> Unit) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        val info = Provider.instance.acquire(NonContractMyInfo::class.java)
        val status = Provider.instance.acquire(GameStatus::class.java)
        when {
            activity == null || activity.isFinishing -> onConfirm()
            info != null && info.isSeatInUse() -> ask(activity, R.string.live_float_window_close_seat,
                CloseWindowConfirmListener(TAG, info, this, onConfirm, onCancel),
                CloseWindowCancelListener(TAG, info, this, onConfirm, onCancel))
            status != null && isLinking(status) -> ask(activity, R.string.live_float_window_close_link,
                CloseWindowGameConfirmListener(TAG, status, this, onConfirm, onCancel),
                CloseWindowGameCancelListener(TAG, status, this, onConfirm, onCancel))
            else -> onConfirm()
        }
    }

    /** Leaves the seat the user holds in the window's room. */
    fun downMic() {
        val info = Provider.instance.acquire(NonContractMyInfo::class.java) ?: return
        val seatId = info.seatId?.toIntOrNull() ?: return
        LiveApiNew.releaseSeat(seatId).subscribeWith(DownMicResultSubscriber(info.uid.orEmpty()))
    }

    /**
     * Another audio session asks for the sound: while the user is in a link they are asked to end
     * it first; otherwise the window and its room close and the session may go on.
     */
    fun handleAudioAction(result: IAudioSessionActionResult?) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        val status = Provider.instance.acquire(GameStatus::class.java)
        if (result != null && activity != null && status != null && isLinking(status)) {
            ask(activity, R.string.live_float_window_end_link,
                DoActionConfirmListener(TAG, status, result, this), DoActionNoOpListener.noOpClickListener)
            return
        }
        dismissWindow()
        result?.onResult(0, "")
    }

    /** Closes the window and leaves its room. */
    fun dismissWindow() {
        removeWindow()
        LiveRoomDriver.instance.exitLiveRoom()
        EventBus.getDefault().post(FloatWindowCloseEvent(true))
    }

    /** Closes the window only: its room opens again as a screen. */
    fun closeWindow2() {
        removeWindow()
        EventBus.getDefault().post(FloatWindowCloseEvent(false))
    }

    private fun removeWindow() {
        player?.let {
            it.stop(true)
            AbsYPPSuperPlayPool.recycle(it)
        }
        player = null
        windowView?.let { if (it.isAttachedToWindow) windowManager(it.context).removeView(it) }
        windowView = null
        videoContainer = null
        avatarView = null
        isWindowShowing = false
    }

    private fun createWindowView(context: Context): FrameLayout {
        val root = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
        videoContainer = FrameLayout(context).also {
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        avatarView = YppImageView(context).apply { setShapeMode(1) }.also {
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        val close = TextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = Gravity.CENTER
            setOnClickListener(ContentViewClickListener(this@FloatWindowHelper))
        }
        val closeSize = ScreenUtil.dpToPx(24f)
        root.addView(close, FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP or Gravity.END))
        root.setOnClickListener(ContentViewLaunchListener(0, 0, this))
        return root
    }

    /** Moves the window with the finger; a touch that does not move is a tap. */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableDrag(view: View, params: WindowManager.LayoutParams) {
        val slop = ViewConfiguration.get(view.context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var startX = 0
        var startY = 0
        var dragging = false
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX; downY = event.rawY; startX = params.x; startY = params.y; dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true
                        params.x = startX + dx.toInt()
                        params.y = startY + dy.toInt()
                        if (v.isAttachedToWindow) windowManager(v.context).updateViewLayout(v, params)
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragging) v.performClick()
            }
            true
        }
    }

    private fun ask(activity: Activity, message: Int, confirm: DialogInterface.OnClickListener, cancel: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.live_float_window_confirm, confirm)
            .setNegativeButton(R.string.live_float_window_cancel, cancel)
            .show()
    }

    private fun isLinking(status: GameStatus?) = status != null && (status.isRTPLinking || status.avlinkStatus != null)

    private fun canDrawOverlays(context: Context) = Settings.canDrawOverlays(context)

    private fun windowManager(context: Context) = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    private fun context(): Context = EnvironmentService.getInstance().context

    companion object {
        private const val TAG = "FloatWindowHelper"

        private val helper by lazy { FloatWindowHelperFactory.invoke() }

        @JvmStatic
        fun getInstance(): FloatWindowHelper = helper
    }
}
