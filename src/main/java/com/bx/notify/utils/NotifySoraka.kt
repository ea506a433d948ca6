/*
 * Sends notification problems to Soraka as error events.
 */
package com.bx.notify.utils

import com.bx.soraka.Soraka

import kotlin.jvm.JvmStatic

/**
 * Soraka统计
 */
object NotifySoraka {

    //无有效小图标
    @JvmStatic
    val smallIconEvent = Triple(
        "NotificationIcon", "Small Icon", "no valid small icon")

    /**
     * Passes the triple's three strings, in order, plus content to Soraka.error.
     */
    @JvmStatic
    fun reportEvent(event: Triple<String, String, String>, content: String){
        Soraka.error(event.first, event.second, event.third, content)
    }
}
