/*
 * Relays play-button state from a VoicePlayView callback to the listener held by an
 * AudioCardAmwayWithStrokeView, which must be assigned to view first.
 */
package com.elralix.zedui.widget.homecard

import com.elralix.zedui.widget.VoicePlayView

/**
 * 心声卡片带描边时，绑定播放按钮状态事件
 */
internal class AudioCardAmwayWithStrokeViewPlayListener : VoicePlayView.OnBtnPlayClickListener {
    lateinit var view: AudioCardAmwayWithStrokeView

    override fun onPlayClick(isPlay: Boolean) {
        view.getBtnPlayClickListener()?.onPlayClick(isPlay)
    }
}
