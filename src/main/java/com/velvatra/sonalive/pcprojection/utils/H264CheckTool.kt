/*
 * Keeps a private list whose only entry is MediaCodecInfo's surface input color format.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.media.MediaCodecInfo

class H264CheckTool {
    companion object {

        private val surfaceFormats = listOf(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        )

    }

}
