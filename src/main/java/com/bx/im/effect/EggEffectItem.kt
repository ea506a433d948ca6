/*
 * Shows one falling egg icon: show() attaches a 50dp image near the start point, loads the icon
 * and starts a Y fling whose update listener sways the view sideways. The fling's end listener,
 * its stop, or the view passing the parent's height all lead to dismiss(), which runs once,
 * cancels the fling, detaches the view and sends onEffectEnd to the listener that got
 * onEffectStart in show().
 */
package com.bx.im.effect

import android.graphics.PointF
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.math.PI
import kotlin.math.sin

class EggEffectItem(
    view: YppImageView,
    parent: ViewGroup,
    private val startLocation: PointF,
    private val icon: String
) : IEffect {
    val imageView: YppImageView = view
    val parentView: ViewGroup = parent
    /**
     * Used as the fling's start speed in pixels per second; friction slows it, so it is not a
     * fixed drop distance.
     */
    private val fallDistance = LuxScreenUtil.dpToPxFloat(266f)
    private var swayAmplitude = LuxScreenUtil.dpToPxFloat(20f)
    private var listener: EffectItemListener? = null
    private var animation: FlingAnimation? = null
    /**
     * Set true by the first dismiss() call, after which every later call returns at once.
     */
    private var active: Boolean = false

    override fun getView(): View {
        return this.imageView
    }

    /**
     * 设置效果监听器
     *
     * @param callback 效果监听器
     */
    fun setListener(callback: EffectItemListener?) {
        listener = callback
    }

    /**
     * Builds the fling without starting it; friction 3 slows it quickly, and the tiny minimum
     * visible change keeps updates coming until the speed is almost zero.
     */
    private fun createFlingAnimation(
        target: View,
        property: DynamicAnimation.ViewProperty,
        velocity: Float
    ): FlingAnimation {
        // 创建FlingAnimation动画
        AppMethodBeat.i(45877)
        val flingAnimation = FlingAnimation(target, property).apply {
            // 设置初始速度
            setStartVelocity(velocity)
            // 设置属性动画最小可见变化量
            setMinimumVisibleChange(1e-5f)
            // 设置阻力系数
            setFriction(3f)
        }
        AppMethodBeat.o(45877)
        return flingAnimation
    }

    /**
     * 结束效果：取消动画、从父布局移除 View 并通知监听器，只执行一次
     */
    fun dismiss() {
        AppMethodBeat.i(45878)
        if (active) {
            AppMethodBeat.o(45878)
            return
        }
        active = true
        // 动画结束
        imageView.setLayerType(View.LAYER_TYPE_NONE, null)
        animation?.cancel()
        if (imageView.parent != null) {
            val parent = imageView.parent as ViewGroup
            parent?.removeView(imageView)
        }
        listener?.onEffectEnd(this)
        AppMethodBeat.o(45878)
    }

    /**
     * 展示砸蛋动画
     */
    fun show() {
        AppMethodBeat.i(45876)
        listener?.onEffectStart(this)
        if (imageView.parent == null) {
            parentView.addView(imageView)
        }
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        imageView.layoutParams?.run {
            width = LuxScreenUtil.dpToPx(50f)
            height = LuxScreenUtil.dpToPx(50f)
            imageView.layoutParams = this
        }
        val startY = LuxScreenUtil.dpToPx(50f) / 2
        imageView.alpha = 1f
        // startY is half the icon size and half of that is subtracted, so with dpToPx(50f) = 100
        // the view sits 25 px left of and above startLocation.
        imageView.x = (startLocation.x.toInt() - startY / 2).toFloat()
        imageView.y = (startLocation.y.toInt() - startY / 2).toFloat()
        imageView.loadUrl(icon)
        // 模拟速度的波动（随机正负值）
        val velocityY = fallDistance + ((Math.random() - 0.5) * LuxScreenUtil.dpToPxFloat(20f)).toFloat()
        // 创建FlingAnimation动画
        val translationAnimation = createFlingAnimation(
            imageView,
            DynamicAnimation.TRANSLATION_Y,
            velocityY
        ).apply {
            // The start speed is fallDistance plus a random jitter in [-10dp, +10dp); both
            // listeners may call dismiss(), which does nothing after the first call.
            addUpdateListener(updateListener)
            addEndListener { _, _, _, _ ->
                this@EggEffectItem.dismiss()
            }
        }
        translationAnimation?.start()
        animation = translationAnimation
        AppMethodBeat.o(45876)
    }


    /**
     *  更新动画属性：下落时左右摆动，越界或停止时结束
     */
    private val updateListener = object : DynamicAnimation.OnAnimationUpdateListener {

        private var startX: Float = -1f
        private var lastTime = 0L
        private var phase = 0.0
        private var sign = if(Math.random() > 0.5) -1.0 else 1.0

        override fun onAnimationUpdate(
            animation: DynamicAnimation<*>?,
            value: Float,
            velocity: Float
        ) {
            // 计算时间增量
            AppMethodBeat.i(45873)
            // On the first frame the time base and the resting translationX are captured, so
            // deltaTime is 0 and the sway starts at phase 0.
            if (lastTime == 0L) {
                lastTime = SystemClock.uptimeMillis()
                startX = imageView.translationX
            }
            // Falls back to the screen height while the parent is not laid out yet.
            val maxHeight = if (parentView.height > 0) parentView.height else LuxScreenUtil.getScreenHeight()

            val deltaTime = SystemClock.uptimeMillis() - lastTime
            lastTime = SystemClock.uptimeMillis()

            // Phase grows by π per second, so one full sway to ±swayAmplitude and back takes 2
            // seconds; sign picks the first direction at random.
            val translationX = sin(phase) * swayAmplitude * sign
            imageView.translationX = startX + translationX.toFloat()
            // 累积相位角（与时间成正比）
            phase += deltaTime * PI / 1000.0
            // Ends early once the fling has stopped or the view's top is below the parent's
            // bottom.
            if(velocity <= 0 || imageView.y > maxHeight) {
                this@EggEffectItem.dismiss()
            }
            AppMethodBeat.o(45873)
        }
    }

}
