/*
 * Forwards play state from an AudioCardSingView callback to the listener stored on an
 * AudioCardAndTextSingView; view must be set first.
 */
package com.elralix.zedui.widget.homecard

/**
 * 心声 + 文字介绍卡片 -> 播放按钮绑定播放改变事件
 */
internal class AudioCardAndTextSingViewInitDataListener : AudioCardSingView.OnBtnPlayClickListener {
    lateinit var view: AudioCardAndTextSingView
    override fun onPlayStateChanged(isPlay: Boolean) {
        view.getBtnPlayClickListener()?.onPlayClick(isPlay)
    }
}
