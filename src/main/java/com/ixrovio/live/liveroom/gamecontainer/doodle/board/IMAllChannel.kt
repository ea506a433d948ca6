/*
 * Implements IIMChannel by delegating to an IMMercuryChannel that is created once in init.
 * createSession and isConferenceValid pass straight through. joinSession wraps the channel
 * callback in an RxJava Observable on the trampoline scheduler: each callback becomes an
 * RTSRxEntity, which the consumer unpacks back onto the caller's listener. The nested
 * CreateSession classes follow the same shape for createSession2, carrying the synchronous error
 * out through a Ref.ObjectRef.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

class IMAllChannel : IIMChannel {

    private val mercuryChannel: IMMercuryChannel

    init {
        AppMethodBeat.i(52141)
        mercuryChannel = IMMercuryChannel()
        AppMethodBeat.o(52141)
    }

    override fun joinSession(
        conference: RTSConference, listener: OnRTSResultListener?
    ): RTSError? {
        AppMethodBeat.i(52135)
        // This is a captured var, so the error assigned inside the subscribe lambda can be
        // returned after subscribe finishes.
        var error: RTSError? = null
        // The subscribe body runs on the scheduler given to subscribeOn. The synchronous error
        // from mercuryChannel is written to error there, on the caller's thread, before subscribe returns.
        Observable.create(ObservableOnSubscribe<RTSRxEntity> { emitter ->
            error = mercuryChannel.joinSession(conference,
                object : OnRTSResultListener {
                    // onComplete ends the stream after the first result, so any later success or
                    // error callback emits nothing more.
                    override fun onSuccess(conference: RTSConference) {
                        AppMethodBeat.i(52117)
                        if (!emitter.isDisposed) {
                            emitter.onNext(RTSRxEntity(true, conference = conference))
                            emitter.onComplete()
                        }
                        AppMethodBeat.o(52117)
                    }

                    override fun onError(error: RTSError) {
                        AppMethodBeat.i(52119)
                        if (!emitter.isDisposed) {
                            emitter.onNext(RTSRxEntity(false, null, error))
                            emitter.onComplete()
                        }
                        AppMethodBeat.o(52119)
                    }
                })
        }).subscribeOn(Schedulers.trampoline())
            .subscribe(Consumer<Any> {
                AppMethodBeat.i(52128)
                // The cast always holds, because the Observable only emits RTSRxEntity values; the
                // Consumer is typed Any only by its declaration.
                val entity = it as RTSRxEntity
                // If the listener is null, or a success carries no conference, or a failure
                // carries no error, nothing is delivered.
                if (entity.isSuccess) {
                    entity.conference?.run { listener?.onSuccess(this) }
                } else {
                    entity.error?.run { listener?.onError(this) }
                }
                AppMethodBeat.o(52128)
            })
        AppMethodBeat.o(52135)
        return error
    }

    override fun createSession(
        conference: RTSConference, listener: OnRTSResultListener?
    ): RTSError? {
        AppMethodBeat.i(52136)
        // Unlike joinSession, this path passes the listener directly, without any Rx wrapping.
        val error = mercuryChannel.createSession(conference, listener)
        AppMethodBeat.o(52136)
        return error
    }

    override fun isConferenceValid(data: RTSConferenceData): Boolean {
        AppMethodBeat.i(52140)
        val valid = mercuryChannel.isConferenceValid(data)
        AppMethodBeat.o(52140)
        return valid
    }

    private class CreateSessionObservable(
        private val channel: IMAllChannel,
        private val holder: Ref.ObjectRef<RTSError?>,
        private val conference: RTSConference
    ) : ObservableOnSubscribe<RTSRxEntity> {

        /**
         * Calls createSession2 with a listener bound to this emitter. The synchronous error goes
         * into holder, so whoever subscribed can read it once subscribe returns.
         */
        override fun subscribe(emitter: ObservableEmitter<RTSRxEntity>) {
            AppMethodBeat.i(52111)
            val error = channel.mercuryChannel.createSession2(conference, CreateSessionListener(emitter))
            holder.element = error
            AppMethodBeat.o(52111)
        }
    }

    private class CreateSessionListener(
        private val emitter: ObservableEmitter<RTSRxEntity>
    ) : OnRTSResultListener {

        override fun onSuccess(conference: RTSConference) {
            AppMethodBeat.i(52107)
            if (!emitter.isDisposed) {
                emitter.onNext(RTSRxEntity(true, conference = conference))
                emitter.onComplete()
            }
            AppMethodBeat.o(52107)
        }

        /**
         * This mirrors onSuccess: a failure is emitted as an entity with isSuccess false and then
         * completes the stream, if the emitter is not disposed.
         */
        override fun onError(error: RTSError) {
            AppMethodBeat.i(52109)
            if (!emitter.isDisposed) {
                emitter.onNext(RTSRxEntity(false, null, error))
                emitter.onComplete()
            }
            AppMethodBeat.o(52109)
        }
    }

    private class CreateSessionConsumer(
        private val listener: OnRTSResultListener?
    ) : Consumer<Any> {

        override fun accept(any: Any) {
            AppMethodBeat.i(52112)
            dispatchResult(any as RTSRxEntity)
            AppMethodBeat.o(52112)
        }

        /**
         * This follows the same rules as the consumer in joinSession: only a success with a
         * conference, or a failure with an error, reaches a non-null listener.
         */
        private fun dispatchResult(entity: RTSRxEntity) {
            AppMethodBeat.i(52115)
            if (entity.isSuccess) {
                entity.conference?.run { listener?.onSuccess(this) }
            } else {
                entity.error?.run { listener?.onError(this) }
            }
            AppMethodBeat.o(52115)
        }
    }
}
