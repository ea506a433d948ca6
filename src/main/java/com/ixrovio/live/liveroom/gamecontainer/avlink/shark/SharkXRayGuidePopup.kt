/*
 * Builds a small popup that shows the X-ray guide layout with a close button. It uses top gravity
 * and a -4 dp vertical offset, and a tap outside dismisses it. The init block sets this
 * configuration, and onViewCreated then wires the close icon.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.popup.BasePopupWindow

/**
 * 鲨鱼游戏透视引导弹窗
 */
class SharkXRayGuidePopup(context: Context) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.TOP)
        setOffsetY(LuxScreenUtil.dp2px(-4f))
        setOutsideDismiss(true)
        setOutSideTouchable(false)
        // 0xFFFFFF has a zero alpha byte, so this drawable is fully transparent.
        setBackground(ColorDrawable(0xFFFFFF))
    }

    override fun onCreateContentView(): View {
        return inflateView(R.layout.live_layout_popup_xray)
    }

    override fun onViewCreated(contentView: View) {
        (findViewById(R.id.btnClose) as TextView).apply {
            IconFontUtils.setIconFont(this)
            setOnClickListener { dismiss() }
        }
    }
}
