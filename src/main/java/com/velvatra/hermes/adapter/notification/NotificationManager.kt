/*
 * Relays notifications from the notification center to registered actions: the object registers
 * itself as an observer on first use, addAction collects distinct actions, and
 * dispatchNotification hands each type and body to every collected NotificationAction, with both
 * methods locking the same list.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.notification.INotificationObserver
import com.velvatra.hermes.channel.notification.NotificationCenter

internal object NotificationManager : INotificationObserver {
    override fun dispatchNotification(type: String, body: String) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(type, body), this, false, 9148, 2)
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(35077);
        synchronized(actions) {
            // Entries that are not a NotificationAction are skipped; an action must not call
            // addAction from inside its own dispatch, since the list would then change while it is
            // being iterated.
            actions.forEach {
                (it as? NotificationAction<*>)?.dispatch(type, body)
            }
        }
        AppMethodBeat.o(35077);
    }

    private val actions: MutableList<INotificationAction> = mutableListOf()

    fun addAction(action: INotificationAction) {
        val dispatch = PatchDispatcher.dispatch(arrayOf<Any?>(action), this, false, 9148, 0)
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(35075);
        synchronized(actions) {
            // Actions equal to one already held are ignored, so adding the same action twice does
            // not double its dispatches.
            if (!actions.contains(action)) {
                actions.add(action)
            }
        }
        AppMethodBeat.o(35075);
    }

    /**
     * Initialisers run in textual order, so actions already exists when this object is handed to
     * the center.
     */
    init {
        AppMethodBeat.i(35079);
        NotificationCenter.addObserver(this)
        AppMethodBeat.o(35079);
    }
}
