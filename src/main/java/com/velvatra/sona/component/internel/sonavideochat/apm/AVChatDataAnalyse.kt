package com.velvatra.sona.component.internel.sonavideochat.apm

import com.bx.soraka.Soraka

/**
 * The call's states as the tracer records them: a room and its status (0 the room was made, 1 a
 * call message came, 101 no room could be made), with an optional detail.
 */
object AVChatDataAnalyse {

    fun uploadAVChatStatus(roomId: String?, detail: String? = null, status: Int) {
        Soraka.info("AVChat", "status", status.toString(), "roomId=$roomId detail=$detail")
    }
}
