/*
 * Shows a full-screen splash ad and closes the screen once the ad is done with. In teeny mode it
 * finishes straight away and never asks for an ad. Otherwise initView looks up the container and
 * calls AdManager.loadSplashAd. When the ad loads, its view goes into the container and a listener
 * is attached; a click, a skip or a close then finishes the activity. A load error finishes it as
 * well. The anonymous callbacks reach the private finishSplash and attachAdView only through the
 * companion functions.
 */
package com.bx.container.splash

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.basecontainer.utils.TeenyUtils
import com.bx.container.R
import com.bx.core.base.BXBaseActivity
import com.bx.core.utils.FastClickLimitUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.dubhe.AdManager
import com.velvatra.dubhe.AdSlot
import com.velvatra.dubhe.ISplashAd
import com.velvatra.dubhe.SplashAdCallback
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.log.LogUtil

@PageId(name = "PageId-33e18e60-0146-11ea-90e9-3da43710a3d7")
class ADSplashActivity : BXBaseActivity() {
    /**
     * Each companion function only forwards to the private instance method of the activity it is
     * given. This is how the anonymous ad callbacks call finishSplash and attachAdView.
     */
    companion object {
        fun closeFromAd(activity: ADSplashActivity) {
            AppMethodBeat.i(27154);
            activity.finishSplash()
            AppMethodBeat.o(27154);

        }

        fun addAdView(activity: ADSplashActivity, view: View) {
            AppMethodBeat.i(27156);
            activity.attachAdView(view)
            AppMethodBeat.o(27156);
        }
    }

    /**
     * Stays null until initView looks it up, and stays null for good in teeny mode; the safe call
     * in attachAdView then makes adding a view do nothing.
     */
    private var container: ConstraintLayout? = null

    private fun finishSplash() {
        AppMethodBeat.i(27153);
        finish()
        AppMethodBeat.o(27153);
    }

    private fun attachAdView(view: View) {
        AppMethodBeat.i(27152);
        container?.addView(view)
        AppMethodBeat.o(27152);
    }

    override fun shouldUseStatusBar(): Boolean {
        return false
    }

    override fun initView() {
        AppMethodBeat.i(27149);
        super.initView()
        // Finishing here comes before any ad request, so no SplashAdCallback is ever registered
        // for this instance.
        if (TeenyUtils.isTeenyMode()) {
            finish()
            AppMethodBeat.o(27149);
            return
        }
        // Looked up before the ad is requested, so attachAdView has a target when onSplashLoaded
        // fires.
        container = findViewById(R.id.b)
        // Asks for an ad under the "common_splash" place key, with MATCH_PARENT passed as both
        // width and height, so the ad fills the container.
        val build = AdSlot.Builder().apply {
            placeKey("common_splash")
            viewWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            viewHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }.build()
        AdManager.loadSplashAd(adSlot = build, splashAdCallback = object : SplashAdCallback {
            override fun onSplashLoaded(ad: ISplashAd) {
                AppMethodBeat.i(27142);
                // If getView returns null, nothing is added to the container, but the interaction
                // listener below is still attached.
                ad.getView()?.let { addAdView(this@ADSplashActivity, it) }
                ad.setInteractionListener(object : ISplashAd.AdInteractionListener {
                    override fun onAdShow(view: View?) {
                        AppMethodBeat.i(27130);
                        LogUtil.i("onAdShow")
                        AppMethodBeat.o(27130);
                    }

                    override fun onAdClick() {
                        AppMethodBeat.i(27134);
                        LogUtil.i("onAdTimeOver")
                        closeFromAd(this@ADSplashActivity)
                        AppMethodBeat.o(27134);
                    }

                    override fun onAdSkip() {
                        AppMethodBeat.i(27132);
                        LogUtil.i("onAdSkip")
                        closeFromAd(this@ADSplashActivity)
                        AppMethodBeat.o(27132);
                    }

                    override fun onAdClose(view: View?) {
                        AppMethodBeat.i(27127);
                        LogUtil.i("onAdClicked")
                        // A close event finishes the activity only when FastClickLimitUtil does
                        // not report a fast click; otherwise that close is ignored.
                        if (!FastClickLimitUtil.isFastClick()) {
                            closeFromAd(this@ADSplashActivity)
                        }
                        AppMethodBeat.o(27127);
                    }
                })
                AppMethodBeat.o(27142);
            }

            // Every load error ends the splash, so the screen does not stay open with an empty
            // container.
            override fun onError(code: Int, message: String, throwable: Throwable?) {
                AppMethodBeat.i(27140);
                LogUtil.e("showAd onError $code $message")
                closeFromAd(this@ADSplashActivity)
                AppMethodBeat.o(27140);
            }
        })
        AppMethodBeat.o(27149);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(27147);
        // The theme is set before super.onCreate, because Android reads it when the window and
        // views are created.
        setTheme(R.style.b)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(27147);
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    override fun getLayoutId(): Int {
        return R.layout.b
    }

}
