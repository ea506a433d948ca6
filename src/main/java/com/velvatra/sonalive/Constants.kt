/*
 * Provides a fixed maximum width and bitrate estimates from frame size and rate; the low estimate
 * is 70% of the normal one.
 */
package com.velvatra.sonalive

internal class Constants{
    companion object {
        fun getMaxWidth():Int{
            return 3840
        }

        fun estimateBitrate(width:Int, height:Int, fps:Int):Int{
            // Example: 1280x720 at 30 fps gives 2764.8, truncated to 2764; the low variant gives
            // 1935.
            val bitrate:Int = (width * height * fps * 0.1 / 1000).toInt()
            return bitrate
        }

        fun estimateLowBitrate(width:Int, height:Int, fps:Int):Int{
            val bitrate:Int = (width * height * fps * 0.1 / 1000 * 0.7).toInt()
            return bitrate
        }

    }

}
