/*
 * A FrameLayout for a registration step that collects a gender and an avatar. Two large gender
 * cards show first; tapping one runs showGenderPanel, which animates the cards away and brings in
 * a compact switch and the avatar frame. Later taps on the switch run toggleGender, which slides
 * the knob and recolors the labels. The gender field (1, 0 or -1) drives the colors, the knob
 * offset and the avatar's fallback drawable, while the animating flag blocks new animations until
 * the running AnimatorSet ends or is cancelled.
 */
package com.ixrovio.login.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder

import kotlinx.android.synthetic.main.login_widget_reg_info_view.view.*

import java.io.Serializable

class RegInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Colors are resolved once at construction and reused by both the instant layout and the
     * animators, so both paths reach identical end colors.
     */
    private val iconSelectedColor  = getColor(R.color.lux_c21)
    private val iconFemaleColor    = Color.parseColor("#FF5E76")
    private val iconNormalColor    = getColor(R.color.lux_c6  )
    private val textSelectedColor  = getColor(R.color.lux_c2  )
    private val textNormalColor    = getColor(R.color.lux_c5  )


    /**
     * Optional; every notification goes through a safe call, so with no listener the view still
     * animates but reports nothing.
     */
    var regInfoListener:RegInfoListener? = null

    // 性别：1 男，0 女，-1 未选择
    private var gender           = -1

    init {
        // Must run first: the synthetic properties used below (viewMale, tvAdd and the rest) look
        // up children of the layout inflated here.
        inflate(context, R.layout.login_widget_reg_info_view, this)
        viewMale.apply {
            background = LuxShapeBuilder().solid(Color.parseColor("#f4faff")).shapeType(1).build()
            // The male card passes 1 and the female card passes 0, the same codes that
            // RegInfo.gender and the listener use.
            setOnClickListener {
                showGenderPanel(1)
            }
        }

        viewFemale.apply {
            background = LuxShapeBuilder().solid(Color.parseColor("#fff3f6")).shapeType(1).build()
            setOnClickListener {
                showGenderPanel(0)
            }
        }

        ivAvatar?.apply {
            setOnClickListener {
                notifyAvatarClick()
            }
        }
        tvAdd.apply {
            background = LuxShapeBuilder().solid(getColor(R.color.lux_c1_50)).shapeType(1).build()
        }

        viewSwitchBg.apply {
            background = LuxShapeBuilder().solid(getColor(R.color.lux_c10)).corners(255, LuxScreenUtil.dp2pxFloat(15f)).build()
            // Any tap on the switch background flips between the two genders; see toggleGender for
            // how repeated taps are ignored.
            setOnClickListener {
                toggleGender()
            }
        }
        viewSwitchSelected.apply {
            background = LuxShapeBuilder().solid(getColor(R.color.lux_c12)).corners(255, LuxScreenUtil.dp2pxFloat(13f)).build()
            // The no-op listener makes the knob clickable, so taps that land on it are consumed
            // here rather than passing to views beneath.
            setOnClickListener {}
        }
        // Turns the glyph text in these views into icons, which is why the animators recolor them
        // with setTextColor like ordinary text.
        IconFontUtils.setIconFont(tvAdd)
        IconFontUtils.setIconFont(itvMale)
        IconFontUtils.setIconFont(itvFemale)
    }


    /**
     * Restores a saved state without animation and without notifying the listener. Only 0 or 1
     * switches to the compact layout; null or any other value leaves the cards showing. Example:
     * RegInfo(1, null) gives the compact layout with male highlighted, the knob at -34dp, tvAdd
     * visible and the boy drawable as fallback.
     */
    fun bindRegInfo(regInfo: RegInfo) {
        regInfo.gender?.run {
            when(this) {
                0 -> updateGenderLayout(0)
                1 -> updateGenderLayout(1)
            }
        }

        if(regInfo.avatar.isNullOrEmpty()) {
            tvAdd.visibility = View.VISIBLE
            tvUpload.visibility = View.GONE
        } else {
            tvAdd.visibility = View.GONE
            tvUpload.visibility = View.VISIBLE
        }
        // This runs after the gender update, so the fallback drawable matches the restored gender.
        ivAvatar.setErrorResource(getAvatarErrorDrawable()).loadUrl(regInfo.avatar)
    }

    // 更新性别布局
    private fun updateGenderLayout(gender:Int) {

        // Jumps straight to the final state that showGenderPanel animates toward, using the same
        // offsets, scales and colors, so both paths end with the same layout.
        this.gender = gender
        viewMale?.apply {
            visibility = View.GONE
        }
        viewFemale?.apply {
            visibility = View.GONE
        }
        viewSwitchBg?.apply {
            visibility = View.VISIBLE
        }
        viewSwitchSelected?.apply {
            visibility = View.VISIBLE
        }
        avatarFl?.apply {
            visibility = View.VISIBLE
            scaleX = 1f
            scaleY = 1f
            alpha  = 1f


        }
        viewSwitchBg?.apply {
            alpha = 1f
            isEnabled = true
            visibility = View.VISIBLE
        }
        viewSwitchSelected?.apply {
            alpha = 1f
            // Gender 1 puts the knob 34dp to the left; every other value puts it 34dp to the
            // right.
            translationX =  LuxScreenUtil.dp2pxFloat(if(1 == this@RegInfoView.gender) -34f  else 34f)
            visibility = View.VISIBLE
        }
        tvMale?.apply {
            translationX = LuxScreenUtil.dp2pxFloat(-26f)
            translationY = LuxScreenUtil.dp2pxFloat(22f)
            setTextColor(if(1 == this@RegInfoView.gender) textSelectedColor else  textNormalColor)
        }
        tvFemale?.apply {
            translationX = LuxScreenUtil.dp2pxFloat(42f)
            translationY = LuxScreenUtil.dp2pxFloat(22f)
            // The female label is highlighted whenever gender is not 1, so its color is always the
            // opposite of the male label's.
            setTextColor(if(1 == this@RegInfoView.gender) textNormalColor else  textSelectedColor)
        }
        itvMale?.apply {
            translationX = LuxScreenUtil.dp2pxFloat(-52f)
            translationY = LuxScreenUtil.dp2pxFloat(83f)
            scaleX = 0.3f
            scaleY = 0.3f
            setTextColor(if(1 == this@RegInfoView.gender) iconSelectedColor else  iconNormalColor)

        }
        itvFemale?.apply {
            translationX = LuxScreenUtil.dp2pxFloat(18f)
            translationY = LuxScreenUtil.dp2pxFloat(83f)
            scaleX = 0.3f
            scaleY = 0.3f
            setTextColor(if(1 == this@RegInfoView.gender) iconNormalColor else iconFemaleColor)
        }
        tvTips?.apply {
            translationY = 0f
        }
    }

    private fun notifyAvatarClick() {
        regInfoListener?.onAvatarClick()
    }

    /**
     * Fallback image for failed or empty avatar loads: 1 gives the boy drawable, 0 the girl
     * drawable, and -1 or anything else the default avatar.
     */
    private fun getAvatarErrorDrawable(): Int {
        return when (gender) {
            1 -> {
                R.drawable.login_boy_select
            }
            0 -> {
                R.drawable.login_girls_select
            }
            else -> {
                R.drawable.ic_default_avatar
            }
        }
    }

    /**
     * Whether the add glyph or the upload label shows depends only on isEmpty, as the caller
     * supplies it; newAvatar is not checked.
     */
    fun showAvatar(newAvatar:String? , isEmpty:Boolean) {
        ivAvatar?.setErrorResource(getAvatarErrorDrawable())?.loadUrl(newAvatar)
        if(isEmpty) {
            tvAdd.visibility = View.VISIBLE
            tvUpload.visibility = View.GONE
        } else {
            tvAdd.visibility = View.GONE
            tvUpload.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by both animation paths; true from the moment a set is started until its end or
     * cancel callback.
     */
    internal var animating = false
    private fun toggleGender() {
        if(animating) return
        // 0 becomes 1 and every other value becomes 0, so starting from -1 the switch moves to
        // female.
        this.gender = if(0 == this@RegInfoView.gender) 1 else 0

        this.animating = true
        viewSwitchSelected?.run {
            // The knob stays disabled for the slide and is re-enabled in both the end and the
            // cancel callbacks below.
            isEnabled = false
            // Duration set on the AnimatorSet is applied to each child when the set starts, so all
            // five animators run for 300 ms.
            val animatorSet = AnimatorSet().setDuration(300)
            animatorSet.playTogether(
                    translationXAnimator(this, LuxScreenUtil.dp2pxFloat(if(1 == this@RegInfoView.gender) -34f  else 34f)),
                    textColorAnimator(this@RegInfoView.itvMale , if(1 == this@RegInfoView.gender) iconSelectedColor else  iconNormalColor),
                    textColorAnimator(this@RegInfoView.itvFemale , if(1 == this@RegInfoView.gender) iconNormalColor else  iconFemaleColor),
                    textColorAnimator(this@RegInfoView.tvMale , if(1 == this@RegInfoView.gender) textSelectedColor else  textNormalColor),
                    textColorAnimator(this@RegInfoView.tvFemale , if(1 == this@RegInfoView.gender) textNormalColor else  textSelectedColor)
            )
            // End and cancel both clear the flag; without that, every later toggle or card tap
            // would return early.
            animatorSet.addListener(object:Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                    this@RegInfoView.animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@RegInfoView.viewSwitchSelected?.isEnabled = true
                    this@RegInfoView.animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@RegInfoView.viewSwitchSelected?.isEnabled = true
                    this@RegInfoView.animating = false
                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
            animatorSet.start()
            // The listener gets the new gender as the animation starts, not when it finishes.
            regInfoListener?.onGenderSelected(this@RegInfoView.gender)
        }

    }
    private fun showGenderPanel(gender: Int) {
        if(animating) return
        this.gender = gender
        avatarFl.visibility = View.VISIBLE
        viewSwitchBg?.visibility = View.VISIBLE
        viewSwitchSelected?.run {
            // The knob is placed at once, before it fades in, so it appears already on the chosen
            // side.
            translationX =  LuxScreenUtil.dp2pxFloat(if(1 == this@RegInfoView.gender) -34f  else 34f)
            visibility = View.VISIBLE
        }
        // Set before start so that a second card tap during the 320 ms transition is ignored.
        animating = true
        val animatorSet = AnimatorSet().setDuration(320)
        animatorSet.playTogether(
                alphaAnimator(viewMale,0f).setDuration(160),
                translationXAnimator(viewMale, 0f),
                alphaAnimator(viewFemale,0f).setDuration(160),
                translationXAnimator(viewFemale, 0f),
                alphaAnimator(avatarFl,1f),
                scaleXAnimator(avatarFl,1f),
                scaleYAnimator(avatarFl,1f),
                alphaAnimator(viewSwitchBg,1f),
                alphaAnimator(viewSwitchSelected,1f),
                translationXAnimator(tvMale, LuxScreenUtil.dp2pxFloat(-26f)),
                translationYAnimator(tvMale, LuxScreenUtil.dp2pxFloat(22f)),
                textColorAnimator(tvMale, if(1 == this@RegInfoView.gender) textSelectedColor else  textNormalColor),
                translationXAnimator(tvFemale, LuxScreenUtil.dp2pxFloat(42f)),
                translationYAnimator(tvFemale, LuxScreenUtil.dp2pxFloat(22f)),
                textColorAnimator(tvFemale, if(1 == this@RegInfoView.gender) textNormalColor else textSelectedColor),
                scaleXAnimator(itvMale, 0.3f),
                scaleYAnimator(itvMale, 0.3f),
                translationXAnimator(itvMale, LuxScreenUtil.dp2pxFloat(-52f)),
                translationYAnimator(itvMale, LuxScreenUtil.dp2pxFloat(83f)),
                textColorAnimator(itvMale, if(1 == this@RegInfoView.gender) iconSelectedColor else  iconNormalColor),
                scaleXAnimator(itvFemale, 0.3f),
                scaleYAnimator(itvFemale, 0.3f),
                translationXAnimator(itvFemale, LuxScreenUtil.dp2pxFloat(18f)),
                translationYAnimator(itvFemale, LuxScreenUtil.dp2pxFloat(83f)),
                textColorAnimator(itvFemale, if(1 == this@RegInfoView.gender) iconNormalColor else  iconFemaleColor),
                translationYAnimator(tvTips, 0f))

            animatorSet.addListener(object: Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                    this@RegInfoView.animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@RegInfoView.animating = false
                    // The faded cards are set GONE only after a full run; once gone they no longer
                    // take touches.
                    viewMale?.visibility = View.GONE
                    viewFemale?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@RegInfoView.animating = false
                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
            animatorSet.start()
            // Reported immediately with the chosen gender, just as in toggleGender.
            regInfoListener?.onGenderSelected(this.gender)
    }



    private fun textColorAnimator(view:TextView ,toColor:Int):Animator {
        // The start color is passed explicitly because TextView has no int getTextColor getter for
        // the animator to read; ofArgb blends the channels, and "textColor" resolves to
        // setTextColor(int).
        return ObjectAnimator.ofArgb(view , "textColor", *intArrayOf(view.currentTextColor, toColor))
    }

    private fun translationXAnimator(view: View, toValue:Float) : Animator {
        // With only an end value, ObjectAnimator reads the current property as its start, so every
        // animation here starts from wherever the view is now.
        return ObjectAnimator.ofFloat(view , "translationX", toValue)
    }

    private fun translationYAnimator(view: View, toValue:Float) : Animator {
        return ObjectAnimator.ofFloat(view , "translationY", toValue)
    }

    private fun scaleXAnimator(view: View, toValue:Float):Animator {
        return ObjectAnimator.ofFloat(view , "scaleX", toValue)
    }

    private fun scaleYAnimator(view: View, toValue:Float):Animator {
        return ObjectAnimator.ofFloat(view , "scaleY", toValue)
    }

    private fun alphaAnimator(view: View, toValue:Float) : Animator {
        return ObjectAnimator.ofFloat(view , "alpha", toValue)
    }

    /**
     * Callbacks to the host; the gender passed is 1 for male or 0 for female.
     */
    interface RegInfoListener {
        fun onGenderSelected(gender:Int)
        fun onAvatarClick()
    }

    /**
     * Serializable, so it can be stored in a Bundle or Intent extras and later passed back to
     * bindRegInfo.
     */
    data class RegInfo (var gender:Int?,  var avatar:String?) : Serializable

    companion object

}
