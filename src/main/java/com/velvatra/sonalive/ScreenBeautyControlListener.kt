/*
 * Adds no members, so only the interface's default implementations apply.
 */
package com.velvatra.sonalive

import com.velvatra.sona.component.video.OnVideoBeautyControlListener

class ScreenBeautyControlListener : OnVideoBeautyControlListener
