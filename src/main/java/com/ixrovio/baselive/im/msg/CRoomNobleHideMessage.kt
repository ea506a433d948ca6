/*
 * Builds a chat line with one fixed text span that opens the route named by scheme when tapped,
 * followed by an icon. parseData only defers to the parent. The click handler reads scheme at tap
 * time, so a scheme set after build still takes effect. The scheme setter, parseData, build and
 * both span callbacks first ask PatchDispatcher and skip their own body when it reports the call
 * supported.
 */
package com.ixrovio.baselive.im.msg

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.mivomex.common.util.SpanUtils
import com.velvatra.avenger.base.PatchDispatcher

class CRoomNobleHideMessage : AbsCRoomMessage(-1) {
    var scheme: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 8215, 0).isSupported) {
                return
            }
            AppMethodBeat.i(11966)
            // If PatchDispatcher takes the call, the new value is dropped and scheme keeps its old
            // value.
            field = value
            AppMethodBeat.o(11966)
        }

    override fun parseData(data: JSONObject) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 8215, 1).isSupported) return
        AppMethodBeat.i(11968)
        super.parseData(data)
        AppMethodBeat.o(11968)
    }

    override fun build(richFormat: Boolean): CRoomMessage {
        val proxy = PatchDispatcher.dispatch(arrayOf(java.lang.Boolean.valueOf(richFormat)), this, false, 8215, 2)
        return if (proxy.isSupported) {
            proxy.result as CRoomMessage
        } else {
            AppMethodBeat.i(11969)
            this.richFormat = false
            val spanUtils = SpanUtils()
            spanUtils.append("您已隐身进入直播间，点击可设置 ").setClickSpan(object : ClickableSpan() {
                // Replaces ClickableSpan's default link styling, so the text keeps the system
                // message color and has no underline.
                override fun updateDrawState(ds: TextPaint) {
                    if (PatchDispatcher.dispatch(arrayOf(ds), this, false, 8214, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(11959)
                    ds.color = LiveColorHelper.systemMsgColor
                    ds.isUnderlineText = false
                    AppMethodBeat.o(11959)
                }

                override fun onClick(widget: View) {
                    if (PatchDispatcher.dispatch(arrayOf(widget), this, false, 8214, 1).isSupported) return
                    AppMethodBeat.i(11961)
                    // An empty scheme, its initial value, makes a tap do nothing.
                    if (!TextUtils.isEmpty(scheme)) {
                        ARouter.getInstance().build(scheme).navigation()
                    }
                    AppMethodBeat.o(11961)
                }
            })
            // The icon goes after the text, at the end of the line.
            buildContentImg(spanUtils, R.drawable.base_live_goin_blue, -1, 1, 12.0f, 12.0f)
            content = spanUtils.create()
            AppMethodBeat.o(11969)
            this
        }
    }
}
