/*
 * Runnable that refits a nickname into a LuxTextView by truncating it with an end ellipsis to the
 * view's current width.
 */
package com.bx.user.controler.userdetail.fragment

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.orDefault
import com.velvatra.lux.widget.LuxTextView

/**
 * 昵称计算处理状态缩略号
 */
class NicknameEllipsizeRunnable(private val view: LuxTextView, private val text: String) :
    Runnable {
    override fun run() {
        AppMethodBeat.i(14489)
        // Rewrites only when the first line ends short of the width; with no layout yet the edge
        // counts as 0, so width 200 > 0 and truncation runs.
        if (view.width.toFloat() > view.layout?.getLineRight(0).orDefault(0F)) {
            view.text = TextUtils.ellipsize(
                text,
                view.paint,
                view.width.toFloat(),
                TextUtils.TruncateAt.END
            )
        }
        AppMethodBeat.o(14489)
    }
}
