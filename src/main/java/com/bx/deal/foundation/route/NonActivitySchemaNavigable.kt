/*
 * Passes the first call argument to handleParams, as a string map or as null if it is not a map,
 * and returns null.
 */
package com.bx.deal.foundation.route

import com.oblaria.core.BusTrunkAdapter

/**
 * 非页面Schema跳转，用于处理跳转参数
 */
abstract class NonActivitySchemaNavigable : BusTrunkAdapter() {

    override fun call(vararg params: Any): Any? {
        val schemeParams = params.getOrNull(0) as? Map<String, String>
        handleParams(schemeParams)
        return null
    }

    abstract fun handleParams(params: Map<String, String>?)
}
