/*
 * Runs the optional action on each click; a null action makes clicks do nothing.
 */
package com.ixrovio.beauty.dialog

import android.view.View

/**
 * 返回按钮点击事件
 */
class BackIconClickListener(
    private val action: (() -> Unit)?
) : View.OnClickListener {

    override fun onClick(v: View) {
        action?.invoke()
    }

}
