/*
 * Single-method callback that judges a named click event on an optional IMMessageBase and returns
 * a Boolean.
 */
package com.bx.im.group.adapter

import com.bx.baseim.msg.IMMessageBase

/**
 * @Description: 点击拦截
 *
 */
interface OnClickEventIntercept {
    /**
     * Extra is typed Void?, so callers can only pass null.
     */
    fun interceptClickEvent(eventName: String, message: IMMessageBase?, extra: Void?): Boolean
}
