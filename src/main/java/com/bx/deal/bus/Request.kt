/*
 * Serializable request that carries an integer business code, an optional Bundle and two untyped
 * extra arguments.
 */
package com.bx.deal.bus

import android.os.Bundle

import java.io.Serializable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * @desc 请求参数
 *
 */
data class Request @JvmOverloads constructor(
    @JvmField
    var bizCode: Int = -1, //区分业务用
    @JvmField
    var data: Bundle? = null,

    ) : Serializable {
    /**
     * Properties declared in the body are left out of the data class's equals, hashCode, copy and
     * toString.
     */
    @JvmField
    var arg1: Any? = null

    @JvmField
    var arg2: Any? = null
}
