package com.bx.baseim.actions.voice;

/**
 * Touch callbacks and onVoiceStart run on the main thread. onRecordFinished gets durations under
 * one second, or any duration when the finger ends outside both zones after recording started.
 */
public interface VoiceActionListener {
    /**
     * 手指移动时回调
     * @param isInSend 手指不在发送区域内时为true
     */
    void onCancelZoneChanged(boolean isInSend);

    /**
     * 开始录音
     */
    void onVoiceStart();

    /**
     * 手指移动时回调
     * @param isInSend 手指不在取消区域内时为true
     */
    void onSendZoneChanged(boolean isInSend);

    /**
     * 录制结束
     * @param recordTime 录制时长（毫秒）
     */
    void onRecordFinished(long recordTime);

    /**
     * 语音录制完毕
     */
    void onRecordComplete();

    /**
     * 取消录制
     */
    void onRecordCancel2();
}
