/*
 * Wraps an optional value with a Status and an optional message, created through the four
 * companion factories below.
 */
package com.bx.basetimeline.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * Declared out T, so a Resource<Child> is usable where a Resource<Parent> is expected.
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
) : Serializable {

    companion object {
        fun <T> success(data: T?): Resource<T> {
            // Each factory brackets construction with AppMethodBeat.i and AppMethodBeat.o, passing
            // the same id to both.
            AppMethodBeat.i(20124)
            val result = Resource(Status.SUCCESS, data, null)
            AppMethodBeat.o(20124)
            return result
        }

        /**
         * Only error sets message; the other factories always pass null.
         */
        fun <T> error(msg: String?, data: T?): Resource<T> {
            AppMethodBeat.i(20125)
            val result = Resource(Status.ERROR, data, msg)
            AppMethodBeat.o(20125)
            return result
        }

        fun <T> loading(data: T?): Resource<T> {
            AppMethodBeat.i(20127)
            val result = Resource(Status.LOADING, data, null)
            AppMethodBeat.o(20127)
            return result
        }

        fun <T> empty(data: T?): Resource<T> {
            AppMethodBeat.i(20128)
            val result = Resource(Status.EMPTY, data, null)
            AppMethodBeat.o(20128)
            return result
        }
    }
}
