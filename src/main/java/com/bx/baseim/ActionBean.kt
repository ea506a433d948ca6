/*
 * Pairs an action tag with an optional popup-window callback receiving a string.
 */
package com.bx.baseim

import android.widget.PopupWindow

data class ActionBean(val actionTag: String?, val callBack: ((PopupWindow, String) -> Unit)? = null)
