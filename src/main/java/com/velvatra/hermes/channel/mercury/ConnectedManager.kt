/*
 * Runs a callback once MercuryChannel is connected, settles into a network or local error, or a
 * 15-second timeout passes, whichever comes first. When not yet connected, afterConnect attaches a
 * one-shot observer to MercuryChannel and launches a timeout coroutine, filing that job in a map
 * under the callback's hashCode. The observer path cancels the timeout job and the timeout path
 * detaches the observer, so each wait ends through one path. cancelJob, cancelAll and reset stop
 * pending timeouts, and their finally blocks detach the observers.
 */
package com.velvatra.hermes.channel.mercury

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.ChannelStateLocalError
import com.velvatra.hermes.channel.ichannel.ChannelStateNetError
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object ConnectedManager {
    /**
     * Pending timeout jobs keyed by callback hashCode; a repeated key replaces the earlier job,
     * which can then no longer be reached through this map.
     */
    private var jobs = ConcurrentHashMap<Int, Job>()

    fun afterConnect(onConnected: () -> Unit) {
        val arrayOfObject = arrayOf<Any>(onConnected)

        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9265, 0).isSupported) {
            return
        }
        AppMethodBeat.i(38871)
        val channelState = MercuryChannel.getState()
        // Already connected: the callback runs at once on the caller's thread and no observer or
        // job is created.
        if (channelState is ChannelStateConnected) {
            onConnected.invoke()
        } else {
            val observer = object : IChannelStateObserver {
                override fun onStateChanged(state: ChannelState) {
                    val arrayOfObject = arrayOf<Any>(state)
                    if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9263, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(38825)
                    // Errors also release the waiter, so the callback means the wait ended, not
                    // that the channel is up; Connecting and Invalid keep waiting.
                    if (state == ChannelStateConnected
                            || state == ChannelStateNetError
                            || state is ChannelStateLocalError
                    ) {
                        // Detaching and cancelling the timeout here keep the timer from running
                        // the callback a second time.
                        MercuryChannel.removeObserver(this)
                        cancelJob(onConnected.hashCode())
                        onConnected.invoke()
                    }
                    AppMethodBeat.o(38825)
                }
            }
            MercuryChannel.addObserver(observer)
            // Fall back to the callback if the channel does not settle within 15 seconds
            val job = CoroutinePool.createScope().launch {
                // A cancel during the delay throws, so the finally still detaches the observer
                // while the log and callback below are skipped.
                try {
                    delay(15 * 1000L)
                } finally {
                    MercuryChannel.removeObserver(observer)
                }
                HLogUtil.logDebug("ConnectedManager", "socket time out")
                // Catches a cancel that lands after the delay has already returned.
                if (isActive) {
                    onConnected.invoke()
                }
            }
            // Same key that the observer passes to cancelJob when the channel settles first.
            putJob(onConnected.hashCode(), job)
        }
        AppMethodBeat.o(38871)
    }

    fun putJob(id: Int, job: Job) {
        val arrayOfObject = arrayOf<Any>(id, job)

        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9265, 1).isSupported) {
            return
        }
        AppMethodBeat.i(38873)
        jobs[id] = job
        AppMethodBeat.o(38873)
    }

    fun cancelJob(id: Int) {
        val arrayOfObject = arrayOf<Any>(id)

        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9265, 2).isSupported) {
            return
        }
        AppMethodBeat.i(38875)
        // Removing before cancelling keeps cancelled jobs out of the map; an unknown id yields
        // null and nothing happens.
        jobs.remove(id)?.cancel()
        AppMethodBeat.o(38875)
    }

    fun cancelAll() {
        val arrayOfObject = arrayOfNulls<Any>(0)

        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9265, 3).isSupported) {
            return
        }
        AppMethodBeat.i(38877)
        // Cancelling runs each job's finally, which detaches its observer, so these pending waits
        // end without their callbacks.
        for ((_, job) in jobs) {
            job.cancel()
        }
        jobs.clear()
        AppMethodBeat.o(38877)
    }

    /**
     * Delegates entirely to cancelAll, clearing every pending wait.
     */
    fun reset() {
        val arrayOfObject = arrayOfNulls<Any>(0)

        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9265, 4).isSupported) {
            return
        }
        AppMethodBeat.i(38878)
        cancelAll()
        AppMethodBeat.o(38878)
    }
}
