/*
 * The splash ad contract: it exposes its view and takes a listener for show, click, skip and close
 * events.
 */
package com.velvatra.dubhe

import android.view.View

interface ISplashAd {
    interface AdInteractionListener {
        // 展示完成
        fun onAdShow(view: View?)
        fun onAdClick()
        // 点击"跳过"
        fun onAdSkip()
        // 点击倒计时结束或点击跳过事件完成后的回调
        fun onAdClose(view: View?)
    }

    fun getView(): View?

    fun setInteractionListener(listener: AdInteractionListener)
}
