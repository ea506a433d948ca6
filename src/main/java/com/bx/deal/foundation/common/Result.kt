/*
 * Serializable holder pairing an integer status code with an optional message and optional
 * business data, all exposed as public JVM fields.
 */
package com.bx.deal.foundation.common

import java.io.Serializable

/**
 * 通用结果：状态码、消息和业务数据
 */
class Result<Data> constructor(
    /**
     * 某些中间数据返回的状态码表示
     */
    @JvmField
    var code: Int,
    message: String?,
    /**
     * 返回的业务数据
     */
    data: Data?
) : Serializable {

    /**
     * 展示的消息内容
     */
    @JvmField
    var message: String? = message
    @JvmField
    var data: Data? = data
    /**
     * Secondary constructors set whichever of message and data is omitted to null.
     */
    constructor(code: Int) : this(code, null, null)
    constructor(code: Int, message: String?) : this(code, message, null)
    constructor(code: Int, data: Data?) : this(code, null, data)
    companion object {
        //成功
        const val RESULT_SUCCESS = 0

        //失败
        const val RESULT_FAILURE = -1

        //取消
        const val RESULT_CANCEL = 1
    }
}
