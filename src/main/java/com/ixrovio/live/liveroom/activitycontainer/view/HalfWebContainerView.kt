/*
 * Shows an H5HalfFragment as a half-screen web panel inside this full-size FrameLayout and
 * animates it in and out. attach stores the FragmentManager and posts the enter animation. When
 * that animation starts, the fragment is created and committed with settings read from string
 * values in the bundle. A click on the container itself or a back press calls dismiss, which plays
 * the exit animation, then removes the fragment and calls the dismiss listener. Detaching from the
 * window drops the back callback, removes any fragment and clears every held reference.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.web.HalfViewPage
import com.ixrovio.live.R
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import org.apache.commons.lang3.BooleanUtils
import org.apache.commons.lang3.math.NumberUtils

class HalfWebContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Builds the enter and exit animators for this view; each show or dismiss asks it for a new
     * animator.
     */
    private lateinit var animatorCreator: AnimatorCreator

    private var fragmentManager: FragmentManager? = null

    private var halfFragment: H5HalfFragment? = null

    /**
     * Called once the fragment removal has been committed, and cleared by reset on detach.
     */
    private var dismissBlock: (() -> Unit)? = null

    /**
     * Kept so reset can unregister it from the activity's dispatcher.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    init {
        AppMethodBeat.i(12525)
        // Set before any animation can start, so show and dismiss work without setAnimatorCreator.
        animatorCreator = DefaultAnimatorCreator()
        inflate(context, R.layout.live_view_half_web_contaber, this)
        // Clicks that reach the container itself act as a tap outside the panel and close it.
        setOnClickListener {
            AppMethodBeat.i(12317)
            dismiss()
            AutoTrackerHelper.onViewClick(this)
            AppMethodBeat.o(12317)
        }
        AppMethodBeat.o(12525)
    }

    /**
     * 设置动画效果
     */
    fun setAnimatorCreator(animatorCreator: AnimatorCreator) {
        AppMethodBeat.i(12510)
        this.animatorCreator = animatorCreator
        AppMethodBeat.o(12510)
    }


    /**
     * 设置监听器
     */
    fun setDismissListener(dismissBlock: () -> Unit) {
        AppMethodBeat.i(12512)
        this.dismissBlock = dismissBlock
        AppMethodBeat.o(12512)
    }

    /**
     * 记录fragment manager用于创建
     * H5HalfFragment
     */
    fun attach(fragmentManager: FragmentManager?, bundle: Bundle) {
        AppMethodBeat.i(12514)
        this.fragmentManager = fragmentManager
        // The fragment is not created here but later, when the enter animation starts.
        showWithAnimation(bundle)
        AppMethodBeat.o(12514)
    }

    /**
     * 直接发送事件
     */
    fun sendEvent(event: String) {
        AppMethodBeat.i(12516)
        // Sends the event with an empty payload and does nothing while no fragment is held.
        halfFragment?.getBridgeContext()?.onEvent(event, "")
        AppMethodBeat.o(12516)
    }

    private fun showWithAnimation(bundle: Bundle) {
        AppMethodBeat.i(12517)
        // The posted block runs after the current message, and the attached check skips it if the
        // view left the window in the meantime.
        post {
            AppMethodBeat.i(12391)
            if (!isAttachedToWindow) {
                AppMethodBeat.o(12391)
                return@post
            }
            val enterAnimator = animatorCreator.createEnterAnimator(this)
            enterAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    AppMethodBeat.i(12381)
                    super.onAnimationStart(animation)
                    // Creating the fragment at animation start lets the page load while the panel
                    // slides in.
                    initHalfFragment(bundle)
                    AppMethodBeat.o(12381)
                }
            })
            enterAnimator.start()
            AppMethodBeat.o(12391)
        }
        AppMethodBeat.o(12517)
    }

    /**
     * 关闭弹窗，弹窗关闭成功时，return true
     * 否则return false
     */
    fun dismiss(): Boolean {
        AppMethodBeat.i(12518)
        // Returns false and plays no animation when there is no fragment yet or it is not added.
        // The fragment is removed only after the exit animation ends.
        if (halfFragment?.isAdded.booleanOrFalse()) {
            val exitAnimator = animatorCreator.createExitAnimator(this)
            exitAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(12436)
                    super.onAnimationEnd(animation)
                    removeFragment()
                    AppMethodBeat.o(12436)
                }
            })
            exitAnimator.start()
            AppMethodBeat.o(12518)
            return true
        }
        AppMethodBeat.o(12518)
        return false
    }


    private fun initHalfFragment(bundle: Bundle) {
        AppMethodBeat.i(12519)
        // The url is stored percent-encoded in the bundle and decoded before it is passed on.
        val url = Uri.decode(bundle.getString(KEY_WEB_URL).orEmpty())
        // containerHeight is in pixels of a 375-wide design; a missing or non-numeric value parses
        // to 0, which scaleDesignPx keeps as 0.
        val height = scaleDesignPx(NumberUtils.toInt(bundle.getString("containerHeight")))
        val bgColorHex = bundle.getString("webBgColor")
        val loadingImage = bundle.getString("loadingImage")
        // BooleanUtils.toBoolean returns true for words such as "true", "yes" or "on", and false
        // for null or anything else.
        val translucent = BooleanUtils.toBoolean(bundle.getString("translucent"))
        // A missing or invalid radius becomes 0f.
        val topRadius = NumberUtils.toFloat(bundle.getString("borderRadius"))

        try {
            // Without a manager nothing is created and halfFragment stays unchanged.
            val manager = fragmentManager ?: run {
                AppMethodBeat.o(12519)
                return
            }

            // Stored before the isAdded check, so sendEvent and dismiss can reach the fragment even if
            // it is never added.
            val fragment = H5HalfFragment().also { halfFragment = it }
            if (!fragment.isAdded) {
                // The callback is tied to the fragment's lifecycle, so the dispatcher drops it
                // when the fragment is destroyed.
                registerPressedCallback(fragment)

                val fragmentBundle = Bundle().also {
                    it.putString("url", url)
                }
                fragment.setArguments(fragmentBundle)

                val halfViewPage = HalfViewPage()
                // Receives the height that scaleDesignPx produced from the design value.
                halfViewPage.setHeightDp(height)
                halfViewPage.setBackgroundColorHex(bgColorHex.orEmpty())
                halfViewPage.setLoadingAnim(loadingImage.orEmpty())
                halfViewPage.setTransparent(translucent)
                halfViewPage.setCornerRadius(topRadius)
                halfViewPage.setErrorIcon(getErrorViewResources())

                fragment.setViewPage(halfViewPage)
                val transaction = manager.beginTransaction()
                // The fragment is placed in the halfWebContainer view from the inflated layout.
                transaction.add(R.id.halfWebContainer, fragment, "HalfWebContainerView")
                transaction.commit()
            }
        } catch (e: IllegalStateException) {
            LogUtil.error("[HalfWebContainerView][initHalfFragment][${e.message}]")
        }
        AppMethodBeat.o(12519)
    }

    private fun registerPressedCallback(owner: LifecycleOwner) {
        AppMethodBeat.i(12520)
        context?.toActivity()?.let { activity ->
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    AppMethodBeat.i(12466)
                    if (halfFragment?.onBackPressed().booleanOrFalse()) {
                        AppMethodBeat.o(12466)
                        return
                    }
                    dismiss()
                    AppMethodBeat.o(12466)
                }
            }.also {
                backPressedCallback = it
                activity.onBackPressedDispatcher.addCallback(owner, it)
            }
        }
        AppMethodBeat.o(12520)
    }

    /**
     * Converts design pixels to a value relative to the screen's short side, and returns 0 for
     * non-positive input.
     */
    private fun scaleDesignPx(designPx: Int): Int {
        AppMethodBeat.i(12521)
        if (designPx <= 0) {
            AppMethodBeat.o(12521)
            return 0
        }
        val screenMetrics: android.util.DisplayMetrics = this.getResources().getDisplayMetrics()
        val screenWidthPx: Int = screenMetrics.widthPixels
        val screenHeightPx = screenMetrics.heightPixels
        val density: Double = screenMetrics.densityDpi / 160.0
        // 以375宽的设计稿为基准换算
        val pxp = (screenWidthPx.coerceAtMost(screenHeightPx) / density / 375 * designPx + 0.5f)
        AppMethodBeat.o(12521)
        return pxp.toInt()
    }

    private fun removeFragment() {
        AppMethodBeat.i(12522)
        try {
            val manager = fragmentManager ?: run {
                AppMethodBeat.o(12522)
                return
            }
            val fragment = halfFragment ?: run {
                AppMethodBeat.o(12522)
                return
            }

            val transaction = manager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            // The listener runs after the removal commit and before the references are cleared.
            dismissBlock?.invoke()
            halfFragment = null
            backPressedCallback = null
        } catch (e: IllegalStateException) {
            LogUtil.error("[HalfWebContainerView][removeFragment][${e.message}]")
        }
        AppMethodBeat.o(12522)
    }

    /**
     * Picks the error icon by the CommonUtils.isGaigaiOrMvpApp check.
     */
    private fun getErrorViewResources(): Int {
        AppMethodBeat.i(12523)
        val drawableRes = if (CommonUtils.isGaigaiOrMvpApp) {
            R.drawable.lego_bx_bg_none_internet
        } else {
            R.drawable.lego_default_icon_error_data
        }
        AppMethodBeat.o(12523)
        return drawableRes
    }

    /**
     * Uses commitAllowingStateLoss, which does not throw when detach happens after the state has
     * been saved.
     */
    private fun reset() {
        backPressedCallback?.remove()
        backPressedCallback = null
        halfFragment?.let { fragment ->
            fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
        fragmentManager = null
        halfFragment = null
        dismissBlock = null
    }

    /**
     * Detaching always resets, so a later attach starts with a new manager and fragment.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(12524)
        super.onDetachedFromWindow()
        reset()
        AppMethodBeat.o(12524)
    }

    companion object {
        private const val KEY_WEB_URL = "url"
    }
}
