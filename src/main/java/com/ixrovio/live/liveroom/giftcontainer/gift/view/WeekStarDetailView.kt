/*
 * Shows a week-star card with a user's avatar, name, icon, link title and a minute-by-minute
 * countdown over a stretchable background image. showWeekStar stores the info and gift id, then
 * loads the background bitmap; only when that load succeeds does the view become visible and call
 * renderGiftInfo, which fills the widgets and starts startCountDown. Both the bitmap load and the
 * countdown are added to one CompositeDisposable, which reset clears from hide and from
 * onDetachedFromWindow. Every method first asks PatchDispatcher.dispatch and returns at once when
 * the result's isSupported is true, and each body sits between paired AppMethodBeat.i and
 * AppMethodBeat.o calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.LiveModule
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.WeekStarGiftInfo
import com.ixrovio.live.utils.TimeConvertUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.RxSchedulers
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.live_week_star_gift_layout.view.*

/**
 * description : 周星明星数据View
 */
class WeekStarDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Holds the pending background load and the running countdown so reset can cancel both;
    // clear() rather than dispose() keeps it usable for the next showWeekStar.
    private val disposables: CompositeDisposable = CompositeDisposable()
    // Set by showWeekStar and nulled by reset; the click listeners read it when they fire, so a
    // click after reset sees null.
    private var giftInfo: WeekStarGiftInfo? = null
    // Gift id passed to the tracking call on whole-card clicks; reset sets it back to empty.
    private var giftId: String = ""

    // The layout must be inflated before the listeners and width setup, since both touch child
    // views from that layout.
    init {
        AppMethodBeat.i(56102)
        View.inflate(context, R.layout.live_week_star_gift_layout, this)
        setClickListeners()
        // 动态计算Desc View的宽度，防止撑出父布局
        updateDescWidth()
        // Applies the icon font to the clock icon so its text renders as a glyph.
        IconFontUtils.setIconFont(tvClockIcon)
        AppMethodBeat.o(56102)
    }

    private fun setClickListeners() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                5368,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56094)
        // Opens the profile only when the stored uid is non-null and non-empty; the click is
        // reported to AutoTrackerHelper either way.
        ivAvatar.setOnClickListener {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(it),
                    this,
                    false,
                    5364,
                    0
                ).isSupported
            ) {
                return@setOnClickListener
            }
            AppMethodBeat.i(56088)
            val uid = giftInfo?.uid
            if (!uid.isNullOrEmpty()) {
                LiveModule.showUserProfile(uid)
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(56088)
        }

        // A click anywhere on the card passes the stored linkUrl to RouterUtils.navigate even when
        // giftInfo is null, then records the action with the current giftId.
        setOnClickListener {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(it),
                    this,
                    false,
                    5365,
                    0
                ).isSupported
            ) {
                return@setOnClickListener
            }
            AppMethodBeat.i(56089)
            RouterUtils.navigate(giftInfo?.linkUrl)
            // 周星活动跳转埋点
            LiveTraceUtil.trackGiftAction(giftId, "")
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(56089)
        }
        AppMethodBeat.o(56094)
    }

    /**
     * 开始倒计时
     * @param expireTimeInSeconds 过期时间(单位:秒)
     */
    private fun startCountDown(expireTimeInSeconds: Long) {
        // Takes an absolute expiry in epoch seconds and compares it with the current clock.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(expireTimeInSeconds),
                this,
                false,
                5368,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56095)
        // 剩余秒数
        val seconds = expireTimeInSeconds - System.currentTimeMillis() / 1000
        // 向下取分钟数
        val totalMinutes = seconds / 60
        // The first label uses the exact remaining seconds; later ticks use whole minutes. With
        // 305 seconds left, totalMinutes is 5 and the label first shows 305 seconds; intervalRange
        // then emits ticks 1 to 5, one a minute, showing 240, 180, 120, 60 and 0. At 120 seconds
        // or less, or for a past or zero expiry, only this first label is set.
        tvCountDown.text = TimeConvertUtil.formatRemainingTime(seconds)
        // 总秒数大于2分钟才开始倒计时
        if (seconds > 120) {
            // 分钟为单位的操作
            Flowable.intervalRange(1L, totalMinutes, 1L, 1L, TimeUnit.MINUTES)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Long?>() {
                    // Ticks arrive on the main thread through ioToMain, so updating the text view
                    // here is allowed.
                    override fun onResult(success: Boolean, tick: Long?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(success, tick),
                                this,
                                false,
                                5363,
                                0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(56086)
                        if (success && tick != null) {
                            // 一分钟走过，剩余秒数 减六十
                            tvCountDown.text =
                                TimeConvertUtil.formatRemainingTime((totalMinutes - tick) * 60)
                        }
                        AppMethodBeat.o(56086)
                    }
                })
                .addTo(disposables)
        }
        AppMethodBeat.o(56095)
    }

    /**
     * 显示周星数据
     */
    fun showWeekStar(info: WeekStarGiftInfo, giftId: String) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(info, giftId),
                this,
                false,
                5368,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56096)
        // If display metrics are missing, it leaves without storing the info, and AppMethodBeat.o
        // is called first so the i/o pair stays balanced on this early exit.
        val displayMetrics = resources.displayMetrics ?: run {
            AppMethodBeat.o(56096)
            return
        }
        // The gift type is tracked as soon as metrics are present, before the image loads, so it
        // is recorded even when the load fails.
        LiveTraceUtil.trackGiftType(giftId, "3")
        // 设置最大宽度，保证布局能够占满、而不超出屏幕
        val width = (displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)) -
                        LuxScreenUtil.dp2px(24f)
        // Stored before the load starts, so clicks during the load already use the new info.
        this.giftInfo = info
        this.giftId = giftId
        ImageLoaderNew.loadBitmap(info.bgImg) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any>(this),
                            this@WeekStarDetailView,
                            false,
                            5366,
                            0
                        ).isSupported
                    ) {
                        return@loadBitmap
                    }
                    AppMethodBeat.i(56091)
                    // Inside this lambda, this is the load request; it decodes the bitmap at card
                    // width by 48dp, center-cropped.
                    override(width, LuxScreenUtil.dp2px(48f)).centerCrop()
                    AppMethodBeat.o(56091)
                }
            .subscribeWith(object : SimpleSubscriber<Bitmap?>() {
                override fun onResult(success: Boolean, bitmap: Bitmap?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(success, bitmap),
                            this,
                            false,
                            5367,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(56092)
                    // On failure or a null bitmap, nothing happens: the view keeps its current
                    // visibility and the text fields are not filled.
                    if (success && bitmap != null) {
                        // 使用九宫格背景
                        this@WeekStarDetailView.visibleOrGone(true)
                        // This local shadows the view's own resources; the nine-patch is built
                        // with resources from the EnvironmentService context.
                        val resources: Resources = EnvironmentService.getInstance().context.resources
                        val builder = NinePatchBuilder(resources, bitmap)
                        builder.addStretchRegion(1, 1)
                        background = builder.build()
                        // Filling the widgets only after the background is set means the card is
                        // not shown half-drawn without its background.
                        renderGiftInfo(info)
                    }
                    AppMethodBeat.o(56092)
                }
            }).addTo(disposables)
        AppMethodBeat.o(56096)
    }

    fun hide() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                5368,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56097)
        // Hides the view first, then reset drops the stored data and cancels any pending load or
        // countdown.
        this.visibleOrGone(false)
        reset()
        AppMethodBeat.o(56097)
    }

    private fun reset() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                5368,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56098)
        giftInfo = null
        giftId = ""
        // Stops the countdown ticks and any bitmap load still in progress, so neither touches the
        // view after it is hidden or detached.
        disposables.clear()
        AppMethodBeat.o(56098)
    }

    private fun renderGiftInfo(giftInfo: WeekStarGiftInfo) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(giftInfo),
                this,
                false,
                5368,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56099)
        // The avatar and the week-star icon each load from their own image fields.
        ivAvatar.load(giftInfo.avatar)
        ivWeekStarIcon.load(giftInfo.icon)

        tvUserName.text = giftInfo.userName.orEmpty()
        tvDesc.setText(giftInfo.linkTitle)

        // If expireTime does not parse, toLongOrZero gives 0, the remaining seconds come out
        // negative and no interval starts.
        startCountDown(giftInfo.expireTime.toLongOrZero)
        AppMethodBeat.o(56099)
    }

    private fun updateDescWidth() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                5368,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56100)
        // The description's maximum width is the screen width minus 162dp and 25dp of fixed space;
        // at 1080px and density 3 that is 1080 − 486 − 75 = 519px.
        val maxWidth = LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(162f) - LuxScreenUtil.dp2px(25f)
        tvDesc.setMaxWidth(maxWidth)
        AppMethodBeat.o(56100)
    }

    // Detaching from the window also resets, so subscriptions do not keep the view alive once it
    // leaves the hierarchy.
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                5368,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(56101)
        super.onDetachedFromWindow()
        reset()
        AppMethodBeat.o(56101)
    }
}
