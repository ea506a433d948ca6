/*
 * Holds a popup window's nullable title and link URL, and implements Serializable.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PopupWindowInfo(
    val title: String?,
    val popupLinkUrl: String?
) : Serializable
