/*
 * Provides a custom item view for one poke entry: bind fills it from a PokeModel, and a touch area
 * drives a press-and-hold tap counter. While the item is held, handleTap runs every 100 ms through
 * tapRunnable and reports each step through onPokeFire. Lifting the finger, cancelling or reaching
 * 1000 taps ends the run through finishTapping, which reports the total through onPokeShoot. The
 * item can also show a guide bubble, after a 100 ms delay, once per persisted flag. Detaching from
 * the window cancels both pending tasks and closes the bubble.
 */
package com.bx.im.effect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.bxui.common.IconfontTextView
import com.bx.im.R
import com.bx.im.utils.IMSpUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lib.reddot.view.BadgeView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toast.LuxToast

@SuppressLint("ClickableViewAccessibility")
internal class PokeItemView : RelativeLayout {

    /**
     * 长按连发时的间隔时间，单位毫秒。
     */
    val tapIntervalMillis = 100L

    /**
     * 最大累计点击次数，达到后立即上报并清零。
     */
    val maxTapCount = 1000

    /**
     * 绑定的戳一戳数据。
     */
    var pokeModel: PokeModel? = null

    /**
     * 当前连续点击次数，松手后会上报给回调。
     */
    var tapCount = 0

    /**
     * 外部注册的发射回调。
     */
    internal var pokeShootListener: PokeShootListener? = null

    /**
     * 引导气泡，便于在按下或销毁时统一关闭。
     */
    var guidePopup: PokeGuidePopup? = null

    /**
     * 保存控件引用，避免每次都重复查找。
     */
    val pokeImage: YppImageView
    val lockIcon: IconfontTextView
    val nameText: TextView
    val redBadge: BadgeView

    /**
     * 承接触摸事件的视图。
     */
    val touchView: View?

    /**
     * 长按连发的定时任务
     */
    val tapRunnable = Runnable {
        // Routed through the companion's runTap into handleTap, which posts this same runnable
        // again, forming the repeat loop until finishTapping or detach removes it.
        AppMethodBeat.i(45941)
        runTap(this)
        AppMethodBeat.o(45941)
    }

    /**
     * Stops the loop, then reports the accumulated count once. With no bound model nothing is
     * reported, but the count is still reset to 0.
     */
    fun finishTapping() {
        AppMethodBeat.i(45944)
        removeCallbacks(tapRunnable)
        pokeModel?.let { model ->
            pokeShootListener?.onPokeShoot(model, tapCount)
        }
        tapCount = 0
        AppMethodBeat.o(45944)
    }

    /**
     * 绑定数据并刷新视图。
     */
    fun bind(model: PokeModel) {
        // A locked model makes the lock icon visible, and handleTap then refuses taps.
        AppMethodBeat.i(45942)
        pokeModel = model
        pokeImage.loadUrl(model.icon)
        nameText.text = model.name
        redBadge.setBadgeId(model.rewardId)
        lockIcon.visibility = if (model.lock) VISIBLE else GONE
        AppMethodBeat.o(45942)
    }

    /**
     * 累加点击计数并安排下一次连发。
     */
    private fun handleTap() {
        AppMethodBeat.i(45945)
        val model = pokeModel
        // A locked item shows its tip, if any, and returns before counting or reposting, so
        // holding it starts no loop.
        if (model != null && model.lock) {
            if (!model.lockTips.isNullOrEmpty()) {
                LuxToast.show(model.lockTips)
            }
            AppMethodBeat.o(45945)
            return
        }
        // Example: at 999, the next tap makes 1000, which reaches the limit. The count is clamped,
        // reported as 1000 and reset to 0, and because the repost below still runs, continued
        // holding starts a new batch from 1.
        tapCount += 1
        if (tapCount >= maxTapCount) {
            tapCount = maxTapCount
            finishTapping()
        } else {
            // With no bound model, taps are still counted, but no fire event is sent.
            model?.let {
                if (!it.lock) {
                    pokeShootListener?.onPokeFire(it, tapCount)
                }
            }
        }
        postDelayed(tapRunnable, tapIntervalMillis)
        AppMethodBeat.o(45945)
    }

