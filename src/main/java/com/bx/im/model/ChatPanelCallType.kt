/*
 * Two integer codes that tell a refresh notification apart from an attach request.
 */
package com.bx.im.model

object ChatPanelCallType {
    const val TYPE_NOTIFY_REFRESH = 1
    const val TYPE_REQUEST_ATTACH = 2
}
