/*
 * Holds one API outcome: a success flag, an optional payload, a code, an error message and string
 * extras, all fixed at construction.
 */
package com.bx.login.repository

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult

/**
 * 接口返回对象
 */
open class ApiResponse<T> {
    val isSuccess: Boolean

    val result: T?

    val code: String

    val errorMsg: String

    val ext: Map<String, String>

    constructor(
        success: Boolean,
        result: T?,
        code: String = "",
        errorMsg: String = "",
        ext: Map<String, String> = emptyMap()
    ) {
        AppMethodBeat.i(35352)
        this.isSuccess = success
        this.result = result
        this.code = code
        this.errorMsg = errorMsg
        this.ext = ext
        AppMethodBeat.o(35352)
    }

    /**
     * Wrapping a ResponseResult sets isSuccess to false whatever it holds; a null one yields a
     * null result, empty strings and an empty map.
     */
    constructor(responseResult: ResponseResult<T>?) : this(
        false,
        responseResult?.data,
        responseResult?.code ?: "",
        responseResult?.msg ?: "",
        responseResult?.ext ?: emptyMap()
    ) {
        AppMethodBeat.i(35354)
        AppMethodBeat.o(35354)
    }

    /**
     * A payload alone marks success, with an empty code, message and extras.
     */
    constructor(result: T?) : this(true, result)
}
