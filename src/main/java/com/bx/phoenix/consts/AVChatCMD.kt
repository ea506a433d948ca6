/*
 * Defines the accepted integer command codes for audio/video chat as a lint-checked annotation: -1
 * for unknown, 1–4 for opening or closing audio and video, 5–8 for switching between audio and
 * video with agree or refuse, and 9 and 12–16 for busy, feedback, recording and first-switch
 * cases.
 */
package com.bx.phoenix.consts

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(AVChatCMD.UNKNOWN, AVChatCMD.TYPE_OPEN_AUDIO_AGREE, AVChatCMD.TYPE_CLOSE_AUDIO, AVChatCMD.TYPE_OPEN_VIDEO_AGREE, AVChatCMD.TYPE_CLOSE_VIDEO, AVChatCMD.SWITCH_AUDIO_TO_VIDEO, AVChatCMD.SWITCH_AUDIO_TO_VIDEO_AGREE, AVChatCMD.SWITCH_AUDIO_TO_VIDEO_REFUSE, AVChatCMD.SWITCH_VIDEO_TO_AUDIO, AVChatCMD.TYPE_FEED_BACK, AVChatCMD.BUSY, AVChatCMD.NOTIFY_RECORD_START, AVChatCMD.NOTIFY_RECORD_STOP, AVChatCMD.TYPE_FIRST_TO_AUDIO, AVChatCMD.TYPE_FIRST_TO_VIDEO)
annotation class AVChatCMD {

    /**
     * Constants live in the companion so both the IntDef list and callers can reference them as
     * AVChatCMD.X.
     */
    companion object {
        //未知
        const val UNKNOWN = -1


        //对方打开语音通话的情况下
        // 1 赞同
        const val TYPE_OPEN_AUDIO_AGREE = 1

        //2 关闭
        const val TYPE_CLOSE_AUDIO = 2

        //3 赞同打开视频
        const val TYPE_OPEN_VIDEO_AGREE = 3

        //4 关闭视频
        const val TYPE_CLOSE_VIDEO = 4


        //对方打开视频通话的情况下


        //5 语音切换成视频
        const val SWITCH_AUDIO_TO_VIDEO = 5

        //6 赞同打开视频
        const val SWITCH_AUDIO_TO_VIDEO_AGREE = 6

        //7  拒绝打开视频
        const val SWITCH_AUDIO_TO_VIDEO_REFUSE = 7

        //8  视频切换为音频
        const val SWITCH_VIDEO_TO_AUDIO = 8


        //以下情况是以上状态的特殊场景
        //12  反馈
        const val TYPE_FEED_BACK = 12

        //9  用户忙线
        const val BUSY = 9

        // 13 录音中
        const val NOTIFY_RECORD_START = 13

        // 14  录音结束
        const val NOTIFY_RECORD_STOP = 14

        // 15  首先切换为音频
        const val TYPE_FIRST_TO_AUDIO = 15

        // 16  首先切换为视频
        const val TYPE_FIRST_TO_VIDEO = 16

    }
}
