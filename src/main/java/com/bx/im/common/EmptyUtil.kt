/*
 * Null-safe emptiness check for collections, with each call bracketed by AppMethodBeat enter and
 * exit markers.
 */
package com.bx.im.common

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 判断是否为空的工具类
 */
object EmptyUtil {
    fun isEmpty(collection: Collection<*>?): Boolean {
        AppMethodBeat.i(45649)
        val isEmpty = collection == null || collection.isEmpty()
        AppMethodBeat.o(45649)
        return isEmpty
    }
}
