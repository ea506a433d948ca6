/*
 * Relays play-button state from a VoicePlayView callback to the listener held by an
 * AudioCardAmwayView; view must be assigned before the first click.
 */
package com.elralix.zedui.widget.homecard

import com.elralix.zedui.widget.VoicePlayView

/**
 * 心声卡片为推荐时候，绑定播放按钮状态事件
 */
internal class AudioCardAmwayViewPlayListener : VoicePlayView.OnBtnPlayClickListener {
    lateinit var view: AudioCardAmwayView


    override fun onPlayClick(isPlay: Boolean) {
        view.getBtnPlayClickListener()?.onPlayClick(isPlay)
    }
}
