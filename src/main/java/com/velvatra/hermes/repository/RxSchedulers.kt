/*
 * Provides two Flowable transformers that pick the RxJava threads for a stream.
 * IoToMainTransformer subscribes on the io scheduler and delivers on the Android main thread,
 * while IoTransformer both subscribes and delivers on io. Each apply passes the upstream to its
 * subscribe helper. That helper first offers the flowable to PatchDispatcher and returns the
 * dispatcher's result, cast to Flowable, when the call is supported. The object's initializer
 * stores both singletons in private fields typed with star projections.
 */
package com.velvatra.hermes.repository

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

object RxSchedulers {
    private val ioToMainTransformer: FlowableTransformer<*, *>
    private val ioTransformer: FlowableTransformer<*, *>

    object IoToMainTransformer : FlowableTransformer<Any, Any> {
        init {
            AppMethodBeat.i(44681)
            AppMethodBeat.o(44681)
        }

        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            AppMethodBeat.i(44677)
            val applyTransform = subscribeIoToMain(upstream)
            AppMethodBeat.o(44677)
            return applyTransform
        }

        fun subscribeIoToMain(flowable: Flowable<Any>): Flowable<Any> {
            val patchResult = PatchDispatcher.dispatch(arrayOf(flowable), this, false, 9461, 0)
            if (patchResult.isSupported) {
                // A dispatcher result that is not a Flowable throws ClassCastException here.
                return patchResult.result as Flowable<Any>
            } else {
                AppMethodBeat.i(44678)
                // subscribeOn makes the upstream work start on the io pool, and observeOn moves
                // downstream delivery to the main thread, where subscribers can update the UI.
                val transformed = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                AppMethodBeat.o(44678)
                return transformed
            }
        }
    }

    object IoTransformer : FlowableTransformer<Any, Any> {
        init {
            AppMethodBeat.i(44637)
            AppMethodBeat.o(44637)
        }

        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            AppMethodBeat.i(44630)
            val applyTransform = subscribeIoToIo(upstream)
            AppMethodBeat.o(44630)
            return applyTransform
        }

        fun subscribeIoToIo(flowable: Flowable<Any>): Flowable<Any> {
            val patchResult = PatchDispatcher.dispatch(arrayOf(flowable), this, false, 9460, 0)
            return if (patchResult.isSupported) {
                // The same cast applies here, so a result that is not a Flowable fails at this
                // line.
                patchResult.result as Flowable<Any>
            } else {
                AppMethodBeat.i(44634)
                // Both steps use io, so emission and downstream handling stay off the main thread.
                // observeOn may still hop to a different io worker than the one the subscription
                // ran on.
                val transformed = flowable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                AppMethodBeat.o(44634)
                transformed
            }

        }
    }

    init {
        AppMethodBeat.i(44807)
        ioToMainTransformer = IoToMainTransformer
        ioTransformer = IoTransformer
        AppMethodBeat.o(44807)
    }
}
