/*
 * Holds a web-page confirm popup's title, address and two button texts; only the right button has
 * a scheme.
 */
package com.bx.basecontainer.dialog

import java.io.Serializable

data class CommonPopupWebViewConfirmBO(
    var popupContentId: String?,
    var title: String?,
    var webUrl: String?,
    var leftButtonText: String?,
    var rightButtonText: String?,
    var rightButtonScheme: String?,

) : Serializable
