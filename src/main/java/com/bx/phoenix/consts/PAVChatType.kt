/*
 * Lint-checked chat type codes: -1 unknown, 1 audio, 2 video; only these values are accepted where
 * @PAVChatType applies.
 */
package com.bx.phoenix.consts

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(PAVChatType.UNKONW, PAVChatType.AUDIO, PAVChatType.VIDEO)
annotation class PAVChatType {
    companion object {
        //未知
        const val UNKONW = -1

        //音频
        const val AUDIO = 1

        //视频
        const val VIDEO = 2
    }
}
