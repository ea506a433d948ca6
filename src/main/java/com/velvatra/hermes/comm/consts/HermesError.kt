/*
 * A sealed set of user-facing errors, each pairing a numeric code with a message.
 */
package com.velvatra.hermes.comm.consts

/**
 * 错误信息提示，用于给用户提示所发生的错误信息
 *
 */
sealed class HermesError(
    val errorCode: Int,
    private val errorMsg: String
) {
    object InsertDBError:HermesError(-1001, "落库失败")
}
