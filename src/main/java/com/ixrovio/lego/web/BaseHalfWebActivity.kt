/*
 * Hosts a web page as a half-height panel. The panel is an H5HalfFragment placed in this
 * activity's layout. In onCreate the intent extras are first merged with parameters parsed from a
 * command extra or the url. Then a login gate and a subclass skip check can end the activity
 * early. Otherwise the layout is set and the fragment is added, configured with a HalfViewPage
 * built from the subclass hooks. Back presses and activity results go to the fragment first, and a
 * tap on the root view either closes the keyboard or calls dismiss.
 */
package com.ixrovio.lego.web

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.ixrovio.lego.R
import com.elralix.ui.util.ActivityUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.android.h5container.util.H5CommonUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxViews
import com.velvatra.util.base.ScreenUtil

abstract class BaseHalfWebActivity : AppCompatActivity() {

	companion object {}

	private var halfFragment: H5HalfFragment? = null

	/**
	 * Returns an empty string when the url extra is absent. It reads the extras only after
	 * parseIntentParams has merged them.
	 */
	private fun getTargetUrl(): String {
		return Uri.decode(intent.extras?.getString("url") ?: "")
	}

	abstract fun getDesignWidth(): Int
	abstract fun getCornerRadius(): Float

	abstract fun dismiss()

	abstract fun shouldSkipPage(): Boolean

	abstract fun redirect()

	open fun getNeedLoginFlag(): String {
		return ""
	}

	abstract fun getLoadingAnimName(): String
	open fun getBackgroundColor(): String {
		return ""
	}

	open fun getErrorIcon(): Int {
		return 0
	}

	open fun getTopIconMode(): String {
		return ""
	}

	open fun getTopIconOffset(): Int {
		return 0
	}

	abstract fun isTransparent(): Boolean


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This must run before getTargetUrl is used, so the login check below sees any keys merged
		// from the command extra.
		parseIntentParams()

		val params = H5CommonUtil.parseUrlParams(getTargetUrl())
		// Login is needed if the url carries needLogin=1 or the subclass returns "1". When the
		// user is logged out, login is started and this activity closes instead of showing the
		// panel.
		if (needsLogin(params) || "1" == getNeedLoginFlag()) {
			if (!AccountService.getInstance().isLogin()) {
				AccountService.getInstance().login()
				finish()
				return
			}
		}

		if (shouldSkipPage()) {
			redirect()
			finish()
			return
		}

		// Draws the layout behind the status bar and makes the bar transparent, so the area around
		// the panel covers the whole screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.decorView.systemUiVisibility =
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			window.statusBarColor = Color.TRANSPARENT
		}

		// setContentView must come before the setup calls below, because each of them looks up
		// views by id.
		setContentView(R.layout.half_web_layout)
		setupTopIcon()
		loadHalfFragment(savedInstanceState)
		setupRootClickListener()
	}

	private fun needsLogin(params: Bundle): Boolean {
		// Only the exact string "1" counts, so "true" or "yes" leave login off.
		return params.containsKey("needLogin") && "1" == params.getString("needLogin")
	}

	private fun parseIntentParams() {
		val intent = getIntent()
		val params = intent.extras ?: Bundle()

		// If the command extra is non-empty, its parameters are parsed. The url-style parser is
		// used when the value starts with "http", and the plain parser otherwise. Without the
		// command extra, a url that does not start with "http" is parsed as plain parameters
		// instead.
		val cmd = getIntent().extras?.getString("NTeRQWvye18AkPd6G") ?: ""
		if (!TextUtils.isEmpty(cmd)) {
			if (cmd.startsWith("http")) {
				params.putAll(H5CommonUtil.parseUrlParams(cmd))
			} else {
				params.putAll(H5CommonUtil.parseParams(cmd))
			}
		} else {
			val url = params.getString("url") ?: ""
			if (!url.startsWith("http")) {
				params.putAll(H5CommonUtil.parseParams(url))
			}
		}
		// The merged bundle is written back so that later reads of the intent extras include the
		// parsed keys.
		getIntent().putExtras(params)
	}

	private fun setupTopIcon() {
		if (!TextUtils.isEmpty(getTopIconMode())) {
			findViewById<ImageView>(R.id.ivTopIcon)!!.visibility = View.VISIBLE
			val layoutParams = findViewById<ImageView>(R.id.ivTopIcon)!!.layoutParams as RelativeLayout.LayoutParams
			// A negative bottom margin of the offset in dp lets the icon overlap the content below
			// it by that amount.
			layoutParams.bottomMargin = -ScreenUtil.dp2px(getTopIconOffset().toFloat())
			if (TextUtils.equals(getTopIconMode(), "xyz_live_containerTop")) {
				findViewById<ImageView>(R.id.ivTopIcon)!!.setImageResource(R.drawable.lego_fans_top_icon)
			}
		}
	}

	private fun setupRootClickListener() {
		findViewById<RelativeLayout>(R.id.web_half_root)!!
				.setOnClickListener(object : View.OnClickListener {
					override fun onClick(view: View?) {
						// A first tap while the keyboard is open only hides it. A tap with no
						// keyboard showing closes the panel through dismiss.
						if (LuxViews.isKeyboardShown(this@BaseHalfWebActivity)) {
							KeyboardUtil.hideKeyboard(findViewById<FrameLayout>(R.id.fl_half_web))
						} else {
							dismiss()
						}
					}
				})
	}

	private fun loadHalfFragment(bundle: Bundle?) {
		// When the activity is restored from saved state, no new fragment is added here, so
		// halfFragment stays null and the two overrides below use their default handling.
		if (bundle == null) {
			try {
				halfFragment = H5HalfFragment()
				halfFragment?.also { fragment ->
					fragment.setArguments(Bundle().apply {
						putString("url", getTargetUrl())
					})

					fragment.setViewPage(HalfViewPage().apply {
						setHeightDp(getHalfHeight())
						setBackgroundColorHex(getBackgroundColor())
						setLoadingAnim(getLoadingAnimName())
						setTransparent(isTransparent())
						setCornerRadius(this@BaseHalfWebActivity.getCornerRadius())
						setErrorIcon(getErrorIcon())
					})

					ActivityUtils.addFragmentToActivity(
						supportFragmentManager,
						fragment,
						R.id.fl_half_web
					)
				}
			} catch (e: IllegalStateException) {
				// A failed fragment commit is only logged, which leaves the activity without a
				// panel.
				Log.d(BaseHalfWebActivity::class.java.simpleName, e.message.toString())
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (halfFragment == null) {
			super.onActivityResult(requestCode, resultCode, data)
		} else {
			halfFragment?.onActivityResult(requestCode, resultCode, data)
		}
	}

	override fun onBackPressed() {
		// The fragment can consume the back press, for example to handle it inside the page. Only
		// an unconsumed press closes the activity.
		if (halfFragment?.onBackPressed() == true) {
			return
		}
		super.onBackPressed()
	}

	private fun getHalfHeight(): Int {
		// Scales the design width from a 375-dp-wide screen to the device's short edge in dp.
		// Example: shortEdge 1080 px at 480 dpi gives density 3.0, which is 360 dp. With a design
		// width of 500, 360 / 375 * 500 + 0.5 = 480.5, which truncates to 480. A result of 0 makes
		// HalfViewPage use its default height.
		return if (getDesignWidth() <= 0) {
			0
		} else {
			val displayMetrics = resources.displayMetrics
			val shortEdge =
				displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)
			val density = displayMetrics.densityDpi / 160.0
			(shortEdge / density / 375 * getDesignWidth() + 0.5f).toInt()
		}
	}
}
