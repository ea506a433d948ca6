/*
 * Shows a dialog where the user picks a first-recharge tier in a pager and pays through one of two
 * channels. The reward data and starting index come in through the arguments bundle that
 * newInstance builds, and initView reads them to bind the tab labels and pager. The description
 * text follows the selected page. Each pay click looks up the unit on the current page, passes its
 * index to the registered callback and posts a pay event. On dismiss, a state event is posted
 * unless markPaymentStarted ran first, and the callback is released.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReward
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeRewardUnit
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.view.CenterDrawableTextView
import com.ixrovio.live.utils.LiveDrawableHelper
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.widget.yppmageview.YppImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class NewFirstRechargeDialog : ManagedDialogFragment() {

    /**
     * Set only by markPaymentStarted, and read in onDismiss to decide whether the state event is
     * posted.
     */
    private var paymentStarted = false

    /**
     * Receives the pager index of the tier being paid for. It is nulled in onDismiss so the dialog
     * stops holding the caller's lambda.
     */
    private var payCallback: ((Int) -> Unit)? = null

    companion object {
        /**
         * The bundle keys must match the ones initView reads back.
         */
        fun newInstance(rechargeData: FirstRechargeReward, index: Int): NewFirstRechargeDialog {
            val dialog = NewFirstRechargeDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("recharge_data", rechargeData)
                putInt("current_index", index)
            }
            return dialog
        }
    }

    private val adapter: FirstRechargeGearsAdapter by lazy {
        FirstRechargeGearsAdapter()
    }

    override fun getPriority(): Int? = 3

    override fun getLayoutId(): Int {
        return R.layout.live_first_recharge_dialog
    }

    override fun initView() {
        requireView().findViewById<YppImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }
        ImageLoaderNew.loadImage(coverRes = R.raw.live_recharge_shimmer, imageView = requireView().findViewById(R.id.ivWxShimmer))
        ImageLoaderNew.loadImage(coverRes = R.raw.live_recharge_shimmer, imageView = requireView().findViewById(R.id.ivAliPayShimmer))
        setupButtonBackground()
        setupBottomBg()
        setupContentBg()

        // A missing bundle entry or a null unit list ends setup early. The close button and
        // backgrounds still work, but there are no tabs, pages or pay click handlers.
        val rechargeData = arguments?.getParcelable<FirstRechargeReward>("recharge_data")
        if (rechargeData == null) {
            return
        }

        val gears = rechargeData.firstRechargeRewardUnits ?: return

        bindTabs(gears)

        // 设置 ViewPager2
        requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // The position indexes the same list given to the adapter, so pages and units stay
            // aligned.
            override fun onPageSelected(position: Int) {
                showUnitDesc(gears[position])
            }
        })
        // 初始化 Adapter 数据
        adapter.setNewData(gears)

        val vpRechargeGears = requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!

        vpRechargeGears.adapter = adapter

        // getInt already yields 0 for a missing key; the elvis only covers a null arguments
        // bundle. The page-change callback is registered before this jump, so moving to another
        // starting page updates the description.
        val currentIndex = arguments?.getInt("current_index") ?: 0
        requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!.setCurrentItem(currentIndex, false)
        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap fires a single payment.
        addDisposable(
            RxView.clicks(requireView().findViewById<CenterDrawableTextView>(R.id.btnWxPay)!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy { triggerPay("WEIXIN") }
        )
        addDisposable(
            RxView.clicks(requireView().findViewById<CenterDrawableTextView>(R.id.btnAliPay)!!)
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy { triggerPay("ALIPAY") }
        )
    }

    fun setPayCallback(block: (Int) -> Unit) {
        payCallback = block
    }

    /**
     * The size check keeps currentItem inside the data. For example, with 3 units a currentItem of
     * 2 passes because 3 > 2. The as? cast skips any element that is not a unit. The callback runs
     * before the event is posted, and the price is sent as integer text.
     */
    private fun triggerPay(payChannel: String) {
        val adapterSize = adapter.getData().size
        if (adapterSize > requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!.currentItem) {
            val item = adapter.getData()[requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!.currentItem] as? FirstRechargeRewardUnit
            item?.apply {
                val currentItem = requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!.currentItem
                val priceText = price.intOrZero().toString()
                payCallback?.invoke(currentItem)
                LiveHelper.postEvent(LiveEvent.FirstRechargePayEvent(currentItem, priceText, payChannel))
            }
        }
    }

    private fun setupButtonBackground() {
        // Both buttons get the same drawable instance, so they share its state.
        val drawable = LiveDrawableHelper.createBadgeDrawable()
        requireView().findViewById<CenterDrawableTextView>(R.id.btnWxPay)!!.background = drawable
        requireView().findViewById<CenterDrawableTextView>(R.id.btnAliPay)!!.background = drawable
    }

    private fun bindTabs(rechargeData: List<FirstRechargeRewardUnit>) {
        requireView().findViewById<RechargeTabView>(R.id.rechargeTabView)!!.apply {
            // Each label is the integer price followed by 元; for example, a price of 30 gives the
            // label "30元".
            val labels = rechargeData.map { "${it.price.intOrZero()}元" }.toMutableList()
            setup(requireView().findViewById<ViewPager2>(R.id.vpRechargeGears)!!, labels)
        }
    }

    /**
     * The item may be null. Its price and return price go through intOrZero, and the colour and
     * bold style are applied after the second append.
     */
    private fun showUnitDesc(item: FirstRechargeRewardUnit?) {
        requireView().findViewById<TextView>(R.id.tvRechargeGearsDesc)!!.text =
            SpanUtils()
                .append("限时${item?.price.intOrZero()}元 ")
                .append("${item?.returnPrice.intOrZero()}元")
                .setForegroundColor(ResourceUtil.getColor(R.color.live_CC4C0F))
                .setBold()
                .create()
    }

    /**
     * 底部栏背景
     */
    private fun setupBottomBg() {
        // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // The leading zeros leave the top square and round only the bottom corners.
        val radius = ResourceUtil.getDimen(R.dimen.qb_px_12).toFloat()
        requireView().findViewById<ConstraintLayout>(R.id.clBottomPayBg)!!.background = GradientDrawable().apply {
            setColor(ResourceUtil.getColor(R.color.live_FEF3D8))
            cornerRadii = floatArrayOf(
                0f, 0f, 0f, 0f,
                radius, radius, radius, radius
            )
        }
    }

    /**
     * 内容背景
     */
    private fun setupContentBg() {
        // Unlike the bottom bar, all four corners are rounded here, and a stroke is added around
        // the edge.
        requireView().findViewById<ConstraintLayout>(R.id.clContentBg)!!.background = GradientDrawable().apply {
            cornerRadius = ResourceUtil.getDimen(R.dimen.qb_px_12).toFloat()
            setColor(ResourceUtil.getColor(R.color.lux_c12))
            setStroke(
                ResourceUtil.getDimen(R.dimen.qb_px_2),
                ResourceUtil.getColor(R.color.live_FFDE9E)
            )
        }
    }

    override fun isFullScreen(): Boolean = false

    override fun getGravity(): Int = Gravity.TOP

    override fun getAnimationStyle(): Int = R.style.MenuCenterDialogAnimation

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // State 3 is posted only when the dialog closes without a payment having been marked.
        if (!paymentStarted) {
            LiveHelper.postEvent(LiveEvent.RechargeStateEvent(3))
        }
        payCallback = null
    }

    /**
     * Must be called before the dialog is dismissed to suppress the state event in onDismiss.
     */
    fun markPaymentStarted() {
        paymentStarted = true
    }

}
