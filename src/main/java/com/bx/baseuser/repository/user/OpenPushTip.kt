/*
 * Tip text and picture returned by queryOpenPushTip, kept Serializable.
 */
package com.bx.baseuser.repository.user

import java.io.Serializable

data class OpenPushTip(
        val tipText: String,
        val tipPic: String) : Serializable
