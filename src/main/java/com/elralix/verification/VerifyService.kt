package com.elralix.verification

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passing no remainCount gives null, so noTimes() is false; emitted on the main thread.
 */
internal fun failedResultFlowable(errorCode: Int, remainCount: Int? = null) = Flowable.just(
    VerifyResult(
        false,
        errorCode,
        remainCount
    )
).observeOn(AndroidSchedulers.mainThread())
