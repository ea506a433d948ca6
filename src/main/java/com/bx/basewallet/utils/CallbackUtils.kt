package com.bx.basewallet.utils

import com.oblaria.core.Result

/**
 * Answers a bus trunk's front callback.
 */
object CallbackUtils {
    /**
     * Reports a failure whose reason is errorCode, in the result's subCode.
     */
    @JvmStatic
    fun notifyError(callback: Function1<Result, Unit>?, errorCode: Int) {
        callback?.invoke(Result(Result.RESULT_FAILURE).apply { subCode = errorCode })
    }
}
