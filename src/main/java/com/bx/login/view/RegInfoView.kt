/*
 * Lets the user pick a gender (1 male, 0 female) and shows an avatar, inside a FrameLayout
 * inflated from view_reg_info. A first tap on viewMale or viewFemale runs animateGenderSelection,
 * which fades those two options out and moves the labels, icons, avatar card and switch into a
 * compact layout. After that, taps on viewSwitchBg run toggleGender, which slides the selected
 * knob and swaps colors. bindRegInfo and applyGenderState set the same end layout at once, with no
 * animation. The gender and animating fields are shared by all of these paths, and animating keeps
 * the two animations from overlapping.
 */
package com.bx.login.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.bx.bxui.common.IconfontTextView
import com.bx.login.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.colorOf
import java.io.Serializable

class RegInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        init {
            AppMethodBeat.i(36153)
            AppMethodBeat.o(36153)
        }
    }

    /**
     * Stays -1 until a choice is made. getAvatarErrorDrawable maps -1 to the default avatar, and
     * toggleGender turns -1 into 1.
     */
    private var gender = -1 // 1-男 0-女
    /**
     * Told of each gender change as soon as its animation starts, and of every avatar tap.
     */
    var regInfoListener: RegInfoListener? = null
    /**
     * Set while either animation runs. animateGenderSelection and toggleGender return early while
     * it is true, so a second tap mid-animation is ignored.
     */
    internal var animating = false
    private val maleIconColor = colorOf(R.color.color_male_icon)
    private val femaleAccentColor = Color.parseColor("#FF5E76")
    private val neutralIconColor = colorOf(R.color.color_icon_neutral)
    private val selectedTextColor = colorOf(R.color.color_text_selected)
    private val unselectedTextColor = colorOf(R.color.color_text_unselected)

    interface RegInfoListener {
        fun onGenderChanged(gender: Int) // 1-男 0-女
        fun onAvatarClick()
    }

    /**
     * Input for bindRegInfo. Both fields are nullable: a null gender leaves the current gender
     * state untouched, and a null avatar counts as no avatar. It is Serializable, so it can be
     * written with Java serialization.
     */
    data class RegInfo(var gender: Int?, var avatar: String?) : Serializable

    /**
     * Inflates the layout into this view and then wires clicks and backgrounds. Each id fetched
     * with !! must exist in view_reg_info, or construction throws.
     */
    init {
        AppMethodBeat.i(36149)
        inflate(context, R.layout.view_reg_info, this)
        val llMale = findViewById<View>(R.id.viewMale)!!
        llMale.background = LuxShapeBuilder().apply {
            solidColor(Color.parseColor("#f4faff"))
            shapeType(1)
        }.build()
        // The first choice goes through the animated path with the tapped side's value.
        llMale.setOnClickListener { animateGenderSelection(gender = 1) }
        val llFemale = findViewById<View>(R.id.viewFemale)!!
        llFemale.background = LuxShapeBuilder().apply {
            solidColor(Color.parseColor("#fff3f6"))
            shapeType(1)
        }.build()
        llFemale.setOnClickListener {
            animateGenderSelection(gender = 0)
        }

        // Avatar taps are only forwarded to the listener; loading the image happens in bindRegInfo
        // or showAvatar.
        findViewById<YppImageView>(R.id.ivAvatar)?.apply {
            setOnClickListener {
                notifyAvatarClick()
            }
        }

        findViewById<IconfontTextView>(R.id.tvAdd)!!.apply {
            background = LuxShapeBuilder().apply {
                solidColor(colorOf(R.color.color_add_bg))
                shapeType(1)
            }.build()
        }
        // Once the compact layout is showing, this background is the tap target that flips the
        // gender.
        findViewById<View>(R.id.viewSwitchBg)!!.apply {
            background = LuxShapeBuilder().apply {
                solidColor(colorOf(R.color.color_switch_bg))
                corners(255, LuxScreenUtil.dpToPxF(15f))
            }.build()
            setOnClickListener {
                toggleGender()
            }
        }
        findViewById<View>(R.id.viewSwitchSelected)!!.apply {
            background = LuxShapeBuilder().apply {
                solidColor(colorOf(R.color.color_switch_selected))
                corners(255, LuxScreenUtil.dpToPxF(13f))
            }.build()
            // An empty listener still makes the knob clickable, so it consumes its own taps.
            setOnClickListener { }
        }

        AppMethodBeat.o(36149)
    }

    /**
     * Picks the placeholder used when the avatar URL fails to load, based on the gender at call
     * time. Any value other than 0 or 1, including the initial -1, gives avatar_default.
     */
    private fun getAvatarErrorDrawable(): Int {
        return when (gender) {
            0 -> R.drawable.avatar_female
            1 -> R.drawable.avatar_male
            else -> R.drawable.avatar_default
        }
    }

    /**
     * Passing one value to ObjectAnimator.ofFloat animates from the property's current value to
     * that value, so every helper here only needs the target.
     */
    fun alphaAnimator(view: View, varargs: Float): Animator {
        AppMethodBeat.i(36147)
        var animator: Animator = ObjectAnimator.ofFloat(view, "alpha", varargs)
        AppMethodBeat.o(36147)
        return animator
    }

    /**
     * ObjectAnimator.ofArgb was added in API 21, and the NewApi lint check is suppressed for it.
     * The color is blended per ARGB channel, from the current text color to toColor, through
     * setTextColor.
     */
    @SuppressLint("NewApi")
    fun textColorAnimator(textView: TextView, @ColorInt toColor: Int): Animator {
        AppMethodBeat.i(36138)
        var animator: Animator = ObjectAnimator.ofArgb(textView, "textColor", textView.currentTextColor, toColor)
        AppMethodBeat.o(36138)
        return animator
    }

    fun scaleXAnimator(view: View, varargs: Float): Animator {
        AppMethodBeat.i(36143)
        var animator: Animator = ObjectAnimator.ofFloat(view, "scaleX", varargs)
        AppMethodBeat.o(36143)
        return animator
    }

    fun scaleYAnimator(view: View, varargs: Float): Animator {
        AppMethodBeat.i(36145)
        var animator: Animator = ObjectAnimator.ofFloat(view, "scaleY", varargs)
        AppMethodBeat.o(36145)
        return animator
    }

    fun translationXAnimator(view: View, varargs: Float): Animator {
        AppMethodBeat.i(36139)
        var animator: Animator = ObjectAnimator.ofFloat(view, "translationX", varargs)
        AppMethodBeat.o(36139)
        return animator
    }

    fun translationYAnimator(view: View, varargs: Float): Animator {
        AppMethodBeat.i(36141)
        var animator: Animator = ObjectAnimator.ofFloat(view, "translationY", varargs)
        AppMethodBeat.o(36141)
        return animator
    }

    @SuppressLint("NewApi")
    private fun animateGenderSelection(gender: Int) {
        AppMethodBeat.i(36136)
        if (animating) {
            AppMethodBeat.o(36136)
            return
        }
        // The field is written before the animator set is built, because every color target below
        // reads it.
        this.gender = gender

        // 确保 avatarFl 可见
        val avatarFl = findViewById<CardView>(R.id.avatarFl)!!
        avatarFl.visibility = VISIBLE

        // 确保 switchBg 可见
        val switchBg = findViewById<View>(R.id.viewSwitchBg)!!
        switchBg?.visibility = VISIBLE

        // 确保 switchSelected 可见并设置正确的初始位置
        val switchSelected = findViewById<View>(R.id.viewSwitchSelected)!!
        // The knob jumps straight to its final offset (-34 dp for gender 1, +34 dp otherwise) and
        // is never animated here; only its alpha fades in below.
        if (switchSelected != null) {
            // 根据性别设置初始位置
            switchSelected.translationX = LuxScreenUtil.dpToPxF(if (1 == this.gender) -34f else 34f)
            switchSelected.visibility = VISIBLE
        }

        // The flag is raised before start(), and only the listener clears it on end or cancel.
        animating = true

        val selectAnimatorSet = AnimatorSet()
            .apply {
                // All of these children start together. Their targets match the values that
                // applyGenderState sets directly, so the animated and instant paths end in the
                // same layout. For example, itvMale ends at scale 0.3, shifted -52 dp and 83 dp.
                playTogether(
                    // 隐藏男图标
                    alphaAnimator(findViewById<View>(R.id.viewMale)!!, 0f).setDuration(160),
                    translationXAnimator(findViewById<View>(R.id.viewMale)!!, 0f),
                    // 隐藏女图标
                    alphaAnimator(findViewById<View>(R.id.viewFemale)!!, 0f).setDuration(160),
                    translationXAnimator(findViewById<View>(R.id.viewFemale)!!, 0f),
                    // 显示用户头像
                    alphaAnimator(findViewById<CardView>(R.id.avatarFl)!!, 1f),
                    scaleXAnimator(findViewById<CardView>(R.id.avatarFl)!!, 1f),
                    scaleYAnimator(findViewById<CardView>(R.id.avatarFl)!!, 1f),
                    alphaAnimator(findViewById<View>(R.id.viewSwitchBg)!!, 1f),
                    alphaAnimator(findViewById<View>(R.id.viewSwitchSelected)!!, 1f),
                    translationXAnimator(findViewById<TextView>(R.id.tvMale)!!, LuxScreenUtil.dpToPxF(-26f)),
                    translationYAnimator(findViewById<TextView>(R.id.tvMale)!!, LuxScreenUtil.dpToPxF(22f)),
                    textColorAnimator(
                        findViewById<TextView>(R.id.tvMale)!!,
                        if (1 == this@RegInfoView.gender) selectedTextColor else unselectedTextColor
                    ),
                    translationXAnimator(findViewById<TextView>(R.id.tvFemale)!!, LuxScreenUtil.dpToPxF(42f)),
                    translationYAnimator(findViewById<TextView>(R.id.tvFemale)!!, LuxScreenUtil.dpToPxF(22f)),
                    textColorAnimator(
                        findViewById<TextView>(R.id.tvFemale)!!,
                        if (1 == this@RegInfoView.gender) unselectedTextColor else selectedTextColor
                    ),
                    scaleXAnimator(findViewById<IconfontTextView>(R.id.itvMale)!!, 0.3f),
                    scaleYAnimator(findViewById<IconfontTextView>(R.id.itvMale)!!, 0.3f),
                    translationXAnimator(findViewById<IconfontTextView>(R.id.itvMale)!!, LuxScreenUtil.dpToPxF(-52f)),
                    translationYAnimator(findViewById<IconfontTextView>(R.id.itvMale)!!, LuxScreenUtil.dpToPxF(83f)),
                    textColorAnimator(
                        findViewById<IconfontTextView>(R.id.itvMale)!!,
                        if (1 == this@RegInfoView.gender) maleIconColor else neutralIconColor
                    ),
                    scaleXAnimator(findViewById<IconfontTextView>(R.id.itvFemale)!!, 0.3f),
                    scaleYAnimator(findViewById<IconfontTextView>(R.id.itvFemale)!!, 0.3f),
                    translationXAnimator(findViewById<IconfontTextView>(R.id.itvFemale)!!, LuxScreenUtil.dpToPxF(18f)),
                    translationYAnimator(findViewById<IconfontTextView>(R.id.itvFemale)!!, LuxScreenUtil.dpToPxF(83f)),
                    textColorAnimator(
                        findViewById<IconfontTextView>(R.id.itvFemale)!!,
                        if (1 == this@RegInfoView.gender) neutralIconColor else femaleAccentColor
                    ),
                    // 提示文字归位
                    translationYAnimator(findViewById<TextView>(R.id.tvTips)!!, 0f)
                )
                // The two fade-outs keep 160 ms and every other child is set to 320 ms. As a
                // result the large options are gone halfway through, while the rest is still
                // moving.
                childAnimations.forEach { if (it.duration != 160L) it.setDuration(320) }
            }
        selectAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Hiding viewMale and viewFemale once the animation ends takes them out of layout, so
            // they no longer receive the taps that would restart this animation.
            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(36102)
                animating = false
                findViewById<View>(R.id.viewMale)?.visibility = GONE
                findViewById<View>(R.id.viewFemale)?.visibility = GONE
                AppMethodBeat.o(36102)
            }

            // A cancel only clears the flag: the options stay VISIBLE at whatever alpha they had
            // reached.
            override fun onAnimationCancel(animation: Animator) {
                AppMethodBeat.i(36104)
                animating = false
                AppMethodBeat.o(36104)
            }

            override fun onAnimationRepeat(animation: Animator) {
                AppMethodBeat.i(36106)
                animating = true
                AppMethodBeat.o(36106)
            }
        })
        selectAnimatorSet.start()
        // The listener hears of the change right after start(), before the animation finishes.
        regInfoListener?.onGenderChanged(this.gender)
        AppMethodBeat.o(36136)
    }

    /**
     * This instant path sets no animating flag and does not call onGenderChanged. A gender other
     * than 0 or 1 leaves the previous gender and layout in place.
     */
    fun bindRegInfo(regInfo: RegInfo) {
        AppMethodBeat.i(36125)
        // gender: 1-男 0-女
        when (regInfo.gender) {
            1 -> {
                applyGenderState(1)
            }

            0 -> {
                applyGenderState(0)
            }
        }

        // 根据头像状态设置 tvAdd、tvUpload 的可见性
        val avatar = regInfo.avatar
        // A null or empty avatar shows tvAdd and hides tvUpload; any other string does the
        // reverse.
        if (avatar.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvAdd)!!.visibility = VISIBLE
            findViewById<TextView>(R.id.tvUpload)!!.visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvAdd)!!.visibility = GONE
            findViewById<TextView>(R.id.tvUpload)!!.visibility = VISIBLE
        }

        // This runs after applyGenderState, so the error placeholder follows the gender that was
        // just bound. For example, gender 0 with a broken URL shows avatar_female.
        findViewById<YppImageView>(R.id.ivAvatar)!!.apply {
            setErrorResource(getAvatarErrorDrawable())
            loadUrl(regInfo.avatar)
        }
        AppMethodBeat.o(36125)
    }

    /**
     * 应用性别状态到UI
     * @param gender 1-男 0-女
     */
    fun applyGenderState(gender: Int) {
        // Sets, without animation, every end value that animateGenderSelection reaches. It also
        // hides viewMale and viewFemale, as that animation's end listener does. It does not check
        // animating and does not notify the listener.
        AppMethodBeat.i(36128)
        // 设置性别
        this.gender = gender
        // 先隐藏male，female
        findViewById<View>(R.id.viewMale)?.visibility = GONE
        findViewById<View>(R.id.viewFemale)?.visibility = GONE

        // 确保 switchBg 可见
        val switchBg = findViewById<View>(R.id.viewSwitchBg)!!
        switchBg?.visibility = VISIBLE

        // 确保 switchSelected 可见
        val switchSelected = findViewById<View>(R.id.viewSwitchSelected)!!
        if (switchSelected != null) {
            switchSelected.visibility = VISIBLE
        }
        // 头像区域
        val avatarFl = findViewById<CardView>(R.id.avatarFl)!!
        if (avatarFl != null) {
            avatarFl.visibility = VISIBLE
            // The card is reset to full scale and opacity, the same targets the selection
            // animation moves it to.
            avatarFl.scaleX = 1f
            avatarFl.scaleY = 1f
            avatarFl.alpha = 1f
        }
        // 按钮背景
        val switchBg1 = findViewById<View>(R.id.viewSwitchBg)!!
        if (switchBg1 != null) {
            switchBg1.alpha = 1f
            // Re-enables the switch background and makes it fully opaque and visible.
            switchBg1.isEnabled = true
            switchBg1.visibility = VISIBLE
        }
        // 按钮选中
        val switchSelected1 = findViewById<View>(R.id.viewSwitchSelected)!!
        if (switchSelected1 != null) {
            switchSelected1.alpha = 1f
            // The same rule as in the animated path: -34 dp puts the knob on the male side, +34 dp
            // on the female side.
            switchSelected1.translationX = LuxScreenUtil.dpToPxF(if (1 == this.gender) -34f else 34f)
            switchSelected1.visibility = VISIBLE
        }
        // 男文本
        val tvMale = findViewById<TextView>(R.id.tvMale)!!
        if (tvMale != null) {
            tvMale.translationX = LuxScreenUtil.dpToPxF(-26f)
            tvMale.translationY = LuxScreenUtil.dpToPxF(22f)
            tvMale.setTextColor(if (1 == this.gender) selectedTextColor else unselectedTextColor)
        }
        // 女文本
        val tvFemale = findViewById<TextView>(R.id.tvFemale)!!
        if (tvFemale != null) {
            tvFemale.translationX = LuxScreenUtil.dpToPxF(42f)
            tvFemale.translationY = LuxScreenUtil.dpToPxF(22f)
            tvFemale.setTextColor(if (1 == this.gender) unselectedTextColor else selectedTextColor)
        }
        // 男图标
        val itvMale = findViewById<TextView>(R.id.itvMale)!!
        if (itvMale != null) {
            itvMale.translationX = LuxScreenUtil.dpToPxF(-52f)
            itvMale.translationY = LuxScreenUtil.dpToPxF(83f)
            // The icons shrink to 30% of their size, matching the selection animation's scale
            // targets.
            itvMale.scaleX = 0.3f
            itvMale.scaleY = 0.3f
            itvMale.setTextColor(if (1 == this.gender) maleIconColor else neutralIconColor)
        }
        // 女图标
        val itvFemale = findViewById<TextView>(R.id.itvFemale)!!
        if (itvFemale != null) {
            itvFemale.translationX = LuxScreenUtil.dpToPxF(18f)
            itvFemale.translationY = LuxScreenUtil.dpToPxF(83f)
            itvFemale.scaleX = 0.3f
            itvFemale.scaleY = 0.3f
            itvFemale.setTextColor(if (1 == this.gender) neutralIconColor else femaleAccentColor)
        }
        val tvTips = findViewById<TextView>(R.id.tvTips)!!
        if (tvTips != null) {
            tvTips.translationY = 0f
        }

        AppMethodBeat.o(36128)
    }

    private fun notifyAvatarClick() {
        AppMethodBeat.i(36130)
        regInfoListener?.onAvatarClick()
        AppMethodBeat.o(36130)
    }

    /**
     * Flips the gender with an animation. It is only reachable through viewSwitchBg, which is
     * expected to be showing after the first choice or a bind.
     */
    private fun toggleGender() {
        AppMethodBeat.i(36134)
        if (animating) {
            AppMethodBeat.o(36134)
            return
        }
        // 0 becomes 1, and anything else becomes 0. From the initial -1 the result is 0, because
        // the check is gender == 0.
        this.gender = if (gender == 0) 1 else 0
        animating = true

        var view = findViewById<View>(R.id.viewSwitchSelected)!!
        if (view != null) {
            // The knob stays disabled while it moves; both the end and cancel callbacks enable it
            // again and clear animating.
            view.isEnabled = false

            // The set's 300 ms duration overrides each child's own duration, so all five parts
            // move in step.
            val toggleAnimatorSet = AnimatorSet()
                .setDuration(300)
                .apply {
                    // Slides the knob to the new side and blends the four colors toward the new
                    // choice, using the same color pairs as applyGenderState. For example, going
                    // from 0 to 1 moves the knob to -34 dp and gives tvMale the selected color.
                    playTogether(
                        translationXAnimator(view, LuxScreenUtil.dpToPxF(if (1 == gender) -34f else 34f)),
                        textColorAnimator(
                            findViewById<TextView>(R.id.itvMale)!!,
                            if (1 == gender) maleIconColor else neutralIconColor
                        ),
                        textColorAnimator(
                            findViewById<TextView>(R.id.itvFemale)!!,
                            if (1 == gender) neutralIconColor else femaleAccentColor
                        ),
                        textColorAnimator(
                            findViewById<TextView>(R.id.tvMale)!!,
                            if (1 == gender) selectedTextColor else unselectedTextColor
                        ),
                        textColorAnimator(
                            findViewById<TextView>(R.id.tvFemale)!!,
                            if (1 == gender) unselectedTextColor else selectedTextColor
                        )
                    )
                }
            toggleAnimatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(36113)
                    findViewById<View>(R.id.viewSwitchSelected)?.isEnabled = true
                    animating = false
                    AppMethodBeat.o(36113)
                }

                override fun onAnimationCancel(animation: Animator) {
                    AppMethodBeat.i(36116)
                    findViewById<View>(R.id.viewSwitchSelected)?.isEnabled = true
                    animating = false
                    AppMethodBeat.o(36116)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    AppMethodBeat.i(36118)
                    animating = true
                    AppMethodBeat.o(36118)
                }
            })
            toggleAnimatorSet.start()
            // As in animateGenderSelection, the listener is called right after start(), while the
            // knob is still moving.
            regInfoListener?.onGenderChanged(gender)
        }
        AppMethodBeat.o(36134)
    }

    /**
     * Loads the given avatar URL with a placeholder based on the current gender. recommendAvatar
     * true shows tvAdd and hides tvUpload, the same state bindRegInfo uses for an empty avatar;
     * false shows tvUpload instead.
     */
    fun showAvatar(bxAvatar: String?, recommendAvatar: Boolean) {
        AppMethodBeat.i(36131)
        // 设置头像
        val view = findViewById<YppImageView>(R.id.ivAvatar)!!
        if (view != null) {
            view.setErrorResource(getAvatarErrorDrawable())
            view.loadUrl(bxAvatar)
        }

        // 设置上传按钮可见性
        if (recommendAvatar) {
            // 使用推荐头像
            findViewById<TextView>(R.id.tvAdd)!!.visibility = VISIBLE
            findViewById<TextView>(R.id.tvUpload)!!.visibility = GONE
        } else {
            // 使用自定义头像
            findViewById<TextView>(R.id.tvAdd)!!.visibility = GONE
            findViewById<TextView>(R.id.tvUpload)!!.visibility = VISIBLE
        }
        AppMethodBeat.o(36131)
    }
}
