/*
 * Animates one image view as a short physics effect inside a parent ViewGroup, in one of two modes
 * chosen by animType. Type 1 launches the view up and to the left with two fling animations; items
 * whose count is a multiple of 10 fly slower and then drop in a timed fall. Type 2 drops the view
 * while it drifts sideways between bounds near the start point. Two update listeners reflect the
 * velocity at the bounds, mirror the tilt through rotateTo, start a fade near the bottom and end
 * the item past the bottom edge. Every ending goes through release, which acts only once, cancels
 * every animator, detaches the view and notifies the listener.
 */
package com.bx.im.effect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * animType
 * 1 - 戳一下 二段式 物理炸开/自由落体
 * 2 - 拍拍 一段式 物理绕落体
 *
 */
class PokeEffectItem(
    /**
     * 当前Fling操作的View
     */
    private val view: YppImageView,

    /**
     * 组件类型
     *
     * 1 - 戳一下 二段式 物理炸开/自由落体
     * 2 - 拍拍 一段式 物理绕落体
     */
    private val animType: Int,
    /**
     * 父控件
     */
    private val parent: ViewGroup,
    /**
     * 设定的PointF坐标点 [0, 0]绝对位置
     */
    private val startLocation: PointF,

    /**
     * 效果素材所属索引
     */
    private val count: Int,

    /**
     * 效果素材url
     */
    private val icon: String
) : IEffect {


    /**
     * Animated mirror flip started by rotateTo in type 1; each new flip cancels the previous one,
     * and release cancels whatever is left.
     */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * alphaAnimator fades the burst in; fadeAnimator fades to 0.3 near the bottom, and being
     * non-null also keeps that fade from starting twice.
     */
    private var alphaAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null

    /**
     * Running flings on translationX and translationY; the horizontal listener also restarts
     * yFlingAnimation on the second type 1 bounce.
     */
    private var xFlingAnimation: FlingAnimation? = null
    private var yFlingAnimation: FlingAnimation? = null

    /**
     * Set by startFalling; non-null means the fall has already begun, so a second call does
     * nothing.
     */
    private var fallAnimator: ObjectAnimator? = null

    /**
     * 素材位移角度旋转范围
     */
    private val rotationRange = arrayOf(280, 350)

    /**
     * 炸开位移速率 1
     */
    private val farSpeed = 3600f

    /**
     * 炸开位移速率 2
     */
    private val nearSpeed = 1600f

    /**
     * 自由落体速率
     */
    private val fallSpeed = 1000f

    /**
     * 拍拍 横向位移速率
     */
    private val spinSpeed = 600f
    /**
     * Initial downward fling velocity for type 2, in pixels per second like every FlingAnimation
     * velocity here.
     */
    private val fallVelocity = 2600.0f
    /**
     * Type 1 views moving down below this y start fading; with a 2000 px screen the threshold is
     * 1600.
     */
    private val bottomThreshold = (LuxScreenUtil.getScreenHeight() * 4 / 5).toInt()
    /**
     * Distance used only to size the fade-in duration in startBurst.
     */
    private val travelDistance = LuxScreenUtil.dp2px(100f)
    /**
     * Half-width of the type 2 band around startLocation.x used by getLeftBound and getRightBound.
     */
    private val sideOffset = LuxScreenUtil.dp2px(72f)
    /**
     * Logical tilt in degrees, mirrored by rotateTo as 360 minus itself; type 1 flips animate
     * view.rotation separately from this value.
     */
    private var rotation = 0
    /**
     * Counts type 1 wall hits; only the hit that makes it equal maxBounces moves horizontal speed
     * into vertical, and later hits simply reflect.
     */
    private var bounceCount = 0
    private val maxBounces = 2

    /**
     * 戳一下 二级组件 物理效果下落初速率X
     */
    private var velocityX = 0f

    /**
     * 戳一下 二级组件 物理效果下落初速率Y
     */
    private var velocityY = 0f

    /**
     * 是否已经释放资源
     */
    private var released = false

    /**
     * 效果组件位移X轴物理效果Listener
     */
    private val horizontalListener = object : DynamicAnimation.OnAnimationUpdateListener {
        // Runs every frame of the x fling: it stores the velocity, and when the view moves right
        // past the right bound or left past the left bound it reverses the sign and feeds it back
        // with setStartVelocity, so the running fling continues the other way.
        override fun onAnimationUpdate(
            animation: DynamicAnimation<*>,
            value: Float,
            velocity: Float
        ) {
            AppMethodBeat.i(45902)
            velocityX = velocity
            // Right wall; rotateTo(2) mirrors the tilt before the velocity is reversed.
            if (velocity > 0 && view.x > getRightBound()) {
                rotateTo(2)
                if (animType == 1) {
                    bounceCount++
                    velocityX = -abs(velocity)
                    // On the second hit half the horizontal speed goes into vertical while total
                    // speed is kept: hitting at 1600 with velocityY 1200 gives velocityX -800 and
                    // velocityY sqrt(1600²+1200²−800²) ≈ 1833, keeping the old vertical sign.
                    if (bounceCount == maxBounces) {
                        velocityX /= 2
                        val sign = if (velocityY < 0) -1f else 1f
                        velocityY = sign * sqrt(
                            velocity * velocity +
                                    velocityY * velocityY -
                                    velocityX * velocityX
                        )
                        // Feeds the new vertical speed into the y fling so both axes change on the
                        // same frame.
                        yFlingAnimation?.let { fling ->
                            fling.setStartVelocity(velocityY)
                            fling.start()
                        }
                    }
                    animation.setStartVelocity(velocityX)
                } else {
                    // Type 2 only reflects, with no bounce count or speed transfer.
                    velocityX = -abs(velocity)
                    animation.setStartVelocity(velocityX)
                }
            } else if (velocity < 0 && view.x < getLeftBound()) {
                // Left wall, handled the same way as the right wall with the signs swapped.
                rotateTo(1)
                if (animType == 1) {
                    bounceCount++
                    velocityX = abs(velocity)
                    if (bounceCount == maxBounces) {
                        velocityX /= 2
                        val sign = if (velocityY < 0) -1f else 1f
                        velocityY = sign * sqrt(
                            velocity * velocity +
                                    velocityY * velocityY -
                                    velocityX * velocityX
                        )
                        yFlingAnimation?.let { fling ->
                            fling.setStartVelocity(velocityY)
                            fling.start()
                        }
                    }
                    animation.setStartVelocity(velocityX)
                } else {
                    velocityX = abs(velocity)
                    animation.setStartVelocity(velocityX)
                }
            }
            AppMethodBeat.o(45902)
        }

    }

    /**
     * 效果组件位移Y轴物理效果Listener
     */
    private val verticalListener = object : DynamicAnimation.OnAnimationUpdateListener {
        // Runs every frame of the y fling and checks in order: ceiling bounce, passing the bottom,
        // then the one-time type 1 fade.
        override fun onAnimationUpdate(
            animation: DynamicAnimation<*>,
            value: Float,
            velocity: Float
        ) {
            AppMethodBeat.i(45903)
            velocityY = velocity
            // Moving up with the top above the parent's top edge: mirror the tilt and send the
            // view back down at the same speed.
            if (velocity < 0 && view.y < 0) {
                rotateTo(3)
                velocityY = abs(velocity)
                animation.setStartVelocity(velocityY)
            } else if (view.y >= if (parent.height > 0) parent.height else LuxScreenUtil.getScreenHeight()) {
                // The view has reached the parent's height, or the screen height while the parent
                // still has height 0; the item ends here and o is called before the early return
                // so every i still has its o.
                release()
                AppMethodBeat.o(45903)
                return
            } else if (velocity >= 0 && view.y > bottomThreshold && fadeAnimator == null && animType == 1) {
                // Fades to 0.3 instead of 0; the view vanishes only when release detaches it at
                // the bottom.
                val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.3f)
                // Time in ms to reach the parent bottom at the current speed: (2000 − 1700) × 1000
                // / 1500 = 200. Negative or larger results, including infinite ones from zero
                // velocity, become 300.
                var duration = ((parent.height - view.y) * 1000 / velocity).toLong()
                if (duration < 0L || duration > 300L) {
                    duration = 300L
                }
                animator.duration = duration
                animator.start()
                fadeAnimator = animator
            }

            AppMethodBeat.o(45903)
        }

    }
    /**
     * Optional; setListener must come before start for onEffectStart to reach it.
     */
    private var listener: EffectItemListener? = null

    /**
     * Notifies the listener, then starts the mode; any other animType starts nothing but has still
     * reported a start.
     */
    fun start() {
        AppMethodBeat.i(45909)
        listener?.onEffectStart(this)
        when (animType) {
            1 -> {
                startBurst()
            }
            2 -> {
                startSideAnimation()
            }
        }

        AppMethodBeat.o(45909)
    }

    /**
     * Type 2 setup: a 52dp icon centred on startLocation, falling at fallVelocity while drifting
     * at spinSpeed.
     */
    fun startSideAnimation() {
        AppMethodBeat.i(45910)
        // Adds the view only when it has no parent, since a view already attached elsewhere cannot
        // be added again.
        if (view.parent == null) {
            parent.addView(view)
        }
        // Hardware layer for the animation; release sets it back to none.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.layoutParams?.let {
            it.width = LuxScreenUtil.dp2px(52f)
            it.height = LuxScreenUtil.dp2px(52f)
        }
        view.alpha = 1f
        // Centring uses view.width and view.height from the last layout pass, not the 52dp just
        // set in the layout params.
        view.x = (startLocation.x.toInt() - view.width / 2).toFloat()
        view.y = (startLocation.y.toInt() - view.height / 2).toFloat()
        view.loadUrl(icon)
        // Coin flip: true means leftward at −600 with a 15° tilt, false means rightward at +600
        // with 345°.
        var direction = false
        if (java.lang.Math.random() > 0.5f) {
            direction = true
        }
        val direction2 = if (direction) -spinSpeed else spinSpeed
        rotation = view.run {
            if (direction) 15 else 345
        }
        view.rotation = rotation.toFloat()

        // Near-frictionless x fling; horizontalListener keeps it bouncing between getLeftBound and
        // getRightBound.
        xFlingAnimation = createFling(view, DynamicAnimation.TRANSLATION_X, direction2).apply {
            this.addUpdateListener(horizontalListener)
            this.start()
        }

        // The vertical listener ends the item at the bottom; the end listener releases it if the
        // fling stops first.
        yFlingAnimation = createFling(view, DynamicAnimation.TRANSLATION_Y, fallVelocity).apply {
            this.addUpdateListener(verticalListener)
            this.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                override fun onAnimationEnd(
                    animation: DynamicAnimation<*>?,
                    canceled: Boolean,
                    value: Float,
                    velocity: Float
                ) {
                    AppMethodBeat.i(45904)
                    release()
                    AppMethodBeat.o(45904)
                }
            })
            this.start()
        }
        AppMethodBeat.o(45910)
    }

    /**
     * Used after the strong y fling of a large burst item stops: an accelerating fall of
     * translationY by the distance from view.y to the parent bottom.
     */
    fun startFalling() {
        AppMethodBeat.i(45913)
        if (fallAnimator == null) {
            val translationY: Float = view.translationY
            val heightDiff: Float = parent.height - view.y
            val animator: ObjectAnimator? = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_Y,
                *floatArrayOf(
                    translationY,
                    translationY + heightDiff
                )
            )
            // Half the time fallSpeed needs, with a 500 ms floor: a 1400 px drop gives 700 ms, a
            // 600 px drop gives 500 ms.
            val dur = (1000 * heightDiff / fallSpeed).toLong() / 2
            animator?.interpolator = AccelerateInterpolator()
            // Cancel and end both release; Animator.cancel also triggers onAnimationEnd, and
            // release ignores the second call.
            animator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    AppMethodBeat.i(45906)
                    super.onAnimationCancel(animation)
                    release()
                    AppMethodBeat.o(45906)
                }

                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(45905)
                    super.onAnimationEnd(animation)
                    release()
                    AppMethodBeat.o(45905)
                }
            })
            animator?.duration = if (dur < 500L) 500L else dur
            animator?.start()
            fallAnimator = animator
        }
        AppMethodBeat.o(45913)
    }

    /**
     * Type 1 setup: sizes and centres the view, picks one random launch direction and tilt, starts
     * the flings and a fade-in.
     */
    fun startBurst() {
        AppMethodBeat.i(45912)
        if (view.parent == null) {
            parent.addView(view)
        }
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.layoutParams?.let {
            // Each count that is a multiple of 10 (0, 10, 20…) is the large 150dp item, with the
            // slower speed and different flings; the others are 60dp.
            if (count % 10 == 0) {
                it.width = LuxScreenUtil.dp2px(150f)
                it.height = LuxScreenUtil.dp2px(150f)
            } else {
                it.width = LuxScreenUtil.dp2px(60f)
                it.height = LuxScreenUtil.dp2px(60f)

            }
        }
        view.alpha = 0f
        // Centres on startLocation using the layout size just set, falling back to the laid-out
        // size when there are no layout params.
        view.x = (startLocation.x.toInt() - (view.layoutParams?.width ?: view.width) / 2).toFloat()
        view.y = (startLocation.y.toInt() - (view.layoutParams?.height ?: view.height) / 2).toFloat()
        view.loadUrl(icon)

        // 旋转角度与位移角度共用同一个随机数
        val random = Math.random()
        // One random value drives both numbers: 0.5 gives a 345° tilt and a 315° launch angle.
        rotation = (random * 30).toInt() + 330

        // Launch angle from 280 up to 349 degrees; the integer cast and a random value below 1
        // keep it under 350.
        val angle = (random * (rotationRange[1] - rotationRange[0]) + rotationRange[0]).toInt()
        val rad = angle / 180F * Math.PI
        view.rotation = rotation.toFloat()

        val speed = if (count % 10 == 0) nearSpeed else farSpeed
        // Both results are negative for every angle in range: at 315° with farSpeed each is about
        // −2546, so every burst goes up and to the left. These locals shadow the fields of the
        // same name, which stay 0 until the listeners write them.
        val velocityX: Double = (speed * Math.cos(rad)) * -1
        val velocityY: Double = (speed * Math.sin(rad))

        // Large item: gentle x fling with wall bounces, strong y fling with no vertical listener
        // (no ceiling bounce or bottom check), then startFalling once the y fling stops.
        if (count % 10 == 0) {
            xFlingAnimation = createGentleFling(view, DynamicAnimation.TRANSLATION_X, velocityX.toFloat()).apply {
                this.addUpdateListener(horizontalListener)
                this.start()
            }
            yFlingAnimation = createStrongFling(view, DynamicAnimation.TRANSLATION_Y, velocityY.toFloat()).apply {
                this.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                    override fun onAnimationEnd(
                        animation: DynamicAnimation<*>?,
                        canceled: Boolean,
                        value: Float,
                        velocity: Float
                    ) {
                        AppMethodBeat.i(45907)
                        startFalling()
                        AppMethodBeat.o(45907)
                    }
                })
                this.start()
            }
        } else {
            // Normal item: near-frictionless flings on both axes; the vertical listener handles
            // the ceiling, fade and bottom, and the y fling's end releases the item.
            xFlingAnimation = createFling(view, DynamicAnimation.TRANSLATION_X, velocityX.toFloat()).apply {
                this.addUpdateListener(horizontalListener)
                this.start()
            }
            yFlingAnimation = createFling(view, DynamicAnimation.TRANSLATION_Y, velocityY.toFloat()).apply {
                this.addUpdateListener(verticalListener)
                this.addEndListener(object : DynamicAnimation.OnAnimationEndListener {
                    override fun onAnimationEnd(
                        animation: DynamicAnimation<*>?,
                        canceled: Boolean,
                        value: Float,
                        velocity: Float
                    ) {
                        AppMethodBeat.i(45908)
                        release()
                        AppMethodBeat.o(45908)
                    }
                })
                this.start()
            }
        }

        // Because vx² + vy² equals speed², this is travelDistance × 1000 / speed: at 300 px it is
        // 83 ms for farSpeed and 187 ms for nearSpeed.
        val duration = abs(travelDistance * 1000 / sqrt((velocityX * velocityX + velocityY * velocityY))).toLong()
        alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(duration).apply {
            this.start()
        }
        AppMethodBeat.o(45912)
    }

    /**
     * 碰到边界后按方向镜像翻转旋转角度
     */
    fun rotateTo(direct: Int) {
        // direct is the bound that was hit: 1 left, 2 right, 3 ceiling. A flip sets rotation to
        // 360 − rotation. Type 1 animates it, moving one end by 360 so the sweep keeps one
        // direction: 300 animates 300→420 and becomes 60; 60 animates 420→300 and becomes 300.
        AppMethodBeat.i(45911)
        // 360 − 0 yields 360, which this turns back to 0.
        rotation %= 360

        when (direct) {
            1 -> {
                // Left wall: no flip for 0..180, so 180 returns here before the next range check.
                if (rotation in 0..180) {
                    AppMethodBeat.o(45911)
                    return
                }
                if (rotation in 180..360) {
                    if (animType == 1) {
                        rotationAnimator?.cancel()
                        var startAngle = rotation.toFloat()
                        var endAngle = 360 - startAngle
                        if (endAngle < startAngle) {
                            endAngle += 360
                        } else {
                            startAngle += 360
                        }
                        rotation = 360 - rotation
                        rotationAnimator = ObjectAnimator.ofFloat(
                            view,
                            View.ROTATION,
                            *floatArrayOf(startAngle, endAngle)
                        )
                        rotationAnimator?.start()
                    } else {
                        rotation = 360 - rotation
                        view.rotation = rotation.toFloat()
                    }
                }
            }
            2 -> {
                // Right wall: flips only tilts in 0..180; 181..360 return unchanged.
                if (rotation < 0 || rotation > 180) {
                    if (rotation in 180..360) {
                        AppMethodBeat.o(45911)
                        return
                    }
                } else {
                    if (animType == 1) {
                        rotationAnimator?.cancel()
                        var startAngle = rotation.toFloat()
                        var endAngle = 360 - startAngle
                        if (endAngle < startAngle) {
                            endAngle += 360
                        } else {
                            startAngle += 360
                        }
                        rotation = 360 - rotation
                        rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, startAngle, endAngle)
                        rotationAnimator?.start()
                    } else {
                        rotation = 360 - rotation
                        view.rotation = rotation.toFloat()
                    }
                }
            }
            3 -> {
                // Ceiling: flips 0..89 and 271..360; 90 through 270 return unchanged.
                if (rotation < 90 || rotation > 270) {
                    if (rotation in 0..90) {
                        if (animType == 1) {
                            rotationAnimator?.cancel()
                            var startAngle = rotation.toFloat()
                            var endAngle = 360.0f - startAngle
                            if (endAngle < startAngle) {
                                endAngle += 360.0f
                            } else {
                                startAngle += 360.0f
                            }
                            rotation = 360 - rotation
                            rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, startAngle, endAngle)
                            rotationAnimator?.start()
                        } else {
                            // Type 2 sets the mirrored angle at once instead of animating it.
                            rotation = 360 - rotation
                            view.rotation = rotation.toFloat()
                        }
                    } else if (rotation in 270..360) {
                        if (animType == 1) {
                            rotationAnimator?.cancel()
                            var startAngle = rotation.toFloat()
                            var endAngle = 360f - startAngle
                            if (endAngle < startAngle) {
                                endAngle += 360.0f
                            } else {
                                startAngle += 360.0f
                            }
                            rotation = 360 - rotation
                            rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, startAngle, endAngle)
                            rotationAnimator?.start()
                        } else {
                            rotation = 360 - rotation
                            view.rotation = rotation.toFloat()
                        }
                    }
                } else {
                    AppMethodBeat.o(45911)
                    return
                }
            }
        }
        AppMethodBeat.o(45911)
    }

    /**
     * Exposes the animated view through IEffect.
     */
    override fun getView(): View = view

    /**
     * Friction 0.0001 keeps the speed almost constant, so these flings mostly end at a bound or by
     * cancel; a 1 px minimum visible change suits translation properties.
     */
    fun createFling(view: View, property: DynamicAnimation.ViewProperty, velocity: Float): FlingAnimation {
        AppMethodBeat.i(45914)
        val fling = FlingAnimation(view, property)
        fling.setStartVelocity(velocity)
        fling.setFriction(0.0001f)
        fling.setMinimumVisibleChange(1.0f)
        AppMethodBeat.o(45914)
        return fling
    }
    /**
     * Friction 0.1 slows the large item's sideways drift gradually.
     */
    fun createGentleFling(view: View, property: DynamicAnimation.ViewProperty, velocity: Float): FlingAnimation {
        AppMethodBeat.i(45915)
        val fling = FlingAnimation(view, property)
        fling.setStartVelocity(velocity)
        fling.setFriction(0.1f)
        fling.setMinimumVisibleChange(1.0f)
        AppMethodBeat.o(45915)
        return fling
    }

    /**
     * Friction 1.0 stops the large item's vertical flight quickly, and that stop triggers
     * startFalling.
     */
    fun createStrongFling(view: View, property: DynamicAnimation.ViewProperty, velocity: Float): FlingAnimation {
        AppMethodBeat.i(45916)
        val fling = FlingAnimation(view, property)
        fling.setStartVelocity(velocity)
        fling.setFriction(1.0f)
        fling.setMinimumVisibleChange(1.0f)
        AppMethodBeat.o(45916)
        return fling
    }

    fun getAnimType(): Int = this.animType

    /**
     * Compared with view.x. Type 1 uses the parent's left edge; type 2 uses startX − sideOffset −
     * half width, not below 0: 540 − 216 − 78 = 246.
     */
    fun getLeftBound(): Int {
        AppMethodBeat.i(45917)
        val leftBound = when (animType) {
            1 -> 0
            2 -> Math.max(startLocation.x.toInt() - sideOffset - (view.width / 2), 0)
            else -> 0
        }
        AppMethodBeat.o(45917)
        return leftBound
    }

    fun getParentView(): ViewGroup = this.parent

    /**
     * Compared with view.x. Type 1 uses parent width minus view width; type 2 uses startX +
     * sideOffset − half width, capped at parent width: 540 + 216 − 78 = 678.
     */
    fun getRightBound(): Int {
        AppMethodBeat.i(45918)
        val rightBound = when (animType) {
            1 -> (parent.width - view.width)
            2 -> {
                val calRightBound = (startLocation.x.toInt() + sideOffset) - (view.width / 2)
                Math.min(calRightBound, parent.width)
            }
            else -> {
                parent.width - view.width
            }
        }
        AppMethodBeat.o(45918)
        return rightBound
    }

    fun getImageView(): YppImageView = this.view

    /**
     * Acts only once: released is set before the cancels because cancelling the flings and
     * fallAnimator calls their end listeners, which call release again.
     */
    fun release() {
        AppMethodBeat.i(45919)
        if (released) {
            AppMethodBeat.o(45919)
            return
        }
        released = true
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        alphaAnimator?.cancel()
        fadeAnimator?.cancel()
        xFlingAnimation?.cancel()
        yFlingAnimation?.cancel()
        rotationAnimator?.cancel()
        fallAnimator?.cancel()
        // Removes the view from whatever parent it now has, which can differ from parent.
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }
        // Reported once per item, matching the onEffectStart call in start.
        listener?.onEffectEnd(this)
        AppMethodBeat.o(45919)
    }

    /**
     * Replaces any previous listener; null stops all callbacks.
     */
    fun setListener(listener: EffectItemListener?) {
        this.listener = listener

    }

    companion object
}
