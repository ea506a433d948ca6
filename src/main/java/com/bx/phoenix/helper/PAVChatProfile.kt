/*
 * Global settings for PAV calls, which matchesToken uses to filter tokens.
 */
package com.bx.phoenix.helper

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * PAV呼叫的配置
 *
 */
object PAVChatProfile {
    /**
     * 是否开启
     */
    var enabled = false

    var userToken = ""


    /**
     * 是否处于活跃状态
     */
    var active = false


    fun matchesToken(token: String?) : Boolean {
        AppMethodBeat.i(639)
        // Every token matches unless enabled is true and userToken is non-empty; in that case a
        // null token never matches.
        val result = when {
            !enabled -> true
            TextUtils.isEmpty(userToken) -> true
            else -> token == userToken
        }
        AppMethodBeat.o(639)
        return result
    }
}
