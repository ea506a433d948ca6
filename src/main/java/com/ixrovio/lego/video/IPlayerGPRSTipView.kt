/*
 * Contract for a mobile-data tip view: resume listener and hiding.
 */
package com.ixrovio.lego.video

interface IPlayerGPRSTipView {
    //即使继续播放
    fun setOnResumePlayListener(listener: ResumePlayerListener)
    //隐藏弹窗
    fun hide()
}
