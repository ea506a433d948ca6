/*
 * Forwards play state from an AudioCardAmwayView callback to the listener stored on an
 * AudioCardAndTextAmwayView; view must be set first.
 */
package com.elralix.zedui.widget.homecard

/**
 * 主播 + 心声 + 文字 -> 播放按钮绑定播放改变事件
 */
internal class AudioCardAndTextAmwayViewInitDataListener : AudioCardAmwayView.OnBtnPlayClickListener {
    lateinit var view: AudioCardAndTextAmwayView
    override fun onPlayClick(isPlay: Boolean) {
        view.getBtnPlayClickListener()?.onPlayClick(isPlay)
    }
}
