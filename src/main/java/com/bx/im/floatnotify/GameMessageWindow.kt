/*
 * Floating window for order notices, built on INotifyWindow. Each base callback (attach, tap,
 * swipe, after-show) routes to a public method here. Those methods call the base class's own
 * implementation through super. Tapping also sends an analytics event and navigates to the
 * notice's scheme, and attaching fills the view's text fields. GodWarmNotifyManager checks whether
 * this window is the current one before showing its own popup.
 */
package com.bx.im.floatnotify

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil
import java.util.HashMap

class GameMessageWindow(context: Context) : INotifyWindow<IMOrderNotice>(context) {

    init {
        AppMethodBeat.i(46409)
        AppMethodBeat.o(46409)
    }

    override fun onSwipeDismissed(data: IMOrderNotice?) {
        AppMethodBeat.i(46408)
        // dismissOrder calls super directly, so this override only forwards to it and does not
        // loop back into itself.
        dismissOrder(data)
        AppMethodBeat.o(46408)
    }

    override fun onAttached(data: IMOrderNotice?) {
        AppMethodBeat.i(46402)
        bindOrder(data)
        AppMethodBeat.o(46402)
    }

    fun openOrderPage(data: IMOrderNotice?) {
        AppMethodBeat.i(46403)
        // Runs the base tap dismissal first, so the window is dismissed even when there is no
        // scheme to open.
        super.onTapDismissed(data)
        if (data?.scheme.isNullOrEmpty()) {
            AppMethodBeat.o(46403)
            return
        }

        // Only notices whose templateId equals "13555" report the tap to analytics, with order id
        // and tag.
        if ("13555" == data?.templateId) {
            val map = HashMap<String, String?>()
            map["orderid"] = data?.orderId
            map["category_name"] = data?.orderTag
            map["uid"] = data?.orderUrl
            AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-9CHACBE8", map)
        }

        // A scheme that ARouter cannot build or navigate to is only logged, so a bad notice does
        // not crash the tap handler.
        try {
            ARouter.getInstance().build(data?.scheme).navigation()
        } catch (e: Exception) {
            LogUtil.d("GameMessageWindow jump error " + e.message)
        }
        AppMethodBeat.o(46403)
    }

    @SuppressLint("CheckResult")
    fun closeOrderNotice(data: IMOrderNotice?) {
        AppMethodBeat.i(46405)
        // Adds nothing to the base after-show behaviour; it exists so onAfterShow has a named
        // entry point.
        super.onAfterShow(data)
        AppMethodBeat.o(46405)
    }

    fun dismissOrder(data: IMOrderNotice?) {
        AppMethodBeat.i(46407)
        super.onSwipeDismissed(data)
        AppMethodBeat.o(46407)
    }

    fun bindOrder(orderNotice: IMOrderNotice?) {
        AppMethodBeat.i(46401)
        if (orderNotice != null) {
            // The display type comes from priority for every notice, but the text is filled in
            // only for type 0. Other types keep the inflated layout unchanged.
            setDisplayType(orderNotice.priority)
            if (orderNotice.type == 0) {
                view?.apply {
                    findViewById<TextView>(R.id.q9)?.text = orderNotice.name
                    findViewById<TextView>(R.id.R7)?.text = orderNotice.content
                    findViewById<LuxButton>(R.id.b0)?.apply {
                        // The action button is hidden when extra is null or empty. Otherwise extra
                        // becomes its label.
                        if (orderNotice.extra.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            text = orderNotice.extra
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(46401)
    }

    @SuppressLint("InflateParams")
    override fun createView(): View {
        AppMethodBeat.i(46400)
        // Inflated with the application context and no parent, so the layout's root attributes are
        // not applied.
        val view: View = LayoutInflater.from(context.applicationContext).inflate(R.layout.p0, null)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        val rlOrderNotice: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.G4)
        if (rlOrderNotice != null) {
            // 处理不同机型状态栏高度不一致
            val currentParams = rlOrderNotice.layoutParams
            // The status-bar top margin is applied only when the container sits in a LinearLayout.
            // Any other params type leaves the margin untouched.
            val param = if (currentParams is LinearLayout.LayoutParams) currentParams else null
            param?.apply {
                topMargin = getStatusBarHeight(rlOrderNotice.context)
                rlOrderNotice.layoutParams = this
            }
        }
        AppMethodBeat.o(46400)
        return view
    }

    override fun onTapDismissed(data: IMOrderNotice?) {
        AppMethodBeat.i(46404)
        openOrderPage(data)
        AppMethodBeat.o(46404)
    }

    override fun onAfterShow(data: IMOrderNotice?) {
        AppMethodBeat.i(46406)
        closeOrderNotice(data)
        AppMethodBeat.o(46406)
    }
}
