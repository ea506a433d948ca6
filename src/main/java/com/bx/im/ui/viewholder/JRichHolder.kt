/*
 * Binds a rich-text message string into a JRichTextView and handles taps on its links. The class
 * is itself a three-argument function, so invoke only forwards the holder, data and position to
 * bindViewHolder. The tap listener installed there first reports an analytics event through
 * trackClick, then routes the URL through navigateScheme when the action is jumpScheme. Each
 * method brackets its work with AppMethodBeat i and o calls that share one id, early returns
 * included.
 */
package com.bx.im.ui.viewholder

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.UIPattern22Model
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.im.R
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

/**
 * patternModel supplies the type and order uuid for the click event, and is read when a tap
 * happens, not when the view is bound.
 */
class JRichHolder(private val patternModel: UIPattern22Model) : Function3<BaseHolder, String, Int, Unit> {
    override fun invoke(p1: BaseHolder, p2: String, p3: Int) {
        AppMethodBeat.i(50011)
        bindViewHolder(p1, p2, p3)
        AppMethodBeat.o(50011)
    }

    private fun bindViewHolder(holder: BaseHolder, data: String, position: Int) {
        AppMethodBeat.i(50010)
        val rtv = holder.getView<JRichTextView>(R.id.h4)
        rtv?.setRichText(data)
        // A new listener is set on every bind and captures rtv, so the reported button text is
        // whatever the view shows at the moment of the tap.
        rtv?.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
            override fun onTextClick(url: String?, action: String?) {
                AppMethodBeat.i(50009)
                // A null or empty action is neither tracked nor navigated, and the o call before
                // the return keeps the i/o pair balanced.
                if (TextUtils.isEmpty(action)) {
                    AppMethodBeat.o(50009)
                    return
                }
                val text = rtv?.text
                // Every tap with a non-empty action is tracked first; only jumpScheme then
                // navigates, and any other action is tracked and otherwise ignored.
                trackClick(text?.toString())
                when (action) {
                    "jumpScheme" -> {
                        navigateScheme(url)
                    }
                }
                AppMethodBeat.o(50009)
            }
        })
        AppMethodBeat.o(50010)
    }

    /**
     * 点击上报埋点
     */
    private fun trackClick(buttonText: String?) {
        AppMethodBeat.i(50013)
        val type = this@JRichHolder.patternModel.getType()
        // Without a type no event is sent at all, while uuid and button may still go in as null,
        // which is why the map's values are nullable.
        if (type.isNullOrEmpty()) {
            AppMethodBeat.o(50013)
            return
        }
        val props = HashMap<String, String?>(4).apply {
            put("uuid", this@JRichHolder.patternModel.getOrderUuid())
            put("type", type)
            put("button", buttonText)
        }
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-6A5247BF", props)
        AppMethodBeat.o(50013)
    }

    /**
     * 跳转到scheme地址
     *
     * @param url 地址
     */
    private fun navigateScheme(url: String?) {
        AppMethodBeat.i(50012)
        try {
            // A null url is skipped; an exception thrown while building or navigating is caught
            // and only logged, so a bad scheme in message content does not escape the tap handler.
            url?.let { ARouter.getInstance().build(it).navigation() }
        } catch (e: Exception) {
            LogUtil.d("MsgVHPattern22 jumpScheme error $e ")
        }
        AppMethodBeat.o(50012)
    }

    companion object
}
