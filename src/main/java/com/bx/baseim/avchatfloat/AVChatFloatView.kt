/*
 * Shows an ongoing audio or video call as a draggable floating window. The constructor inflates
 * the layout, builds WindowManager.LayoutParams for an overlay near the right edge, and sets up
 * the call views. During a drag, the touch handler rewrites layoutParams.x and y and calls
 * updateViewLayout. A press that ends within 6 pixels of where it started is reported to an
 * OnWindowClickListener. Child views are looked up by id once and then kept in a map. When
 * AvChatPreviewCache holds a last video frame, that frame covers the remote TextureView until the
 * view's surface becomes available.
 */
package com.bx.baseim.avchatfloat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bx.baseim.R
import com.bx.baseim.constants.AVChatType
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.log.LogUtil

import kotlin.math.abs

@SuppressLint("ViewConstructor")
class AVChatFloatView(context: Context, avChatType: Int, isConnected: Boolean, timebase: Long) : LinearLayout(context) {
    private val windowManager: WindowManager
    /**
     * Finger position inside this view at ACTION_DOWN; subtracting it from the raw position keeps
     * the grabbed point under the finger while the window moves.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    private var rawTouchX = 0f
    private var rawTouchY = 0f
    /**
     * Copied from rlRoot's declared layout params, so these may be MATCH_PARENT or WRAP_CONTENT
     * constants rather than pixel sizes; they become the window's width and height.
     */
    var viewWidth = 0
    var viewHeight = 0
    /**
     * Status bar height read once in init, used to shift the DOWN and MOVE coordinates into window
     * coordinates.
     */
    private val cachedStatusBarHeight: Int
    /**
     * Created on first use by findViewCached; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int,View?>? =null
    /**
     * Raw press point at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * JvmField exposes this to Java code as a plain public field instead of getter and setter
     * methods.
     */
    @JvmField
    var layoutParams: WindowManager.LayoutParams
    private var clickListener: OnWindowClickListener? = null
    /**
     * Takes an OnWindowClickListener and is separate from View.setOnClickListener; only this
     * listener receives taps detected in onTouchEvent.
     */
    fun setOnClickListener(listener: OnWindowClickListener?) {
        clickListener = listener
    }

    /**
     * Returns true for every event so the view keeps receiving the whole gesture. For example, a
     * press at (100, 300) and a release at (104, 297) stay within 6 px on both axes and count as a
     * click.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppMethodBeat.i(30407)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchOffsetX = event.x
                touchOffsetY = event.y
                downRawX = event.rawX
                downRawY = event.rawY - cachedStatusBarHeight
            }
            MotionEvent.ACTION_MOVE -> {
                rawTouchX = event.rawX
                rawTouchY = event.rawY - cachedStatusBarHeight
                //rawTouchX、rawTouchY是触点在屏幕上的坐标（已减去状态栏高度）
                updateWindowPosition()
            }
            MotionEvent.ACTION_UP -> {
                // The release y is shifted by the status bar height in the same way as downRawY,
                // so both points use the same coordinates.
                if (abs(downRawX - event.rawX) <= 6
                    && abs(downRawY - (event.rawY - statusBarHeight)) <= 6
                ) {
                    if (clickListener != null) {
                        clickListener!!.onWindowClick()
                    }
                }
            }
        }
        AppMethodBeat.o(30407)
        return true
    }

    /**
     * Moves the window's top-left corner so the grabbed point follows the finger. For example, raw
     * (500, 800) with an offset of (40, 30) gives x=460 and y=770. This needs DOWN to have set the
     * offsets and MOVE to have set the raw position.
     */
    fun updateWindowPosition() {
        AppMethodBeat.i(30410)
        val layoutParams = layoutParams
        layoutParams.x = (rawTouchX - touchOffsetX).toInt()
        layoutParams.y = (rawTouchY - touchOffsetY).toInt()
        windowManager.updateViewLayout(this, layoutParams)
        AppMethodBeat.o(30410)
    }

    /**
     * API 26 及以上用 TYPE_APPLICATION_OVERLAY (2038)，
     * API 23 及以上用 TYPE_SYSTEM_ALERT (2003)，否则用 TYPE_PHONE (2002)
     *
     * @return window类型
     */
    private val floatWindowType: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

