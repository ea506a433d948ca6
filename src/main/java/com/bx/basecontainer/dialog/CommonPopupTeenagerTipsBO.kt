/*
 * Holds the title, body and button texts and schemes for a popup with contact, ignore, intro and
 * auth buttons, all nullable and mutable.
 */
package com.bx.basecontainer.dialog

import java.io.Serializable

data class CommonPopupTeenagerTipsBO(
    var popupContentId: String?,
    var title: String?,
    var content: String?,
    var contactButtonText: String?,
    var contactButtonScheme: String?,
    var ignoreButtonText: String?,
    var introButtonText: String?,
    var introButtonScheme: String?,
    var authButtonText: String?,
    var authButtonScheme: String?,
) : Serializable
