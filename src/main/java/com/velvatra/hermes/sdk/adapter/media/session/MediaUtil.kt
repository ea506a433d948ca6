/*
 * Shows a long toast with a fixed microphone-occupied message, used when acquiring the audio
 * session fails.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context
import android.widget.Toast

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Function: 音视频工具类
 */
internal object MediaUtil {
    @JvmStatic
    @JvmOverloads
    fun showMicOccupiedToast(context: Context) {
        Toast.makeText(context, "麦克风被占用", Toast.LENGTH_LONG).show()
    }
}