    /**
     * Remote play view. The direct cast throws if the id is not in the inflated layout, because
     * findViewCached then returns null.
     */
    val aVChatPlayView: TextureView
        get() {
            AppMethodBeat.i(30419)
            val aVChatPlayView = findViewCached(R.id.avChatPlayView) as TextureView
            AppMethodBeat.o(30419)
            return aVChatPlayView
        }

    /**
     * Looked up and cast the same way as aVChatPlayView.
     */
    val selfPlayView: TextureView
        get() {
            AppMethodBeat.i(30421)
            val selfPlayView = findViewCached(R.id.selfPlayView) as TextureView
            AppMethodBeat.o(30421)
            return selfPlayView
        }

    /**
     * Both audio and video place the window one sixth of the screen height from the top (a 2400 px
     * screen gives y=400) and then update the views. Any other type leaves y unchanged and the
     * views as inflated.
     */
    fun applyChatType(avChatType: Int, isConnected: Boolean, timebase: Long) {
        AppMethodBeat.i(30404)
        if (avChatType == AVChatType.VIDEO.value) { // 视频
            layoutParams.y = LuxScreenUtil.getScreenHeight(
                context
            ) / 6
            updateCallViews(avChatType, isConnected, timebase)
        } else if (avChatType == AVChatType.AUDIO.value) { // 语音
            layoutParams.y = LuxScreenUtil.getScreenHeight(
                context
            ) / 6
            updateCallViews(avChatType, isConnected, timebase)
        }
        AppMethodBeat.o(30404)
    }

    /**
     * When not connected, the logo and connecting hint are shown and the timer is hidden. When
     * connected, the timer starts; audio then shows the logo and timer and hides the preview card,
     * while video hides the logo, hint and timer and shows the preview card.
     */
    fun updateCallViews(avChatType: Int, isConnected: Boolean, timebase: Long?) {
        AppMethodBeat.i(30418)
        if (!isConnected) {
            //未接通
            val avchatPicId = findViewCached(R.id.logo) as ImageView
            avchatPicId.setVisibility(VISIBLE)
            val avchatTimeHintId = findViewCached(R.id.tvConnecting) as TextView
            avchatTimeHintId.setVisibility(VISIBLE)
            val avchatTimeId = findViewCached(R.id.avchatTime) as Chronometer
            avchatTimeId.setVisibility(GONE)
        } else {
            // The Chronometer displays elapsedRealtime minus base, so passing the call's start
            // time continues the count from that start instead of from zero.
            if (timebase != null) {
                (findViewCached(R.id.avchatTime) as Chronometer).base = timebase
            }
            (findViewCached(R.id.avchatTime) as Chronometer).start()
            if (avChatType == AVChatType.AUDIO.value) { // 语音
                val largeSizePreview = findViewCached(R.id.large_size_preview) as CardView
                largeSizePreview.setVisibility(GONE)
                val avchatPicId = findViewCached(R.id.logo) as ImageView
                avchatPicId.setVisibility(VISIBLE)
                val avchatTimeHintId = findViewCached(R.id.tvConnecting) as TextView
                avchatTimeHintId.setVisibility(GONE)
                val avchatTimeId = findViewCached(R.id.avchatTime) as Chronometer
                avchatTimeId.setVisibility(VISIBLE)
                if (timebase != null) {
                    (findViewCached(R.id.avchatTime) as Chronometer).base = timebase
                }
                (findViewCached(R.id.avchatTime) as Chronometer).start()
            } else if (avChatType == AVChatType.VIDEO.value) { //视频
                val avchatPicId = findViewCached(R.id.logo) as ImageView
                avchatPicId.setVisibility(GONE)
                val avchatTimeHintId = findViewCached(R.id.tvConnecting) as TextView
                avchatTimeHintId.setVisibility(GONE)
                val avchatTimeId = findViewCached(R.id.avchatTime) as Chronometer
                avchatTimeId.setVisibility(GONE)
                val largeSizePreview = findViewCached(R.id.large_size_preview) as CardView
                largeSizePreview.setVisibility(VISIBLE)
            }
        }
        AppMethodBeat.o(30418)
    }

