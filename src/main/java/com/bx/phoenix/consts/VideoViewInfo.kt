/*
 * Pairs a user id and optional name, defaulting to empty, with a view.
 */
package com.bx.phoenix.consts

import android.view.View

data class VideoViewInfo(val userId: String, val userName: String = "", val view: View) {

}
