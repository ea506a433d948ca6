/*
 * Holds one shared MessageGuide list, created lazily on its first access.
 */
package com.elralix.zedui.widget.guide.manager

object MessageGuideManager {
    val mMessages by lazy {
        ArrayList<MessageGuide>()
    }
}
