/*
 * Adapts a Kotlin function into an RxJava Function that turns each item into a Flowable, for
 * operators such as flatMap.
 */
package com.bx.basewallet.api

import com.bx.soraka.trace.core.AppMethodBeat

import io.reactivex.Flowable
import io.reactivex.functions.Function

import kotlin.jvm.functions.Function1

class FlowableMapper<T, R> : Function<T, Flowable<R>?> {
    /**
     * Must be assigned before apply or mapToFlowable runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapper : Function1<T?, Flowable<R>?>

    fun mapToFlowable(t: T?): Flowable<R>? {
        AppMethodBeat.i(2467)
        val flowable = mapper.invoke(t)
        AppMethodBeat.o(2467)
        return flowable;
    }

    @Throws(Exception::class)
    override fun apply(t: T): Flowable<R>? {
        AppMethodBeat.i(2466)
        val flowable = mapToFlowable(t)
        AppMethodBeat.o(2466)
        return flowable
    }
}
