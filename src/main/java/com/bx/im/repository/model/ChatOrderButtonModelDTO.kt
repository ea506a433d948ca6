/*
 * Serializable button model holding a display name, a scheme, a style and a type.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * 交易快付按钮Model dto
 *
 */
data class ChatOrderButtonModelDTO(
    var name: String?,
    var scheme: String?,
    var style: Int,
    var type: Int
) : Serializable {

    /**
     * Allowed values for style.
     */
    companion object {
        const val solidStyle = 0  //实心样式
        const val hollowStyle = 1 //空心样式
    }
}
