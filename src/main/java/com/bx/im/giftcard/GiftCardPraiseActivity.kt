/*
 * Shows a gift card rating screen that is opened through an ARouter route, with giftCardId
 * injected from the route extras. After setup it observes two LiveData fields on GiftCardViewModel
 * and then asks it to load the card's appraisal info. Each value received re-renders the screen,
 * either as two choice buttons or as the final result. A tap on either button submits through the
 * view model, and a successful submit pushes a new value into the same LiveData, so the screen
 * switches to the result state. A failed load instead posts a delay, after which the activity
 * finishes itself.
 */
package com.bx.im.giftcard

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.IconfontTextView
import com.bx.core.base.BXBaseActivity
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.stringOf
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.util.log.LogUtil

/**
 * Desc  : 礼物卡好评
 */
@Route(path = "/message/giftCardEvaluationPage")
class GiftCardPraiseActivity : BXBaseActivity() {

    @Autowired(name = "giftCardId")
    @JvmField
    var giftCardId: String? = null

    /**
     * Created lazily on first access, so the ViewModelProvider lookup only happens once the
     * activity is attached.
     */
    private val viewModel: GiftCardViewModel by lazy { ViewModelProvider(this).get(GiftCardViewModel::class.java) }

    private val layoutId: Int = R.layout.i

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so giftCardId is already filled in when the base class's
        // onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.d, 0)
        // The portrait lock is skipped only when the API level is exactly 26; every other version
        // requests portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //当系统为8.0的时候不设置为竖屏
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //设置竖屏
        }
    }

    override fun finish() {
        // Guard against a second finish call, for example a delayed auto-close firing after the
        // user already tapped close, so the exit transition is not applied twice.
        if (isFinishing) return
        super.finish()
        overridePendingTransition(0, R.anim.e)
    }

    override fun initView() {
        super.initView()
        // Tapping the t6 container closes the screen, the same as the T icon below.
        findViewById<ConstraintLayout>(R.id.t6)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.N0)?.let {
            val builder = LuxShapeBuilder()
            builder.solid(colorOf(android.R.color.white))
            // Only corner indices 0 and 1 get a 16dp radius; the other corners stay square.
            builder.corner(0, LuxScreenUtil.dp2px(16f).toFloat())
            builder.corner(1, LuxScreenUtil.dp2px(16f).toFloat())
            it.background = builder.build()
        }
        findViewById<IconfontTextView>(R.id.T)?.setOnClickListener {
            finish()
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Null values are ignored; any non-null value, including one posted after a successful
        // submit, re-renders through applyRateState.
        viewModel.appraiseInfoLiveData.observe(this, Observer {
            it?.apply {
                applyRateState(isRate, isRatePraise)
            }
        })
        // The emitted value is a delay in milliseconds, for example 1500 after a failed load; if
        // N0 is absent, nothing is posted and the screen stays open.
        viewModel.closeDelayLiveData.observe(this, Observer {
            findViewById<View>(R.id.N0)?.postDelayed({
                this.finish()
            }, it)
        })

        // giftCardId is passed as-is even when null; the view model decides how to handle it.
        viewModel.loadAppraiseInfo(giftCardId)
    }

    /**
     * When rate is true, both choice groups are hidden and the result group shows an image and
     * text chosen by ratePraise; otherwise the choice groups are shown and the result group is
     * hidden.
     */
    private fun applyRateState(rate: Boolean, ratePraise: Boolean) {
        if (rate) {
            //已经评价过 展示最终结果
            findViewById<Group>(R.id.x4)?.visibility = View.GONE
            findViewById<Group>(R.id.g6)?.visibility = View.GONE

            findViewById<Group>(R.id.b6)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.c6)?.setImageResource(if (ratePraise) R.drawable.b else R.drawable.d)
            findViewById<TextView>(R.id.d6)?.text = stringOf(if (ratePraise) R.string.g0 else R.string.h0)
        } else {
            findViewById<Group>(R.id.x4)?.visibility = View.VISIBLE
            findViewById<Group>(R.id.g6)?.visibility = View.VISIBLE

            findViewById<Group>(R.id.b6)?.visibility = View.GONE

            findViewById<ImageView>(R.id.y4)?.setImageResource(R.drawable.c)
            findViewById<ImageView>(R.id.h6)?.setImageResource(R.drawable.e)
            // A single drawable instance is built once and assigned to both choice buttons below.
            val builder = LuxShapeBuilder().apply {
                solid(colorOf(R.color.N))
                corners(255, LuxScreenUtil.dp2px(20f).toFloat())
            }
            val background = builder.build()

            findViewById<View>(R.id.z4)?.apply {
                this.background = background
                setOnClickListener {
                    // giftCardId is read at click time; if it is null, only an error is logged and
                    // nothing is submitted.
                    val id = giftCardId
                    if (id != null) {
                        // This button submits praise = true; the i6 button below submits false.
                        viewModel.submitPraise(this@GiftCardPraiseActivity, id, true)
                    } else {
                        LogUtil.e(TAG, "GiftCardPraise Empty GiftId")
                    }
                }
            }

            findViewById<View>(R.id.i6)?.apply {
                this.background = background
                setOnClickListener {
                    val id = giftCardId
                    if (id != null) {
                        viewModel.submitPraise(this@GiftCardPraiseActivity, id, false)
                    } else {
                        LogUtil.e(TAG, "GiftCardPraise Empty GiftId")
                    }
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun shouldUseStatusBar(): Boolean = true

    companion object {
        /**
         * Log tag used for the missing giftCardId errors.
         */
        private const val TAG = "GiftCardPraiseActivity"
    }
}
