/*
 * Carries an update popup's version, download address and force-update value, all as nullable
 * strings.
 */
package com.bx.basecontainer.dialog

import java.io.Serializable

data class CommonPopupUpdateBO(
    var popupContentId: String?,
    var version: String?,
    var versionCode: String?,
    var forceUpdate: String?,
    var downloadUrl: String?,
    var appName: String?,
    var text: String?,

) : Serializable
