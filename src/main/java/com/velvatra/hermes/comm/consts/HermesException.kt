/*
 * An exception that carries a success flag and a nullable string code next to its message.
 */
package com.velvatra.hermes.comm.consts

class HermesException(
    val isSuccess: Boolean,
    val errorCode: String?,
    val errorMsg: String
) :
    Exception(errorMsg)
