/*
 * Holds the server's answer to a verification result query: pass flag, remaining count, failure
 * reason, and the next verification type, which isEnd checks.
 */
package com.elralix.verification.repo

import java.io.Serializable

/**
 * 各种请求结果的返回
 */
data class VerifyNetResult(
    var isSuccess:  Boolean?,
    /**
     * 剩余次数
     */
    val remainCount: Int? = -1,
    /**
     * 风控结果码
     */
    val code: String?,
    /**
     * 失败原因
     */
    val authFailReason: String?,
    val traceId: String?,
    val scene: String?,
    /**
     * 0/null 结束,非0值 下一个验证类型
     */
    val extraAuthType: Int?,
    val extra: Map<String, String>?
) : Serializable {
    /**
     * Both null and 0 mean no further step.
     */
    fun isEnd(): Boolean {
        return extraAuthType == null || extraAuthType == 0
    }
}