    /**
     * Returns the Chronometer base, which can be passed back as timebase so a new float view keeps
     * counting from the same start.
     */
    fun getTime(): Long {
        AppMethodBeat.i(30423)
        val base = (findViewCached(R.id.avchatTime) as Chronometer).base
        AppMethodBeat.o(30423)
        return base
    }

    /**
     * A null result is stored too, but since the lookup checks for null, a missing id is searched
     * again on every call. Callers cast the result without a null check.
     */
    fun findViewCached(i:Int):View?{
        AppMethodBeat.i(30433)
        if (viewCache==null){
            viewCache=HashMap<Int,View?>()
        }
        var  view=viewCache!!.get(i);
        if (view==null){
            view= findViewById(i)
            viewCache!!.put(i,view)
        }
        AppMethodBeat.o(30433)
        return view
    }

    /**
     * Queried again on every read, unlike cachedStatusBarHeight.
     */
    private val statusBarHeight :Int
        get (){
            AppMethodBeat.i(30412)
            // 获取状态栏高度
            val iRet: Int = LuxStatusBarHelper.getStatusBarHeight(context)
            AppMethodBeat.o(30412)
            return iRet
        }

    /**
     * Called only for taps that onTouchEvent recognises; drags never trigger it.
     */
    interface OnWindowClickListener {
        fun onWindowClick()
    }

    companion object {
        init {
            AppMethodBeat.i(30430)
            AppMethodBeat.o(30430)
        }
    }

    /**
     * The layout is inflated before any findViewCached call, and rlRoot's size is read before it
     * is copied into the window width and height.
     */
    init {
        AppMethodBeat.i(30427)
        LogUtil.e("AVChatFloatView","isConnected : $isConnected, timeBase:$timebase")
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        layoutParams = WindowManager.LayoutParams()
        LayoutInflater.from(context).inflate(R.layout.view_av_chat_float, this)
        val rlRoot = findViewCached(R.id.rlRoot) as RelativeLayout
        viewWidth = rlRoot.layoutParams.width
        viewHeight = rlRoot.layoutParams.height
        applyChatType(avChatType, isConnected, timebase)
        cachedStatusBarHeight = statusBarHeight
        layoutParams.type = floatWindowType
        // 支持半透明像素
        layoutParams.format = PixelFormat.TRANSLUCENT
        // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
        // NOT_FOCUSABLE leaves key input and the soft keyboard with the app underneath.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.width = viewWidth
        layoutParams.height = viewHeight
        // Aligns the window's right edge 16 dp from the screen edge. For example, a 1080 px screen
        // with 48 px of margin at 3x density and a 300 px view gives x=732.
        layoutParams.x =
            LuxScreenUtil.getScreenWidth(context) - LuxScreenUtil.dp2px(16f) - viewWidth

        //获取最后一帧图像
        val lastFrame: Drawable? = AvChatPreviewCache.getLastFrame()
        // The cached frame is shown over the TextureView until its surface is available. The
        // listener then hides the frame and removes itself, so it runs only once.
        if (lastFrame != null) {
            val showBigSmallView = findViewCached(R.id.avChatPlayLastFrameView) as ImageView
            showBigSmallView.setImageDrawable(lastFrame)
            val showBigSmallViewNew= findViewCached(R.id.avChatPlayLastFrameView) as ImageView
            showBigSmallViewNew.setVisibility(VISIBLE)
            val playViewNew = findViewCached(R.id.avChatPlayView) as TextureView
            playViewNew.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener{
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    AppMethodBeat.i(30386)
                    LogUtil.d("AVChatFloatView surfaceTextureListener onSurfaceTextureAvailable")
                    val showBigSmallViewNew= findViewCached(R.id.avChatPlayLastFrameView) as ImageView
                    showBigSmallViewNew.setVisibility(GONE)
                    val playViewNew = findViewCached(R.id.avChatPlayView) as TextureView
                    playViewNew.setSurfaceTextureListener(null)
                    AppMethodBeat.o(30386)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    AppMethodBeat.i(30377)
                    AppMethodBeat.o(30377)
                }

                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    AppMethodBeat.i(30383)
                    AppMethodBeat.o(30383)
                    return true;
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    AppMethodBeat.i(30380)
                    AppMethodBeat.o(30380)
                }

            })
        }
        AppMethodBeat.o(30427)
    }
}
