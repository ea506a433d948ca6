/*
 * Serializable call result with a status code, an optional message and an optional Bundle, plus a
 * sub code and two untyped extras.
 */
package com.bx.deal.bus

import android.os.Bundle

import java.io.Serializable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * code defaults to RESULT_FAILURE, so a Result built without arguments reports failure.
 */
data class Result @JvmOverloads constructor(
    @JvmField
    var code: Int = RESULT_FAILURE,
    @JvmField
    var message: String? = null,
    @JvmField
    var data: Bundle? = null
) :
    Serializable {

    companion object {
        //失败
        const val RESULT_FAILURE = -1

        //成功
        const val RESULT_SUCCESS = 0

        //取消
        const val RESULT_CANCEL = 1
    }

    var subCode = RESULT_FAILURE
    @JvmField
    var arg1: Any? = null
    @JvmField
    var arg2: Any? = null
}
