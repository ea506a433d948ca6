/*
 * Shows an order notification in a floating window built on INotifyWindow. createView inflates the
 * layout, moves the card below the status bar and gives the clickable row a rounded background.
 * onAttached then fills that view from the model through bindOrderModel, refreshContent and
 * updateContent. onTapDismissed and onAfterShow pass through showWindow and showWindowSafely to
 * the base class's own versions. Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o
 * calls that share one number.
 */
package com.bx.im.floatnotify

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.im.model.OrderConsumerModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import java.util.HashMap

class OrderConsumerWindow(context: Context) : INotifyWindow<OrderConsumerModel?>(context) {
    init {
        AppMethodBeat.i(46466)
        AppMethodBeat.o(46466)
    }

    override fun onAttached(model: OrderConsumerModel?) {
        AppMethodBeat.i(46465)
        bindOrderModel(model)
        AppMethodBeat.o(46465)
    }

    fun refreshContent(model: OrderConsumerModel?) {
        AppMethodBeat.i(46459)
        updateContent(model)
        AppMethodBeat.o(46459)
    }

    override fun onTapDismissed(model: OrderConsumerModel?) {
        AppMethodBeat.i(46461)
        showWindow(model)
        AppMethodBeat.o(46461)
    }

    override fun onAfterShow(model: OrderConsumerModel?) {
        AppMethodBeat.i(46463)
        showWindowSafely(model)
        AppMethodBeat.o(46463)
    }

    /**
     * Despite its name, it shows nothing itself: it only runs the base class's onTapDismissed for
     * the model.
     */
    fun showWindow(model: OrderConsumerModel?) {
        AppMethodBeat.i(46460)
        super.onTapDismissed(model)
        AppMethodBeat.o(46460)
    }

    /**
     * The body only runs the base class's onAfterShow.
     */
    @SuppressLint("CheckResult")
    fun showWindowSafely(model: OrderConsumerModel?) {
        AppMethodBeat.i(46462)
        super.onAfterShow(model)
        AppMethodBeat.o(46462)
    }

    fun bindOrderModel(model: OrderConsumerModel?) {
        AppMethodBeat.i(46464)
        refreshContent(model)
        AppMethodBeat.o(46464)
    }

    /**
     * 更新消息
     */
    fun updateContent(model: OrderConsumerModel?) {
        AppMethodBeat.i(46458)
        // A null model leaves the view untouched and registers no listeners and no exposure event.
        // Every view lookup is null-safe, so a missing view is skipped silently.
        model?.run {
            view?.findViewById<TextView>(R.id.ja)?.text = source
            view?.findViewById<TextView>(R.id.ra)?.text = title
            view?.findViewById<TextView>(R.id.E9)?.text = content
            view?.findViewById<TextView>(R.id.f0)?.text = button
            view?.findViewById<YppImageView>(R.id.X3)?.loadUrl(backgroundImage)
            view?.findViewById<YppImageView>(R.id.W3)?.loadUrl(avatar)
            // Tapping the row logs a click with the title, content and button text. It then
            // navigates through ARouter only when linkUrl is non-empty, and dismisses the window
            // in both cases.
            view?.findViewById<LinearLayout>(R.id.l2)
                ?.setOnClickListener {
                    AppMethodBeat.i(46455)
                    val hashMap = HashMap<String, String?>()
                    hashMap["title"] = title
                    hashMap["content"] = content
                    hashMap["button_name"] = button
                    AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-F3BEA9C4", hashMap)
                    if (!linkUrl.isNullOrEmpty()) {
                        ARouter.getInstance()
                            .build(linkUrl)
                            .navigation()
                    }
                    dismissByTap()
                    AutoTrackerHelper.onViewClick(it)
                    AppMethodBeat.o(46455)
                }
            // The close icon logs the same click event, but with a fixed button name in place of
            // the model's. It never navigates.
            view?.findViewById<IconfontTextView>(R.id.J0)?.setOnClickListener {
                AppMethodBeat.i(46456)
                val hashMap = HashMap<String, String?>()
                hashMap["title"] = title
                hashMap["content"] = content
                hashMap["button_name"] = "关闭"
                AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-F3BEA9C4", hashMap)
                dismissByTap()
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(46456)
            }
            // This exposure event is sent on every updateContent call with a non-null model, so
            // refreshing the window logs it again.
            val hashMap = HashMap<String, String?>()
            hashMap["title"] = title
            hashMap["content"] = content
            AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-CH832H47", hashMap)
        }
        AppMethodBeat.o(46458)
    }

    @SuppressLint("InflateParams")
    override fun createView(): View {
        AppMethodBeat.i(46457)
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied. The view is bound to the application context rather than the caller's.
        val view = LayoutInflater.from(context.applicationContext).inflate(R.layout.y0, null)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // If the card's params are not LinearLayout.LayoutParams, the status-bar top margin is
        // skipped. Reassigning layoutParams makes the changed margin take effect.
        view?.findViewById<CardView>(R.id.T0)?.apply {
            (this.layoutParams as? LinearLayout.LayoutParams)?.apply {
                topMargin = getStatusBarHeight(context)
                layoutParams = this
            }
        }
        // This background, with a 20 dp corner radius, goes on the same row that receives the tap
        // listener in updateContent.
        val drawable = LuxShapeBuilder()
            .solid(colorOf(R.color.C))
            .corners(255, 20.dp().toFloat())
            .build()
        view?.findViewById<LinearLayout>(R.id.l2)?.background = drawable
        AppMethodBeat.o(46457)
        return view
    }
}
