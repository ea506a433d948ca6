/*
 * Defines three integer keys, 1 to 3, naming toggle and call operations.
 */
package com.bx.phoenix.consts

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(CallbackCacheKey.DO_TOGGLE_VIDEO_TO_AUDIO,
        CallbackCacheKey.DO_TOGGLE_AUDIO_TO_VIDEO,
        CallbackCacheKey.DO_CALL_AUDIO_OR_VIDEO)
annotation class CallbackCacheKey {

    companion object {

        const val DO_TOGGLE_VIDEO_TO_AUDIO = 1

        const val DO_TOGGLE_AUDIO_TO_VIDEO = 2

        const val DO_CALL_AUDIO_OR_VIDEO = 3

    }
}
