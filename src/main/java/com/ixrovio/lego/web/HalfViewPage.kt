package com.ixrovio.lego.web

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixrovio.lego.R
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ScreenUtil

/**
 * Page whose root is sized from heightDp, with rounded top corners and its own loading and error
 * views.
 */
class HalfViewPage : H5ViewPage(true) {

	companion object {}

	private var inflater: LayoutInflater? = null
	private var loadingView: ImageView? = null
	private var errorView: View? = null
	/**
	 * 0 or less selects defaultHeight.
	 */
	private var heightDp = 0//单位dp
	private var cornerRadius = 0.0f//单位dp
	private var transparent = false
	private var loadingDrawable = R.drawable.page_loading

	private var loadingAnim = ""
	private var backgroundColorHex: String = ""
	/**
	 * Only -1 selects the default error drawable.
	 */
	private var errorIcon = -1

	fun setTransparent(isTransparent: Boolean) {
		this.transparent = isTransparent
	}

	fun setLoadingAnim(loadingAnim: String) {
		this.loadingAnim = loadingAnim
	}


	fun setHeightDp(heightDp: Int) {
		this.heightDp = heightDp
	}

	fun setCornerRadius(cornerRadius: Float) {
		this.cornerRadius = cornerRadius
	}

	fun getCornerRadius(): Float {
		return cornerRadius
	}

	fun setBackgroundColorHex(backgroundColorHex: String) {
		this.backgroundColorHex = backgroundColorHex
	}

	fun setErrorIcon(errorIcon: Int) {
		this.errorIcon = errorIcon
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflation must come first; the later steps use the root, state and web views it sets.
		inflateLayout(inflater, container)
		applyBackground()
		applyRoundedOutline()
		applyHeight()
		return getRootView()
	}

	private fun applyRoundedOutline() {
		if ((cornerRadius > 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getStateView()?.outlineProvider = object : ViewOutlineProvider() {
				override fun getOutline(view: View?, outline: Outline?) {
					if (view == null || outline == null) return
					// The rectangle extends one radius below the view, so only the top corners
					// show rounding. With 12 dp at density 3, it reaches 36 px below the bottom
					// edge.
					outline.setRoundRect(0, 0, view.width, view.height + ScreenUtil.dp2px(cornerRadius), ScreenUtil.dp2px(cornerRadius))
				}
			}
			getStateView()?.clipToOutline = true
		}
	}

	private fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?) {
		this.inflater = inflater
		val view = inflater.inflate(R.layout.lego_half_web_layout, container, false)
		setRootView(view)
		setStateView(getRootView().findViewById<FrameLayout>(R.id.h5_state_view))
		setWebView(H5WebView(getActivity()))
		getStateView()?.addView(getWebView())
		setTargetView(getWebView())
	}

	private fun applyHeight() {
		getRootView().layoutParams.height = if (heightDp > 0) ScreenUtil.dp2px(heightDp.toFloat())
		else defaultHeight()
	}

	private fun defaultHeight(): Int {
		// Keeps a 750:952 aspect ratio to screen width, e.g. 1080 px wide gives 1370 px (integer
		// division).
		return ScreenUtil.getScreenWidth() * 952 / 750
	}

	private fun applyBackground() {
		when {
			!TextUtils.isEmpty(backgroundColorHex) -> {
				try {
					// The hex is stored without "#". If parsing fails, the view falls back to
					// fully transparent or white.
					getWebView()?.setBackgroundColor(Color.parseColor("#$backgroundColorHex"))
				} catch (e: Exception) {
					getWebView()?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
				}
			}
			else -> {
				getWebView()?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
			}
		}
	}

	private fun getErrorIconRes(): Int {
		return when {
			errorIcon != -1 -> errorIcon
			else -> R.drawable.lego_default_icon_error_data
		}
	}

	override fun showError(): Boolean {
		// Inflated and wired once, then reused on later errors.
		if (errorView == null) {
			errorView = inflater?.inflate(R.layout.web_error, getStateView(), false)
			errorView?.findViewById<TextView>(R.id.tvErrorView)
				?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, getErrorIconRes(), 0, 0)
			getStateView()?.addView(errorView)
			errorView?.findViewById<TextView>(R.id.tv_error_back)?.setOnClickListener {
				val activity = getActivity()
				if (activity != null && !activity.isFinishing) getActivity()?.finish()
			}
			// Reload shows loading and hides this view before reloading the page.
			errorView?.findViewById<TextView>(R.id.tv_error_reload)?.setOnClickListener {
				showLoading()
				getWebView()?.reload()
				errorView?.visibility = View.GONE
			}
		}
		errorView?.visibility = View.VISIBLE
		hideLoadingView()
		updateStateView()
		return true
	}

	override fun hideError(): Boolean {
		errorView?.visibility = View.GONE
		return true
	}

	override fun hideLoadingView(): Boolean {
		getLoadingLayout()?.let { view ->
			if (view.visibility == View.VISIBLE) {
				val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
				alphaAnimation.duration = 300
				getLoadingLayout()?.startAnimation(alphaAnimation)
				getLoadingLayout()?.visibility = View.GONE
			}
		}
		return true
	}

	override fun showLoading(): Boolean {
		setLoadingLayout(inflater?.inflate(R.layout.web_loading, getStateView(), false))
		loadingView = getLoadingLayout()?.findViewById(R.id.iv_loading)
		if (TextUtils.isEmpty(backgroundColorHex)) {
			getLoadingLayout()?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
		} else {
			try {
				getLoadingLayout()?.setBackgroundColor(Color.parseColor("#$backgroundColorHex"))
			} catch (e: Exception) {
				getLoadingLayout()?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
			}
		}
		getStateView()?.addView(getLoadingLayout())
		getLoadingLayout()?.visibility = View.VISIBLE
		// "xyz_live_ballgame" loads an APNG asset named after the value. Any other value,
		// including empty, uses the frame animation.
		when (loadingAnim) {
			"xyz_live_ballgame" -> {
				val loadingDrawable = APNGDrawable.fromAsset(getActivity(), "$loadingAnim.png")
				loadingView?.setImageDrawable(loadingDrawable)
			}
			else -> loadLoadingAnimation()
		}
		updateStateView()
		hideError()
		return true
	}

	private fun loadLoadingAnimation() {
		val loadingDrawable = ContextCompat.getDrawable(
			EnvironmentService.getInstance().getContext(),
			loadingDrawable
		) as AnimationDrawable?
		loadingView?.setImageDrawable(loadingDrawable)
		// start() does nothing while the animation is already running, so stopping first makes it
		// run again.
		loadingDrawable?.stop()
		loadingDrawable?.start()
	}
}
