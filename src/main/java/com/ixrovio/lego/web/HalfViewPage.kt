/*
 * Builds the half-screen web page view: a web view inside a state frame, plus loading and error
 * overlays that are added to the same frame. The setters store their values, which are read when
 * the view is created and when the overlays are shown, so they must be called before onCreateView.
 * onCreateView inflates the layout, then applies the background, the rounded top outline and the
 * height. showLoading and showErrorView each hide the core web view and the other overlay, so only
 * one layer is visible at a time. A background color is given as hex without the leading '#'. A
 * color that fails to parse falls back to transparent or white, depending on the transparent flag.
 */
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

class HalfViewPage : H5ViewPage(true) {

	companion object {}

	private var inflater: LayoutInflater? = null
	private var loadingImageView: ImageView? = null
	private var errorView: View? = null
	/**
	 * When 0 or negative, applyHeight uses defaultHeight instead.
	 */
	private var heightDp = 0//单位dp
	private var cornerRadius = 0.0f//单位dp
	private var transparent = false
	private var loadingDrawable = R.drawable.page_loading

	private var loadingAnim = ""
	private var backgroundColorHex: String = ""
	/**
	 * -1 selects the default error drawable in getErrorIconRes.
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
		inflateLayout(inflater, container)
		applyBackground()
		applyRoundedOutline()
		applyHeight()
		return pageView
	}

	private fun applyRoundedOutline() {
		if ((cornerRadius > 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			stateView?.outlineProvider = object : ViewOutlineProvider() {
				override fun getOutline(view: View?, outline: Outline?) {
					if (view == null || outline == null) return
					// The outline extends below the view by the radius. Its bottom corners
					// therefore fall outside the view's bounds, and only the top two corners
					// appear rounded once clipToOutline is set.
					outline.setRoundRect(0, 0, view.width, view.height + ScreenUtil.dp2px(cornerRadius), ScreenUtil.dp2px(cornerRadius).toFloat())
				}
			}
			stateView?.clipToOutline = true
		}
	}

	private fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?) {
		this.inflater = inflater
		val view = inflater.inflate(R.layout.lego_half_web_layout, container, false)
		pageView = view
		stateView = pageView.findViewById<FrameLayout>(R.id.h5_state_view)
		// The web view becomes both the child of the state frame and the coreView that
		// hideCoreView acts on.
		webView = H5WebView(activity)
		stateView?.addView(webView)
		coreView = webView
	}

	private fun applyHeight() {
		pageView.layoutParams.height = if (heightDp > 0) ScreenUtil.dp2px(heightDp.toFloat())
		else defaultHeight()
	}

	private fun defaultHeight(): Int {
		// Uses integer math on a 750:952 width-to-height ratio. Example: width 1080 gives 1080 *
		// 952 / 750 = 1370 (1370.88 truncated).
		return ScreenUtil.getScreenWidth() * 952 / 750
	}

	private fun applyBackground() {
		when {
			!TextUtils.isEmpty(backgroundColorHex) -> {
				try {
					// Example: "FF0000" becomes "#FF0000". parseColor throws on a malformed
					// string, and the catch then falls back to transparent (0) or white.
					webView?.setBackgroundColor(Color.parseColor("#$backgroundColorHex"))
				} catch (e: Exception) {
					webView?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
				}
			}
			else -> {
				webView?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
			}
		}
	}

	private fun getErrorIconRes(): Int {
		return when {
			errorIcon != -1 -> errorIcon
			else -> R.drawable.lego_default_icon_error_data
		}
	}

	override fun showErrorView(): Boolean {
		// The error view is inflated and wired up once. Later calls only make it visible again.
		if (errorView == null) {
			errorView = inflater?.inflate(R.layout.web_error, stateView, false)
			errorView?.findViewById<TextView>(R.id.tvErrorView)
				?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, getErrorIconRes(), 0, 0)
			stateView?.addView(errorView)
			errorView?.findViewById<TextView>(R.id.tv_error_back)?.setOnClickListener {
				val activity = activity
				if (activity != null && !activity.isFinishing) activity?.finish()
			}
			// Reload shows the loading overlay first, so the page stays covered until the page
			// layer calls hideLoading or showErrorView again.
			errorView?.findViewById<TextView>(R.id.tv_error_reload)?.setOnClickListener {
				showLoading()
				webView?.reload()
				errorView?.visibility = View.GONE
			}
		}
		errorView?.visibility = View.VISIBLE
		hideLoading()
		hideCoreView()
		return true
	}

	override fun hideErrorView(): Boolean {
		errorView?.visibility = View.GONE
		return true
	}

	override fun hideLoading(): Boolean {
		loadingView?.let { view ->
			if (view.visibility == View.VISIBLE) {
				val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
				alphaAnimation.duration = 300
				loadingView?.startAnimation(alphaAnimation)
				loadingView?.visibility = View.GONE
			}
		}
		return true
	}

	override fun showLoading(): Boolean {
		// The previous loading view is removed before a new one is inflated, so repeated calls do
		// not stack overlays in the state frame.
		loadingView?.let { old ->
			old.clearAnimation()
			stateView?.removeView(old)
		}
		loadingView = inflater?.inflate(R.layout.web_loading, stateView, false)
		loadingImageView = loadingView?.findViewById(R.id.iv_loading)
		if (TextUtils.isEmpty(backgroundColorHex)) {
			loadingView?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
		} else {
			try {
				loadingView?.setBackgroundColor(Color.parseColor("#$backgroundColorHex"))
			} catch (e: Exception) {
				loadingView?.setBackgroundColor(if (transparent) 0 else Color.WHITE)
			}
		}
		stateView?.addView(loadingView)
		loadingView?.visibility = View.VISIBLE
		// Only this animation name is loaded as an APNG asset named after it. Every other value,
		// including an empty one, uses the frame animation resource.
		when (loadingAnim) {
			"xyz_live_ballgame" -> {
				val loadingDrawable = APNGDrawable.fromAsset(activity, "$loadingAnim.png")
				loadingImageView?.setImageDrawable(loadingDrawable)
			}
			else -> loadLoadingAnimation()
		}
		hideCoreView()
		hideErrorView()
		return true
	}

	private fun loadLoadingAnimation() {
		// This local variable shadows the field of the same name, which holds the resource id.
		// Calling stop before start makes the animation restart from its first frame.
		val loadingDrawable = ContextCompat.getDrawable(
			EnvironmentService.getInstance().getContext(),
			loadingDrawable
		) as AnimationDrawable?
		loadingImageView?.setImageDrawable(loadingDrawable)
		loadingDrawable?.stop()
		loadingDrawable?.start()
	}
}
