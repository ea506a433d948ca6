/*
 * Result wrapper for network calls holding a success flag, payload, error code, message and
 * extras.
 */
package com.bx.core.net

data class ApiResponse<T> @JvmOverloads constructor(
    val success: Boolean,
    val result: T?,
    val code: String = "",
    val errorMsg: String = "",
    val ext: Map<String, Any> = emptyMap()
) {
    constructor(result: T?) : this(true, result)

    /**
     * Failure constructor, where a null code, message or ext becomes an empty value.
     */
    @JvmOverloads
    constructor(code: String?, errorMsg: String?, result: T? = null, ext: Map<String, Any>? = null) : this(
        false,
        result,
        code ?: "",
        errorMsg ?: "",
        ext ?: emptyMap()
    )
}