    /**
     * 拦截触摸事件，区分触点与离开以驱动连点逻辑。
     */
    private fun handleTouch(event: MotionEvent) {
        AppMethodBeat.i(45943)
        // The press starts the loop and also hides the badge and closes any guide bubble. Both
        // release and cancel end it, so an interrupted gesture still reports its count.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                redBadge.hide()
                guidePopup?.dismiss()
                handleTap()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> finishTapping()
        }
        AppMethodBeat.o(45943)
    }

    /**
     * 当视图从窗口移除时，取消任务并关闭弹窗。
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(45946)
        super.onDetachedFromWindow()
        // Removing both tasks keeps them from running on a detached view; the current tapCount is
        // not reported here.
        removeCallbacks(tapRunnable)
        removeCallbacks(guideShowRunnable)
        guidePopup?.dismiss()
        AppMethodBeat.o(45946)
    }

    /**
     * 展示引导气泡，只展示一次。
     */
    fun showGuidePopup(pokeView: View, activity: Activity) {
        AppMethodBeat.i(45948)
        if (ActivityUtils.isDestroyed(activity)) {
            AppMethodBeat.o(45948)
            return
        }

        // The persisted flag is written right after showAt, so every later call returns here.
        if (IMSpUtil.getBoolean("im_poke_child_guide", false)) {
            AppMethodBeat.o(45948)
            return
        }

        // 构建 PopupWindow
        val popup = PokeGuidePopup(activity).apply {
            // The bubble has no timer, so it stays until a touch-down, a detach or an outside
            // touch. A zero offset puts its bottom at the anchor's top.
            autoDismiss = false
            verticalOffset = 0
        }
        popup.showAt(pokeView)
        guidePopup = popup
        // 记录引导已展示
        IMSpUtil.putBoolean("im_poke_child_guide", true)
        AppMethodBeat.o(45948)
    }

    /**
     * 延迟 100ms 后展示引导。
     */
    fun scheduleGuideShow() {
        AppMethodBeat.i(45947)
        // Reusing one runnable instance lets onDetachedFromWindow cancel a pending show.
        postDelayed(guideShowRunnable, 100L)
        AppMethodBeat.o(45947)
    }

    /**
     * 延迟展示的任务句柄，便于在解绑时移除。
     */
    private val guideShowRunnable = Runnable {
        // Shows only when the view's context is an Activity, using this item itself as the anchor.
        AppMethodBeat.i(45940)
        (context as? Activity)?.let { activity -> showGuideFrom(this, this, activity) }
        AppMethodBeat.o(45940)
    }

    /**
     * 读取子布局控件并完成样式初始化。
     */
    init {
        // The four child views are required, and the force-unwraps throw if the layout lacks any
        // of them. The background and touch area are optional.
        inflate(getContext(), R.layout.view_poke_item, this)
        findViewById<View?>(R.id.pokeBackground)?.let { bgView ->
            bgView.background = LuxShapeBuilder().apply {
                solid(getResColor(R.color.poke_primary))
                corners(255, LuxScreenUtil.dpToPx(36f).toFloat())
            }.build()
        }
        pokeImage = findViewById(R.id.ivPoke)!!
        lockIcon = findViewById(R.id.tvPokeLock)!!
        nameText = findViewById(R.id.tvPokeName)!!
        redBadge = findViewById(R.id.redBadge)!!
        lockIcon.background = LuxShapeBuilder().apply {
            solid(getResColor(R.color.poke_lock_bg))
            corners(255, LuxScreenUtil.dpToPx(4f).toFloat())
        }.build()
        touchView = findViewById<View?>(R.id.pokeTouchArea)?.also { touch ->
            touch.isClickable = true
            touch.isFocusableInTouchMode = true
            // Returning true consumes every event, so this view receives the whole gesture,
            // including the up and cancel events that end the loop.
            touch.setOnTouchListener { _, event -> dispatchTouch(this, event); true }
        }
    }

    companion object {
        /**
         * Static forwarders, used by the lambdas, to reach the private handlers.
         */
        private fun showGuideFrom(view: PokeItemView, pokeView: View, activity: Activity) {
            AppMethodBeat.i(45955)
            view.showGuidePopup(pokeView, activity)
            AppMethodBeat.o(45955)
        }

        private fun dispatchTouch(view: PokeItemView, event: MotionEvent) {
            AppMethodBeat.i(45953)
            view.handleTouch(event)
            AppMethodBeat.o(45953)
        }

        private fun runTap(view: PokeItemView) {
            AppMethodBeat.i(45954)
            view.handleTap()
            AppMethodBeat.o(45954)
        }
    }

    /**
     * All constructors only delegate to RelativeLayout, so the property initializers and init
     * block do the setup.
     */
    constructor(context: Context?) : super(context) {
        AppMethodBeat.i(45949)
        AppMethodBeat.o(45949)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(45950)
        AppMethodBeat.o(45950)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(45951)
        AppMethodBeat.o(45951)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(45952)
        AppMethodBeat.o(45952)
    }

}
