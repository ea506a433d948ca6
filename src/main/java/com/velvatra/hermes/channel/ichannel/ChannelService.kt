/*
 * Holds one channel's current state and tells registered observers whenever setState changes it.
 * Observers sit in a copy-on-write list, so setState iterates a snapshot and an observer may
 * remove itself inside onStateChanged without disturbing the loop. Every method except getState
 * first asks PatchDispatcher and returns without running its own body when the result is
 * supported.
 */
package com.velvatra.hermes.channel.ichannel

import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.CopyOnWriteArrayList

abstract class ChannelService : IChannelService {
    /**
     * Starts as ChannelStateInvalid, so the first move to any other state notifies.
     */
    private var state: ChannelState = ChannelStateInvalid
    private val observers: MutableList<IChannelStateObserver> = CopyOnWriteArrayList()
    open fun addObserver(observer: IChannelStateObserver) {
        val arrayOfObject = arrayOf<Any>(observer)
        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9245, 0).isSupported) {
            return
        }
        // A duplicate registration is ignored, so an observer is called at most once per change.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    open fun removeObserver(observer: IChannelStateObserver) {
        val arrayOfObject = arrayOf<Any>(observer)
        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9245, 1).isSupported) {
            return
        }
        observers.remove(observer)
    }

    open fun setState(state: ChannelState) {
        val arrayOfObject = arrayOf<Any>(state)
        if (PatchDispatcher.dispatch(arrayOfObject, this, false, 9245, 2).isSupported) {
            return
        }
        // Plain objects compare by identity, so two ChannelStateLocalError(1) instances differ and
        // setting either one always notifies, while setting the same singleton twice notifies
        // once.
        val isChanged = this.state != state
        this.state = state
        if (isChanged) {
            for (l in observers) {
                l.onStateChanged(state)
            }
        }
    }

    open fun getState(): ChannelState {
        return state
    }
}
