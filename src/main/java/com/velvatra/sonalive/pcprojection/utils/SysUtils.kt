/*
 * Computes an encoder frame size from the default display of the context taken from
 * EnvironmentService. getDisplay looks up the window service and returns null on failure.
 * getRealScreenSize reads the real pixel size or falls back to 1 by 1, and getEncodeSize rounds
 * each side up to a multiple of 16 and clamps it.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import com.velvatra.environment.EnvironmentService

class SysUtils {

    companion object {
        private val appContext = EnvironmentService.getInstance().context

        fun getAppContext(): Context? = appContext

        fun getDisplayCount(): Int {
            return 1
        }

        private fun getDisplay(): Display? {
            return try {
                val windowManager = appContext?.getSystemService(Context.WINDOW_SERVICE);
                if(windowManager is WindowManager){
                    return windowManager.getDefaultDisplay()
                }

                null;
            } catch (e: Exception) {

                e.printStackTrace()
                null
            }
        }

        private fun getRealScreenSize(): Pair<Int, Int> {

            getDisplay()?.run {
                var size = Point()
                getRealSize(size)

                return Pair(size.x, size.y)
            }
            // With no display, getEncodeSize rounds each 1 up to 16.
            return Pair(1, 1)
        }

        fun getEncodeSize(): Pair<Int, Int> {
            val pair = getRealScreenSize()
            //h264 encode size need use % 16
            var height = pair.second
            var width = pair.first
            if (pair.second % 16 != 0) {
                // For example, 2340 gives 2340 - 4 + 16 = 2352, while 2400 is kept as it is.
                height = (pair.second - pair.second % 16) + 16
            }
            if (pair.first % 16 != 0) {
                width = (pair.first - pair.first % 16) + 16
            }
            height = if(height > 4096) 4096 else  height
            width = if(width > 2160) 2160 else  width
            // Height is the first element, clamped to 4096, and width is second, clamped to 2160.
            return Pair(height, width)
        }
    }


}
