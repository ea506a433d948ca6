/*
 * Callback that InterceptFrameLayout asks before its own interception logic runs.
 */
package com.bx.im.view

import android.view.MotionEvent
import android.view.View

interface InterceptTouchListener {
    /**
     * 拦截消息
     * @return true表示拦截，false表示不拦截
     */
    fun onInterceptTouch(view: View, ev: MotionEvent?): Boolean
}
