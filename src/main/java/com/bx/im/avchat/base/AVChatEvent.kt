/*
 * An event posted on the view model's eventLiveData: a numeric code with an optional payload.
 */
package com.bx.im.avchat.base

data class AVChatEvent(val code: Int, val data: Any? = null)
