/*
 * Declares an OnVideoBeautyControlListener that adds no members of its own.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.video.OnVideoBeautyControlListener

internal class VideoBeautyControlListener : OnVideoBeautyControlListener {
}
