/*
 * Takes no arguments, so each implementation must hold its own context.
 */
package com.ixrovio.baselive.im.msg

/**
 * 长按进场消息里的用户名
 */
interface OnNameLongClickListener {
    fun onLongClick()
}
