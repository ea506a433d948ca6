/*
 * Serializable outcome with a code, a message and a Bundle; code defaults to RESULT_FAILURE (-1),
 * 0 means success and 1 means cancel.
 */
package com.oblaria.core

import android.os.Bundle
import java.io.Serializable

data class Result @JvmOverloads constructor(
        @JvmField            var code: Int = -1,
        @JvmField            var message: String? = null,
        @JvmField            var data: Bundle? = null
) : Serializable {

    /**
     * These fields are declared outside the constructor, so equals, hashCode, toString and copy
     * ignore arg1, arg2 and subCode.
     */
    @JvmField            var arg1: Any? = null
    @JvmField            var arg2: Any? = null

    var subCode: Int = -1

    companion object {
        const val RESULT_FAILURE = -1
        const val RESULT_SUCCESS = 0
        const val RESULT_CANCEL = 1
    }
}
